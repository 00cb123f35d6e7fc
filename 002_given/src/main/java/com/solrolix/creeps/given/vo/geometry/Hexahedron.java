package com.solrolix.creeps.given.vo.geometry;

import com.solrolix.creeps.given.exception.HexahedronInitializationException;

import java.util.Iterator;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Represents a tridimensional structure that can contain elements.
 * This (tightly packed) structure is a Z/X/Y plane.
 * Or in other words, in memory space the elements is arranged like this:
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;A/(x_length*y_length/z)&rarr;B/(x_end_length-1/y_length-1)</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;↑&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;↓</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;D/(0/y_length-1)&rarr;C/(x_length-1/y_length-1)</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;with A straight behind D.</p>
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;starting from <code>A</code>, the picture would be that the index increase going to <code>B</code>, and when reaching <code>B</code> would go up to the next row <code>B</code>&rarr;<code>C</code> and so on.
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;When it has been filled the row <code>A</code>-<code>B</code>-<code>C</code>-<code>D</code> then we move the z plane to the next one.
 * <p>
 * >&nbsp;&nbsp;so we iterate  x &rarr; y &rarr; z. with max(i) == dimensions.get(i)-1;
 * <p>
 * <p>The origin (that you usually represents as ZERO_POINT) should stay at (0,0,0)
 *
 * @param <ELEMENT_TYPE> The structure contains elements of this type.
 */
public class Hexahedron<ELEMENT_TYPE> {
    @NotNull
    public final Point dimensions;

    @NotNull
    private final ELEMENT_TYPE[] values;

    /**
     * @param dimensions x,y and z length of the structure
     */
    public Hexahedron(@NotNull Point dimensions) {
        // The cast is unchecked because the backing array is really an Object[]. It stays private,
        // so no caller ever sees it typed as ELEMENT_TYPE[]. Its length x*y*z must equal
        // getVolumeFromOrigin(), or the delegated constructor throws.
        this(dimensions, (ELEMENT_TYPE[]) new Object[dimensions.x * dimensions.y * dimensions.z]);
    }

    /**
     * The array is stored as given, not copied, so later writes through the caller's reference
     * show up in this hexahedron.
     */
    public Hexahedron(@NotNull Point dimensions, @NotNull ELEMENT_TYPE[] values) {
        final int expectedLength = dimensions.getVolumeFromOrigin();
        if (values.length != expectedLength) {
            throw new HexahedronInitializationException("Parameter `values` does not have the expected size " + values.length + "instead of " + expectedLength);
        }
        this.dimensions = dimensions;
        this.values = values;
    }

    /**
     * Fills cells in memory order starting at index 0. Each term reads count, countSeparator, id,
     * and both separators are regular expressions, as String.split takes them. Example: "3:a,2:b"
     * with "," and ":" puts a in cells 0 to 2 and b in cells 3 and 4. Cells past the last run stay
     * null, and runs past the end throw HexahedronInitializationException.
     */
    public static <ELEMENT_TYPE> Hexahedron<ELEMENT_TYPE> fromRunLengthEncoded(
            @NotNull Point dimensions, @NotNull String runLength, @NotNull String termSeparator, @NotNull String countSeparator, @NotNull Function<String, ELEMENT_TYPE> mappingFunction) {
        Hexahedron<ELEMENT_TYPE> cube = new Hexahedron<>(dimensions);

        String[] listOfTerms = runLength.split(termSeparator);
        int index = 0;
        for (String it : listOfTerms) {
            // A count that is not a number throws NumberFormatException, and a term without
            // countSeparator fails when split[1] is read.
            String[] split = it.split(countSeparator);
            int occurrences = Integer.parseInt(split[0]);
            String elementId = split[1];
            // Mapped once per term, so every cell of a run holds the same instance.
            ELEMENT_TYPE element = mappingFunction.apply(elementId);
            for (int i = 0; i < occurrences; i++) {
                cube.set(index, element);
                index++;
            }
        }

        return cube;
    }

