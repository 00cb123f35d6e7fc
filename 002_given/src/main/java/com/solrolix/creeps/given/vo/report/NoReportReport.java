/*
 * Report that is built in code rather than read from JSON, so it has no @JsonCreator. It takes
 * only a report id, an opcode and an error code. Every other base field is fixed by the
 * constructor.
 */
package com.solrolix.creeps.given.vo.report;

import javax.validation.constraints.NotNull;

/**
 * Report built without a backend answer; always has the ERROR status and a tick of -1
 */
public class NoReportReport extends Report {
    public NoReportReport(@NotNull String reportId, @NotNull String opcode, @NotNull String errorCode) {
        // agentId and agentLocation are passed as null, so toString prints agentId as 'null' and
        // agentLocation as null.
        super(reportId, -1, Status.ERROR, opcode, opcode, null, errorCode, null);
    }

    @Override
    public String toString() {
        return "NoReportReport{" +
                "reportId='" + reportId + '\'' +
                ", tick=" + tick +
                ", status=" + status +
                ", login='" + login + '\'' +
                ", opcode='" + opcode + '\'' +
                ", agentId='" + agentId + '\'' +
                ", agentLocation=" + agentLocation +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
