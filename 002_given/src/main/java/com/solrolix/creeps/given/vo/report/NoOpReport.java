/*
 * Final Report subtype for a NoOp action. It adds, to the common Report fields, a block string and
 * an AgentStatus. Jackson builds it through the @JsonCreator constructor. The shared values go to
 * the Report base, and this class stores block and agentStatus. toString prints those two first.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.AgentStatus;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

/**
 * Represents the report produced by an agent when engaging in the action of NoOp
 */
public final class NoOpReport extends Report {
    /**
     * Block value bound from the "block" JSON key and kept as a plain string.
     */
    @NotNull
    public final String block;

    /**
     * Agent status bound from the "agentStatus" key.
     */
    @NotNull
    public final AgentStatus agentStatus;

    /**
     * block and agentStatus come last in this list. Jackson matches every argument by key name, so
     * their position matters only to direct Java callers.
     */
    @JsonCreator
    public NoOpReport(@JsonProperty("reportId") @NotNull String reportId,
                      @JsonProperty("tick") @NotNull int tick,
                      @JsonProperty("status") @NotNull Status status,
                      @JsonProperty("login") @NotNull String login,
                      @JsonProperty("opcode") @NotNull String opcode,
                      @JsonProperty("agentId") String agentId,
                      @JsonProperty("errorCode") String errorCode,
                      @JsonProperty("agentLocation") Point agentLocation,
                      @JsonProperty("block") @NotNull String block,
                      @JsonProperty("agentStatus") @NotNull AgentStatus agentStatus) {
        // The base constructor runs first. block and agentStatus are then stored as final fields.
        super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
        this.block = block;
        this.agentStatus = agentStatus;
    }

    @Override
    public String toString() {
        return "NoOpReport{" +
                "block='" + block + '\'' +
                ", agentStatus=" + agentStatus +
                ", reportId='" + reportId + '\'' +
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
