package com.solrolix.creeps.given.extra;

import com.solrolix.creeps.given.vo.Block;
import com.solrolix.creeps.given.vo.geometry.Hexahedron;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.solrolix.creeps.given.vo.report.ScanReport;

import java.util.Iterator;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

/**
 * This class helps you manage a representation of the world in
 * three dimension by providing a thread-safe wrapper around an hexahedron.
 * The world is thread-safe to access and modify.
 * You can obtain the lates known version of the world as a String,
 * register block informations to the map and request the block at a given location.
 *
 * This class is a singleton.
 */
public class Cartographer {

    /**
     * The only instance of the cartographer.
     */
    public static final Cartographer INSTANCE = new Cartographer();

    /**
     * The world blocks. An hexahedron is used as the data structure because it is optimal
     * for storing information with fixed borders.
     */
    private Hexahedron<Block> blocks;

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private Cartographer() { }

    /**
     * Initializes the cartographer by specifying the size of the world.
     * @param dimensions the dimensions of the world as a point.
     *                   x=dimensions.x, y=dimensions.y, z=dimensions.z
     *                   This cannot be modified later.
     * @throws AlreadyInitializedException if the cartographer has already been initialized
     */
    public static synchronized void initialize(Point dimensions) {
        // A second call throws instead of replacing the map, so the world dimensions never change
        // after the first call.
        if (Cartographer.INSTANCE.blocks != null) {
            throw new AlreadyInitializedException();
        }
        INSTANCE.blocks = new Hexahedron<>(dimensions);
    }

    /**
     * Registers a scan report to the world.
     * @param scanReport the scanReport to register
     * @throws NotInitializedException if the cartographer has not been initialized yet
     * @throws NullPointerException if scanReport or on of it members is null
     */
    public synchronized void register(@NotNull ScanReport scanReport) {
        if (this.blocks == null) {
            throw new NotInitializedException();
        }
        Point center = scanReport.agentLocation;
        // The radius is the number after the colon of the opcode. For "scan:2" the radius is 2 and
        // the size is 5. A non-numeric suffix throws NumberFormatException, and an opcode with no
        // colon throws ArrayIndexOutOfBoundsException.
        int radius = Integer.valueOf(scanReport.opcode.split(":")[1]);
        int size = 1 + 2 * radius;

        // Moves the scan cube's local (0,0,0) to its lowest corner in world space. With center
        // (10,10,10) and radius 2, the offset is (8,8,8) and the cube covers 8 to 12 on each axis.
        Point offset = new Point(center.x - radius, center.y - radius, center.z - radius);
        Hexahedron<Block> scanBlocks = Block.runLengthToCube(size, scanReport.blocks);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                for (int z = 0; z < size; z++) {
                    Block block = scanBlocks.get(x, y, z);
                    // UNKNOWN cells are skipped, so a scan never overwrites a block that is
                    // already known.
                    if (block.blockId != Block.UNKNOWN.blockId) {
                        Point destination = new Point(x, y, z).plus(offset);
                        // Cells that fall outside the world, as in scans near an edge, are dropped
                        // without error.
                        if (this.blocks.isValid(destination)) {
                            this.blocks.set(destination, block);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers a point with the given block to the world.
     * Only valid points are approved.
     * @param point only really semantically valid blocks
     * @param block only really semantically valid blocks
     * @throws NullPointerException any of the parameters with null
     */
    public synchronized void register(@NotNull Point point, @NotNull Block block) {
        // There is no initialization check here. Calling before initialize throws
        // NullPointerException rather than NotInitializedException. Out-of-world points are
        // ignored.
        if (this.blocks.isValid(point)) {
            this.blocks.set(point, block);
        }
    }

    /**
     * Returns the last known state of the world as a String.
     * The dimensions of the world are the bounding rectangle of the
     * known world dimensions. Unknown blocks are represented with
     * three underscores "___".
     * The blocks are displayed by floors starting with z = 0.
     * The following notation is useful when looking at floors:
     * y |
     *   |
     *    _________
     *       x
     *
     * You can use any of the Hexahedron.toString() with a
     * custom function for displaying blocks.
     * @return the last known state of the world
     */
    public synchronized String blocksAsString() {
        // Null cells print as "___" and others as three-digit zero-padded ids, so every cell is
        // three characters wide: id 7 gives "007" and UNKNOWN gives "127".
        return this.blocks.toString(block -> block == null ? "___" : String.format("%03d", block.blockId));
    }

    /**
     * Returns the known block at the given location.
     * @throws IndexOutOfBoundsException if the location is outside
     *                                   the bounding rectangle
     * @throws NotInitializedException if the Cartographer
     *                                 has not been initialized
     * @param location the location of the block to obtain
     * @return the known block at the given location.
     */
    public synchronized Block request(@NotNull Point location) {
        if (this.blocks == null) {
            throw new NotInitializedException();
        }
        return this.blocks.get(location);
    }

    /**
     * The lock is held only while the iterator is created, not while it is traversed.
     */
    public synchronized Iterator<Hexahedron.HexahedronElement<Block>> iterator() {
        return blocks.iterator();
    }

    /**
     * The lock is held only while the stream is created. Its pipeline runs after the lock is
     * released.
     */
    public synchronized Stream<Hexahedron.HexahedronElement<Block>> stream() {
        return blocks.stream();
    }

    /**
     * Unchecked, so callers of request and register need not declare it.
     */
    static final class NotInitializedException extends RuntimeException {
        public NotInitializedException() {
            super("The cartographer has not been initialized yet.");
        }
    }

    static final class AlreadyInitializedException extends RuntimeException {
        public AlreadyInitializedException() {
            super("The cartographer has already been initialized.");
        }
    }

}
