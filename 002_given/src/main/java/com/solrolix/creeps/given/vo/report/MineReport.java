/*
 * Final Report subtype for a mine action. It carries the Resources mined as payload and the
 * Resources still left, alongside the common Report fields. Jackson builds it through the
 * @JsonCreator constructor. The shared values go to the Report base and this class stores the two
 * Resources fields. toString prints those first.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.Resources;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public final class MineReport extends Report {
    /**
     * Resources gained by the mine action, bound from the "payload" key.
     */
    @NotNull
    public final Resources payload;

    /**
     * Resources remaining after mining, bound from the "resourcesLeft" key.
     */
    @NotNull
    public final Resources resourcesLeft;

    /**
     * This parameter list places agentLocation and payload before errorCode, unlike the base
     * constructor. Jackson binds by key name, but direct Java callers must follow this order.
     */
    @JsonCreator
    public MineReport(@JsonProperty("reportId") @NotNull String reportId,
                      @JsonProperty("tick") @NotNull int tick,
                      @JsonProperty("status") @NotNull Status status,
                      @JsonProperty("login") @NotNull String login,
                      @JsonProperty("opcode") @NotNull String opcode,
                      @JsonProperty("agentId") String agentId,
                      @JsonProperty("agentLocation") Point agentLocation,
                      @JsonProperty("payload") @NotNull Resources payload,
                      @JsonProperty("errorCode") String errorCode,
                      @JsonProperty("resourcesLeft") @NotNull Resources resourcesLeft) {
        // errorCode and agentLocation are reordered here to fit the base constructor's signature.
        super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
        this.payload = payload;
        this.resourcesLeft = resourcesLeft;
    }

    @Override
    public String toString() {
        return "MineReport{" +
                "payload=" + payload +
                ", resourcesLeft=" + resourcesLeft +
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
