/*
 * Follows the JVM's single Cartographer through its life in one test. Requests before
 * initialization fail, and so does a second initialization. Then a scan and single blocks are
 * registered and read back, iterated, streamed and printed. The checks rely on starting from an
 * uninitialized cartographer and running in this order.
 */
package com.solrolix.creeps.given.extra;

import com.solrolix.creeps.given.json.Json;
import com.solrolix.creeps.given.vo.Block;
import com.solrolix.creeps.given.vo.geometry.Hexahedron;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.solrolix.creeps.given.vo.report.ScanReport;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CartographerTest {

    /**
     * The cartographer is one for the JVM, so its life is followed in order in one test.
     */
    @Test
    void theCartographerKeepsTheWorldThatScansAndBlocksTellOf() {
        Cartographer cartographer = Cartographer.INSTANCE;
        assertThrows(Cartographer.NotInitializedException.class, () -> cartographer.request(new Point(0, 0, 0)));

        Cartographer.initialize(new Point(3, 3, 2));
        assertThrows(Cartographer.AlreadyInitializedException.class, () -> Cartographer.initialize(new Point(9, 9, 9)));

        // A scan of radius 1 around (0, 0, 0): its cube runs from -1 to 1, and only its corner from 0 to 1 lies in the
        // world. Its UNKNOWN cell, on (1, 0, 0), leaves the block already known there.
        cartographer.register(new Point(1, 0, 0), Block.COAL);
        // The run lengths add up to 13 + 1 + 1 + 12 = 27, one for each cell of the 3 x 3 x 3 cube
        // of radius 1.
        ScanReport scan = Json.parse("{\"reportId\":\"r1\",\"tick\":1,\"status\":\"SUCCESS\",\"login\":\"alice\",\"opcode\":\"scan:1\","
                + "\"agentId\":\"a1\",\"agentLocation\":{\"x\":0,\"y\":0,\"z\":0},\"blocks\":\"13:30;1:28;1:127;12:30\",\"units\":[]}",
                ScanReport.class);
        cartographer.register(scan);
        assertEquals(Block.DIRT, cartographer.request(new Point(0, 0, 0)));
        assertEquals(Block.COAL, cartographer.request(new Point(1, 0, 0)));
        assertEquals(Block.SAND, cartographer.request(new Point(1, 1, 1)));
        // A cell inside the world that neither the scan nor a registration covered reads null.
        assertNull(cartographer.request(new Point(2, 2, 1)));

        cartographer.register(new Point(2, 2, 1), Block.COAL);
        // (5, 5, 5) lies outside the 3 x 3 x 2 world, and registering a block there raises
        // nothing.
        cartographer.register(new Point(5, 5, 5), Block.DIRT);
        assertEquals(Block.COAL, cartographer.request(new Point(2, 2, 1)));

        List<String> known = new ArrayList<>();
        cartographer.iterator().forEachRemaining(cell -> known.add(cell.location + "=" + cell.element));
        // Iteration yields one cell for every position of the world, known or not: 3 x 3 x 2 = 18.
        // The stream yields the same cells in the same order.
        assertEquals(18, known.size());
        assertEquals(known, cartographer.stream().map(cell -> cell.location + "=" + cell.element).collect(Collectors.toList()));
        assertEquals(List.of(Block.DIRT, Block.COAL, Block.SAND),
                cartographer.stream().map((Hexahedron.HexahedronElement<Block> cell) -> cell.element)
                        .filter(block -> block != null).distinct().collect(Collectors.toList()));
        // Each known block prints as a three-digit id and each unknown cell as ___. For the 3 x 3
        // x 2 world that gives 3 numbered groups of 2 rows of 3.
        assertEquals("[\n  [ 0\n    [030, 030, ___]\n    [028, 026, ___]\n  ],\n  [ 1\n    [030, 030, ___]\n    [030, 030, ___]\n  ],\n"
                + "  [ 2\n    [___, ___, 026]\n    [___, ___, ___]\n  ]\n]", cartographer.blocksAsString());
    }
}
