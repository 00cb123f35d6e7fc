/*
 * Report subtype for a fire action that adds no fields of its own. Jackson binds the JSON keys
 * named in the @JsonCreator constructor, and the constructor forwards them unchanged to the Report
 * base. toString lists the inherited fields.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class FireReport extends Report {
    @JsonCreator
    public FireReport(@JsonProperty("reportId") @NotNull String reportId,
                      @JsonProperty("tick") @NotNull int tick,
                      @JsonProperty("status") @NotNull Status status,
                      @JsonProperty("login") @NotNull String login,
                      @JsonProperty("opcode") @NotNull String opcode,
                      @JsonProperty("agentId") String agentId,
                      @JsonProperty("errorCode") String errorCode,
                      @JsonProperty("agentLocation") Point agentLocation) {
        // All eight values are forwarded in the order of the base constructor, with errorCode
        // before agentLocation.
        super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
    }

    @Override
    public String toString() {
        return "FireReport{" +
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