    /**
     * @param from inclusive
     * @param to   exclusive
     * @return values going from the end to the start
     */
    public static IntStream revRange(int from, int to) {
        // Example: revRange(0, 3) yields 2, 1, 0. It is empty when from >= to.
        return IntStream.range(from, to).map(i -> to - i + from - 1);
    }

    /**
     * Reads out of range throw HexahedronInitializationException too, never an array exception.
     */
    private void assertIndex(int index) {
        if (index < 0) {
            throw new HexahedronInitializationException("Negative index is not allowed.");
        }
        if (index >= values.length) {
            throw new HexahedronInitializationException("Given index is out of bounds: " + index);
        }
    }

    /**
     * @param x x position within the hexahedron (left/right) Range [0;dimensions.x]
     * @param y y position within the hexahedron (up/down) Range [0;dimensions.y]
     * @param z z position within the hexahedron (up/down) Range [0;dimensions.z]
     * @return the index in the memory buffer of the {@link #values}
     */
    private int coordinatesToIndex(int x, int y, int z) {
        // Example with dimensions (4,3,2): (1,2,1) gives 1 + 2*4 + 1*12 = 21. Only the resulting
        // index is checked later, so an x or y past its dimension still lands on another cell.
        // isValid(Point) rejects such coordinates.
        return x + y * dimensions.x + z * dimensions.x * dimensions.y;
    }

    /**
     * @param index index in the memory buffer
     * @return the coordinates (x,y,z) in this hexahedron
     */
    private Point indexToCoordinates(int index) {
        // Inverse of coordinatesToIndex. With dimensions (4,3,2), index 21 gives (21%4, (21/4)%3,
        // 21/12) = (1,2,1).
        return new Point(index % dimensions.x, (index / dimensions.x) % dimensions.y, index / (dimensions.x * dimensions.y));
    }

    /**
     * Same as {@link #get(Point)} but takes an index instead of a {@link Point}
     *
     * @param index index within the Array, not the Point
     * @return the element at the given position
     * @see #get(Point)
     */
    public ELEMENT_TYPE get(int index) {
        assertIndex(index);
        return values[index];
    }

    /**
     * @param point {@link Point} of the element
     * @return the element at the given position
     * @see #get(int)
     */
    public ELEMENT_TYPE get(@NotNull Point point) {
        return get(coordinatesToIndex(point.x, point.y, point.z));
    }

    /**
     * @param x x position within the hexahedron (left/right) Range [0;dimensions.x]
     * @param y y position within the hexahedron (up/down) Range [0;dimensions.y]
     * @param z z position within the hexahedron (up/down) Range [0;dimensions.z]
     * @return the element at the given position
     */
    public ELEMENT_TYPE get(@Min(0) int x, @Min(0) int y, @Min(0) int z) {
        return get(coordinatesToIndex(x, y, z));
    }

    public boolean isValid(int x, int y, int z) {
        return isValid(new Point(x, y, z));
    }

    /**
     * Checks only the flat array bounds, not that each coordinate is in range.
     */
    public boolean isValid(int index) {
        return index >= 0 && index < values.length;
    }

    public boolean isValid(@NotNull Point point) {
        return point.x >= 0 && point.x < dimensions.x &&
                point.y >= 0 && point.y < dimensions.y &&
                point.z >= 0 && point.z < dimensions.z;
    }

    public Iterator<HexahedronElement<ELEMENT_TYPE>> iterator() {
        return new HexahedronIterator<>(this);
    }

    public Stream<HexahedronElement<ELEMENT_TYPE>> stream() {
        // Drains the iterator at once, so the stream holds the cells as they were at call time,
        // null cells included.
        Iterator<HexahedronElement<ELEMENT_TYPE>> iterator = iterator();
        Stream.Builder<HexahedronElement<ELEMENT_TYPE>> builder = Stream.builder();
        while (iterator.hasNext()) {
            builder.add(iterator.next());
        }
        return builder.build();
    }

