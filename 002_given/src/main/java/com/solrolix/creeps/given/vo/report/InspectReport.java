/*
 * Report subtype for an inspect action. It adds, to the common Report fields, the inspected
 * block's id and the amounts of minerals and biomass found. Jackson builds it through the
 * @JsonCreator constructor. The shared fields go to the Report base and the three primitives are
 * stored here. toString prints the inspection fields first.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class InspectReport extends Report {
    /**
     * The block id is held as a byte, the server's one-byte code; the amounts are ints.
     */
    public final byte blockId;
    /**
     * Minerals amount bound from the "minerals" key.
     */
    public final int minerals;
    /**
     * Biomass amount bound from the "biomass" key. Like minerals, it is a primitive int and so can
     * never be null.
     */
    public final int biomass;

    /**
     * blockId, minerals and biomass come last in this list. Jackson must fit the "blockId" JSON
     * value into a byte, whose range is -128 to 127.
     */
    @JsonCreator
    public InspectReport(@JsonProperty("reportId") @NotNull String reportId,
                         @JsonProperty("tick") @NotNull int tick,
                         @JsonProperty("status") @NotNull Status status,
                         @JsonProperty("login") @NotNull String login,
                         @JsonProperty("opcode") @NotNull String opcode,
                         @JsonProperty("agentId") String agentId,
                         @JsonProperty("errorCode") String errorCode,
                         @JsonProperty("agentLocation") Point agentLocation,
                         @JsonProperty("blockId") byte blockId,
                         @JsonProperty("minerals") int minerals,
                         @JsonProperty("biomass") int biomass) {
        // The base constructor runs first. The three inspection values are then assigned to the
        // final fields.
        super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
        this.blockId = blockId;
        this.minerals = minerals;
        this.biomass = biomass;
    }

    @Override
    public String toString() {
        return "InspectReport{" +
                "blockId=" + blockId +
                ", minerals=" + minerals +
                ", biomass=" + biomass +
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
