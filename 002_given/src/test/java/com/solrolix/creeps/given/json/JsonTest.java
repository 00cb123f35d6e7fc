/*
 * Checks the library's JSON helpers against replies shaped like the server's. Value objects must
 * be written and read by their fields, and each report class must read from a server reply.
 * parseReport must pick a report class from the opcode. Errors must come for a noreport reply, for
 * missing and unlisted opcodes, and for badly typed values. report builds the head and tail shared
 * by the server's reports, around the fields a test adds.
 */
package com.solrolix.creeps.given.json;

import com.solrolix.creeps.given.exception.JsonParsingException;
import com.solrolix.creeps.given.exception.NoReportException;
import com.solrolix.creeps.given.vo.Resources;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.solrolix.creeps.given.vo.parameter.FireParameter;
import com.solrolix.creeps.given.vo.report.BuildReport;
import com.solrolix.creeps.given.vo.report.ConvertReport;
import com.solrolix.creeps.given.vo.report.CreditReport;
import com.solrolix.creeps.given.vo.report.DismantleReport;
import com.solrolix.creeps.given.vo.report.FarmReport;
import com.solrolix.creeps.given.vo.report.FetchMessageReport;
import com.solrolix.creeps.given.vo.report.FetchReport;
import com.solrolix.creeps.given.vo.report.FireReport;
import com.solrolix.creeps.given.vo.report.GatherReport;
import com.solrolix.creeps.given.vo.report.InspectReport;
import com.solrolix.creeps.given.vo.report.MessageReport;
import com.solrolix.creeps.given.vo.report.MineReport;
import com.solrolix.creeps.given.vo.report.MoveReport;
import com.solrolix.creeps.given.vo.report.NoOpReport;
import com.solrolix.creeps.given.vo.report.ObserveReport;
import com.solrolix.creeps.given.vo.report.RefineReport;
import com.solrolix.creeps.given.vo.report.ReleaseReport;
import com.solrolix.creeps.given.vo.report.Report;
import com.solrolix.creeps.given.vo.report.ScanReport;
import com.solrolix.creeps.given.vo.report.SendMessageReport;
import com.solrolix.creeps.given.vo.report.SpawnReport;
import com.solrolix.creeps.given.vo.report.TeleportReport;
import com.solrolix.creeps.given.vo.report.UnloadReport;
import com.solrolix.creeps.given.vo.report.UpgradeReport;
import com.solrolix.creeps.given.vo.response.StatusResponse;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonTest {

    /** The head of every report of the server, as it sends it. */
    private static String report(String opcode, String rest) {
        // rest goes between unitPosition and status, so every piece a caller passes ends with a
        // comma.
        return "{\"reportId\":\"30c87b3f2\",\"tick\":87,\"login\":\"alice\",\"opcode\":\"" + opcode + "\","
                + "\"unitId\":\"2db7a7927\",\"unitPosition\":{\"x\":71,\"y\":103}," + rest + "\"status\":\"SUCCESS\"}";
    }

    @Test
    void valueObjectsAreWrittenAndReadByTheirFields() {
        FireParameter parameter = new FireParameter(new Point(4, 5, 0));
        // A point is written with all three coordinates, z included.
        assertEquals("{\"destination\":{\"x\":4,\"y\":5,\"z\":0}}", Json.serialize(parameter));
        String pretty = Json.serializePretty(new Resources(3, 7));
        // serializePretty spreads the object over several lines, and parse reads that text back
        // into the same values.
        assertTrue(pretty.contains("\n"));
        Resources resources = Json.parse(pretty, Resources.class);
        assertEquals(List.of(3, 7), List.of(resources.minerals, resources.biomass));
        // A destination sent as {x, y} reads back equal to Point(4, 5, 0).
        assertEquals(new Point(4, 5, 0), Json.parse("{\"destination\":{\"x\":4,\"y\":5}}", FireParameter.class).destination);
        // Truncated JSON ends in the library's JsonParsingException.
        assertThrows(JsonParsingException.class, () -> Json.parse("{\"x\":", Point.class));
    }

    /**
     * Each reply is built by report with the fields of one class, then read with Json.parse and
     * that class.
     */
    @Test
    void theCurrentServerRepliesParse() {
        BuildReport build = Json.parse(report("build:sawmill", "\"building\":{\"opcode\":\"sawmill\",\"position\":"
                + "{\"x\":71,\"y\":103},\"ownerId\":1},\"spawnedCitizen1Id\":null,\"spawnedCitizen2Id\":null,"), BuildReport.class);
        // ownerId is read as a short, so the expected list holds (short) 1. A boxed int 1 would
        // not equal it.
        assertEquals(List.of("sawmill", new Point(71, 103, 0), (short) 1),
                List.of(build.building.opcode, build.building.position, build.building.ownerId));
        // The server calls the acting unit unitId and unitPosition, and the report exposes these
        // as agentId and agentLocation.
        assertEquals(List.of("2db7a7927", new Point(71, 103, 0)), List.of(build.agentId, build.agentLocation));

        GatherReport gather = Json.parse(report("gather", "\"resource\":\"wood\",\"gathered\":5,\"resourcesLeft\":0,"), GatherReport.class);
        assertEquals(List.of("wood", 5, 0), List.of(gather.resource, gather.gathered, gather.resourcesLeft));
        assertEquals(26, Json.parse(report("farm", "\"foodQuantity\":26,"), FarmReport.class).foodQuantity);
        assertEquals("refine:wood-plank", Json.parse(report("refine:wood-plank", ""), RefineReport.class).opcode);
        assertEquals(Report.Status.SUCCESS, Json.parse(report("upgrade", ""), UpgradeReport.class).status);
        assertEquals(87, Json.parse(report("dismantle", ""), DismantleReport.class).tick);

        ObserveReport observe = Json.parse(report("observe", "\"tiles\":[2054,0,3077],\"units\":[{\"player\":\"alice\","
                + "\"opcode\":\"citizen\",\"position\":{\"x\":64,\"y\":108}}],"), ObserveReport.class);
        // Observe tiles are read as shorts, so the expected values are cast to short to compare
        // equal.
        assertEquals(List.of((short) 2054, (short) 0, (short) 3077), observe.tiles);
        assertEquals(List.of("alice", "citizen", new Point(64, 108, 0)),
                List.of(observe.units.get(0).player, observe.units.get(0).opcode, observe.units.get(0).position));

        assertEquals("bob", Json.parse(report("message:send", "\"recipient\":\"bob\","), SendMessageReport.class).recipient);
        // fetchedMessages is read as a list of Message, each with its sender and text.
        FetchMessageReport fetch = Json.parse(report("message:fetch",
                "\"fetchedMessages\":[{\"sender\":\"alice\",\"message\":\"hello\"}],"), FetchMessageReport.class);
        assertEquals(List.of("alice", "hello"), List.of(fetch.fetchedMessages.get(0).sender, fetch.fetchedMessages.get(0).message));
        assertTrue(Json.parse("{\"running\":true}", StatusResponse.class).running);
    }

    @Test
    void parseReportReadsTheClassOfEachOpcodeItLists() throws NoReportException {
        // Pairs each report class with every opcode parseReport is expected to map to it. Move has
        // six directions, scan has 1, 2 and 4, and spawn has six kinds.
        Map<Class<?>, List<String>> classes = Map.ofEntries(
                Map.entry(ConvertReport.class, List.of("convert")),
                Map.entry(CreditReport.class, List.of("credit")),
                Map.entry(FetchReport.class, List.of("fetch")),
                Map.entry(FireReport.class, List.of("fire:dragoon", "fire:photon-cannon")),
                Map.entry(InspectReport.class, List.of("inspect")),
                Map.entry(MessageReport.class, List.of("message")),
                Map.entry(MineReport.class, List.of("mine:minerals", "mine:biomass")),
                Map.entry(MoveReport.class, List.of("move:east", "move:west", "move:north", "move:south", "move:up", "move:down")),
                Map.entry(NoOpReport.class, List.of("noop")),
                Map.entry(ReleaseReport.class, List.of("release")),
                Map.entry(ScanReport.class, List.of("scan:1", "scan:2", "scan:4")),
                Map.entry(SpawnReport.class, List.of("spawn:nexus", "spawn:observer", "spawn:photon-cannon", "spawn:probe",
                        "spawn:pylon", "spawn:dragoon")),
                Map.entry(TeleportReport.class, List.of("teleport")),
                Map.entry(UnloadReport.class, List.of("unload")));
        for (Map.Entry<Class<?>, List<String>> entry : classes.entrySet()) {
            for (String opcode : entry.getValue()) {
                // Each reply carries only the common fields and the opcode, so the class is chosen
                // from the opcode alone. agentLocation, z included, is kept as sent.
                Report report = Json.parseReport("{\"reportId\":\"r1\",\"tick\":3,\"status\":\"SUCCESS\",\"login\":\"alice\","
                        + "\"opcode\":\"" + opcode + "\",\"agentId\":\"a1\",\"agentLocation\":{\"x\":1,\"y\":2,\"z\":3}}");
                assertInstanceOf(entry.getKey(), report, opcode);
                assertEquals(new Point(1, 2, 3), report.agentLocation);
            }
        }
        // An inspect reply without agentId or agentLocation still parses, with minerals and
        // biomass read from the fields of the same names.
        InspectReport inspect = (InspectReport) Json.parseReport("{\"reportId\":\"r1\",\"tick\":3,\"status\":\"SUCCESS\","
                + "\"login\":\"alice\",\"opcode\":\"inspect\",\"blockId\":3,\"minerals\":200,\"biomass\":300}");
        assertEquals(List.of(200, 300), List.of(inspect.minerals, inspect.biomass));
    }

    @Test
    void parseReportRefusesNoReportsAndUnlistedOrMissingOpcodes() {
        // A reply with errorCode noreport becomes a checked NoReportException. It holds the
        // reply's reportId, error and errorCode.
        NoReportException noReport = assertThrows(NoReportException.class, () -> Json.parseReport(
                "{\"errorCode\":\"noreport\",\"error\":\"No such report\",\"reportId\":\"unknown\",\"opcode\":\"noreport\"}"));
        assertEquals(List.of("unknown", "No such report", "noreport"), List.of(noReport.reportId, noReport.error, noReport.errorCode));

        // A reply without an opcode fails with the message "No opcode found". This holds even
        // though errorCode is present, as null.
        assertEquals("No opcode found", assertThrows(JsonParsingException.class,
                () -> Json.parseReport("{\"reportId\":\"r1\",\"errorCode\":null}")).getMessage());
        // gather is not among the opcodes parseReport lists, so it fails with a RuntimeException
        // naming the opcode. Json.parse with GatherReport still reads the same reply.
        RuntimeException unknown = assertThrows(RuntimeException.class, () -> Json.parseReport(report("gather", "")));
        assertEquals("Unknown opcode gather", unknown.getMessage());
        // A tick given as text instead of a number fails as JsonParsingException, even though its
        // opcode is listed.
        assertThrows(JsonParsingException.class, () -> Json.parseReport("{\"opcode\":\"noop\",\"tick\":\"soon\"}"));
    }
}
