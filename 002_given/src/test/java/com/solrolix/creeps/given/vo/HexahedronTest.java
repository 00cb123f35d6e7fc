/*
 * Exercises the generic 3D cell grid: building it from run-length text or a backing array, reading
 * and writing cells by point or flat index, bounds checks, iteration and text rendering. It also
 * covers the Block id lookups that feed cubes. Each test builds its own cubes, so no state is
 * shared between them.
 */
package com.solrolix.creeps.given.vo;

import com.solrolix.creeps.given.exception.HexahedronInitializationException;
import com.solrolix.creeps.given.vo.geometry.Hexahedron;
import com.solrolix.creeps.given.vo.geometry.Point;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HexahedronTest {

    @Test
    void runLengthFillsTheCubeRowByRowThenPlaneByPlane() {
        // The flat index is x + y*3 + z*6, so the four a's fill (0..2,0,0) and (0,1,0), b lands at
        // index 4 and c covers indexes 5 to 10.
        Hexahedron<String> cube = Hexahedron.fromRunLengthEncoded(new Point(3, 2, 2), "4:a;1:b;6:c", ";", ":", id -> id);
        assertEquals(List.of("a", "a", "b", "c", "c"), List.of(cube.get(0, 0, 0), cube.get(0, 1, 0), cube.get(1, 1, 0),
                cube.get(2, 1, 0), cube.get(new Point(1, 1, 1))));
        // The runs total 11 of the 12 cells, so the last cell is left null rather than causing a
        // failure.
        assertNull(cube.get(11));
        // Nine cells cannot fit a 2x2x2 cube, and a seven-slot array is too short for its eight
        // cells.
        assertThrows(HexahedronInitializationException.class,
                () -> Hexahedron.fromRunLengthEncoded(new Point(2, 2, 2), "9:a", ";", ":", id -> id));
        assertThrows(HexahedronInitializationException.class, () -> new Hexahedron<>(new Point(2, 2, 2), new Object[7]));
    }

    @Test
    void cellsAreReadAndWrittenByPointOrIndexWithinTheBounds() {
        Hexahedron<Integer> cube = new Hexahedron<>(new Point(4, 3, 2));
        // set returns the stored value, and (1,2,1) maps to flat index 1 + 2*4 + 1*12 = 21.
        assertEquals(7, cube.set(new Point(1, 2, 1), 7));
        assertEquals(7, cube.get(21));
        cube.set(2, 0, 0, 5);
        assertEquals(5, cube.get(new Point(2, 0, 0)));
        assertTrue(cube.isValid(3, 2, 1) && cube.isValid(23));
        assertFalse(cube.isValid(new Point(4, 0, 0)) || cube.isValid(-1) || cube.isValid(24));
        // Out-of-range indexes throw the same exception type used for bad construction.
        assertThrows(HexahedronInitializationException.class, () -> cube.get(24));
        assertThrows(HexahedronInitializationException.class, () -> cube.set(-1, 1));

        List<String> cells = new ArrayList<>();
        // Iteration follows flat index order, so index 2 comes before 21, and empty cells are
        // visited too, hence the null filter.
        cube.iterator().forEachRemaining(cell -> { if (cell.element != null) cells.add(cell.location + "=" + cell.element); });
        assertEquals(List.of("Point{x=2, y=0, z=0}=5", "Point{x=1, y=2, z=1}=7"), cells);
        // All 24 cells are streamed, nulls included.
        assertEquals(24, cube.stream().count());
        assertEquals("Hexahedron{dimensions=Point{x=4, y=3, z=2}}", cube.toString());
        // Rendering nests each z layer, labelled by its number, around one bracketed row per y.
        assertEquals("[\n  [ 0\n    [., ., .]\n  ]\n]", new Hexahedron<Integer>(new Point(3, 1, 1)).toString(cell -> "."));
    }

    @Test
    void blocksAreFoundByTheirIdAsByteOrText() {
        assertEquals(Optional.of(Block.NEXUS), Block.forBlockId((byte) 17));
        assertEquals(Optional.of(Block.UNKNOWN), Block.forBlockId("127"));
        assertEquals(Optional.empty(), Block.forBlockId("40"));
        // Text ids must fit in a byte, so 200 throws instead of yielding empty.
        assertThrows(NumberFormatException.class, () -> Block.forBlockId("200"));
        // Building a cube maps an id with no block to UNKNOWN, whereas forBlockId returns empty
        // for such an id.
        assertEquals(Block.UNKNOWN, Block.runLengthToCube(1, "1:99").get(0));
    }
}
