package com.solrolix.creeps.given.example;

import com.solrolix.creeps.given.exception.NoReportException;
import com.solrolix.creeps.given.extra.Cartographer;
import com.solrolix.creeps.given.json.Json;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.solrolix.creeps.given.vo.report.GatherReport;
import com.solrolix.creeps.given.vo.report.ScanReport;
import com.solrolix.creeps.given.vo.response.StatusResponse;

/**
 * A player's first steps with the library: reading the server's replies and reports, and keeping
 * the known world with the Cartographer. Run it with {@code mvn -q -pl 002_given compile exec:java}.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws NoReportException {
        // What GET /status answers.
        StatusResponse status = Json.parse("{\"running\":true}", StatusResponse.class);
        System.out.println(status);

        // What GET /report/:reportId answers once a citizen has gathered.
        GatherReport gather = Json.parse("{\"reportId\":\"8518a6fa6\",\"tick\":64,\"login\":\"alice\",\"opcode\":\"gather\","
                + "\"unitId\":\"2db7a7927\",\"unitPosition\":{\"x\":64,\"y\":110},\"resource\":\"wood\",\"gathered\":5,"
                + "\"resourcesLeft\":0,\"status\":\"SUCCESS\"}", GatherReport.class);
        System.out.println(gather);

        // A scan of radius 1 around (1, 1, 1): 27 blocks, run-length encoded as count:blockId.
        ScanReport scan = Json.parseReport("{\"reportId\":\"r2\",\"tick\":65,\"status\":\"SUCCESS\",\"login\":\"alice\","
                + "\"opcode\":\"scan:1\",\"agentId\":\"a1\",\"agentLocation\":{\"x\":1,\"y\":1,\"z\":1},"
                + "\"blocks\":\"9:31;9:28;8:0;1:1\",\"units\":[]}");
        Cartographer.initialize(new Point(4, 4, 3));
        Cartographer.INSTANCE.register(scan);
        System.out.println(Cartographer.INSTANCE.blocksAsString());
    }
}
