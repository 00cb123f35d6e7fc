package com.solrolix.creeps.given.vo;

import com.solrolix.creeps.given.vo.geometry.Hexahedron;
import com.solrolix.creeps.given.vo.geometry.Point;

import java.util.Optional;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

/**
 * An enum representing every possible block code.
 * Whenever a block code is sent by the server, you can convert
 * this code to an enum of type Block.
 */
public enum Block {
    /**
     * The biomass and minerals values may be negative, as here and in UNKNOWN. They are stored as
     * given.
     */
    EMPTY("EMPTY", 0, -10, -10, false),
    PLAYER_01("PLAYER_01", 1, 2, 2, true),
    PLAYER_02("PLAYER_02", 2, 2, 2, true),
    PLAYER_03("PLAYER_03", 3, 2, 2, true),
    PLAYER_04("PLAYER_04", 4, 2, 2, true),
    PLAYER_05("PLAYER_05", 5, 2, 2, true),
    PLAYER_06("PLAYER_06", 6, 2, 2, true),
    PLAYER_07("PLAYER_07", 7, 2, 2, true),
    PLAYER_08("PLAYER_08", 8, 2, 2, true),
    PLAYER_09("PLAYER_09", 9, 2, 2, true),
    PLAYER_10("PLAYER_10", 10, 2, 2, true),
    PLAYER_11("PLAYER_11", 11, 2, 2, true),
    PLAYER_12("PLAYER_12", 12, 2, 2, true),
    PLAYER_13("PLAYER_13", 13, 2, 2, true),
    PLAYER_14("PLAYER_14", 14, 2, 2, true),
    PLAYER_15("PLAYER_15", 15, 2, 2, true),
    PLAYER_16("PLAYER_16", 16, 2, 2, true),
    NEXUS("NEXUS", 17,40, 40, true),
    PYLON("PYLON", 18, 4, 4, true),
    PHOTON_CANNON("PHOTON_CANNON", 19,4, 4, true),
    BIOMASS_HIGH("BIOMASS_HIGH", 20, 80, 0, false),
    BIOMASS_MEDIUM("BIOMASS_MEDIUM", 21, 40, 0, false),
    BIOMASS_LOW("BIOMASS_LOW", 22, 16, 0, false),
    MINERALS_HIGH("MINERALS_HIGH", 23, 0, 80, false),
    MINERALS_MEDIUM("MINERALS_MEDIUM", 24, 0, 40, false),
    MINERALS_LOW("MINERALS_LOW", 25, 0, 16, false),
    COAL("COAL", 26,2, 0, false),
    COBBLESTONE("COBBLESTONE", 27, 0, 2, false),
    DIRT("DIRT", 28, 2, 0, false),
    DIRT_GRASS("DIRT_GRASS", 29, 2, 2, false),
    SAND("SAND", 30, 0, 2, false),
    BEDROCK("BEDROCK", 31, 0, 2, false),
    OBSIDIAN("OBSIDIAN", 32, 2, 2, false),
    SLIME("SLIME", 33, 2, 0, false),
    HORDE_TAIL("HORDE_TAIL", 34, -10, -10, false),
    HORDE_HEAD("HORDE_HEAD", 35, -10, -10, false),
    EXPLOSION("EXPLOSION", 36, -10, -10, false),
    /**
     * 127 is Byte.MAX_VALUE, so forBlockId(byte) can still reach it. UNKNOWN is also the fallback
     * for unmatched ids in runLengthToCube and is skipped by Cartographer.register.
     */
    UNKNOWN("UNKNOWN", 127, -128, -128, false);

    /**
     * This field coexists with Enum.name(). For every constant here both give the same text.
     */
    @NotNull
    public final String name;
    public final int blockId;
    public final int biomass;
    public final int minerals;
    public final boolean isPlayer;

    Block(@NotNull String name, int blockId, int biomass, int minerals, boolean isPlayer) {
        this.name = name;
        this.blockId = blockId;
        this.biomass = biomass;
        this.minerals = minerals;
        this.isPlayer = isPlayer;
    }

    /**
     * Returns the Block that corresponds to the given blockId.
     * @param blockId the byte code of the server
     * @return an optional of a Block
     */
    public static Optional<Block> forBlockId(byte blockId) {
        // This scans values() on each call. Every blockId is distinct, so findFirst returns the
        // single match, or empty for an unlisted id.
        return Stream.of(Block.values()).filter(block -> block.blockId == blockId).findFirst();
    }

    /**
     * Returns the Block that corresponds to the given blockId.
     * This method is designed for run length encoded codes.
     * Therefore, blockId can be a one byte String like "15".
     * Parsing a null, empty String or a String of multiple
     * bytes results in an undefined behavior.
     * @param blockId the run length encoded char corresponding
     *                to a block code
     * @return an optional of a Block
     * @see Block#forBlockId(byte)
     */
    public static Optional<Block> forBlockId(String blockId) {
        // Byte.parseByte throws NumberFormatException for null, empty, non-numeric or out-of-range
        // text such as "200".
        return Block.forBlockId(Byte.parseByte(blockId));
    }

    /**
     * Converts a String of block ids with run length encode from a scan report
     * to a 3D tensor of Block.
     * @see com.solrolix.creeps.given.vo.report.ScanReport
     * @param size length width or height of the cube
     * @param rleString a String of block ids following the run length encoding
     *                  with blockCount:blockCode;blockCount:blockCode...
     *                  example: 25:1;1:10
     * @return the Hexahedron that correspond to the given string or
     * an error
     */
    public static Hexahedron<Block> runLengthToCube(int size, String rleString) {
        // Ids with no matching constant become UNKNOWN instead of failing. A size of 3 describes a
        // 3x3x3 cube of 27 cells.
        return Hexahedron.fromRunLengthEncoded(new Point(size, size, size),
                rleString,
                ";",
                ":",
                blockId -> Block.forBlockId(blockId).orElse(Block.UNKNOWN));
    }

    @Override
    public String toString() {
        return "Block{" +
                "name='" + name + '\'' +
                ", blockId=" + blockId +
                ", biomass=" + biomass +
                ", minerals=" + minerals +
                ", isPlayer=" + isPlayer +
                '}';
    }
}