    /**
     * Returns the stored value so the call can sit inside an expression.
     */
    public ELEMENT_TYPE set(@Min(0) int index, ELEMENT_TYPE value) {
        assertIndex(index);
        values[index] = value;
        return value;
    }

    public ELEMENT_TYPE set(@Min(0) int x, @Min(0) int y, @Min(0) int z, ELEMENT_TYPE value) {
        return set(coordinatesToIndex(x, y, z), value);
    }

    public ELEMENT_TYPE set(Point point, ELEMENT_TYPE value) {
        return set(coordinatesToIndex(point.x, point.y, point.z), value);
    }

    /**
     * Same product as the array length made by the one-argument constructor.
     */
    public int size() {
        return dimensions.x * dimensions.y * dimensions.z;
    }

    /**
     * Converts a whole line to a human-readable string
     *
     * @param y                 Y coordinate
     * @param z                 Z coordinate
     * @param toStringFunction  a function to covert elements to string
     * @return the line converted to a string
     */
    public String lineAsString(int y, int z, Function<ELEMENT_TYPE, String> toStringFunction) {
        // Walks x from 0 to dimensions.x - 1. Null cells reach toStringFunction as null.
        return IntStream.range(0, dimensions.x)
                .mapToObj(index -> this.get(index, y, z))
                .map(toStringFunction)
                .collect(Collectors.joining(", "));
    }

    /**
     * Converts a whole plane to a human-readable string
     *
     * @param y                 Y coordinate
     * @param toStringFunction  a function to covert elements to string
     * @return the plane converted to a string
     */
    public String planeAsString(int y, Function<ELEMENT_TYPE, String> toStringFunction) {
        // Prints z from highest to lowest, so the top layer comes first.
        return revRange(0, dimensions.z).mapToObj(z -> lineAsString(y, z, toStringFunction))
                .map(str -> "    [" + str + "]")
                .collect(Collectors.joining("\n"));
    }

    /**
     * Converts a whole map to a human-readable string
     *
     * @param toStringFunction a function to covert elements to string
     * @return the map converted to a string
     */
    public String toString(Function<ELEMENT_TYPE, String> toStringFunction) {
        return "[\n" + IntStream.range(0, dimensions.y)
                // one plane per y
                .mapToObj(y -> "  [ " + y + "\n" + planeAsString(y, toStringFunction) + "\n  ]")
                .collect(Collectors.joining(",\n")) + "\n]";
    }

    @Override
    public String toString() {
        return "Hexahedron{" +
                "dimensions=" + dimensions +
                '}';
    }

    public static final class HexahedronIterator<ELEMENT_TYPE> implements Iterator<HexahedronElement<ELEMENT_TYPE>> {
        private final Hexahedron<ELEMENT_TYPE> hexahedron;

        /**
         * Starts before the first cell so that the first next() returns index 0.
         */
        private int index = -1;

        public HexahedronIterator(Hexahedron<ELEMENT_TYPE> hexahedron) {
            this.hexahedron = hexahedron;
        }

        @Override
        public boolean hasNext() {
            // True while a cell remains after the current index. An empty hexahedron has none.
            return index < hexahedron.size() - 1;
        }

        @Override
        public HexahedronElement<ELEMENT_TYPE> next() {
            index++;
            if (index >= hexahedron.size()) {
                // A next() after the last cell throws RuntimeException, and index stays past the
                // end.
                throw new RuntimeException("iterator has no more elements.");
            }
            ELEMENT_TYPE element = hexahedron.get(index);
            Point location = hexahedron.indexToCoordinates(index);
            return new HexahedronElement<>(location, element);
        }
    }

    /**
     * Pairs a cell's value with its coordinates. The value may be null.
     */
    public static final class HexahedronElement<ELEMENT_TYPE> {
        public final Point location;

        public final ELEMENT_TYPE element;

        public HexahedronElement(Point location, ELEMENT_TYPE element) {
            this.location = location;
            this.element = element;
        }
    }
}
