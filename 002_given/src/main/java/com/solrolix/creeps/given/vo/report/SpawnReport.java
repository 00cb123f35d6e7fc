/*
 * Adds to the shared Report fields the id, opcode and location of a spawned agent. Jackson reads
 * them from JSON through the annotated constructor, which forwards the first eight values to
 * Report.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public final class SpawnReport extends Report {
  @NotNull public final String spawnedAgentId;
  @NotNull public final String spawnedAgentOpcode;
  @NotNull public final Point spawnedAgentLocation;

  @JsonCreator
  public SpawnReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("agentId") final String agentId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("agentLocation") Point agentLocation,
      @JsonProperty("spawnedAgentId") @NotNull final String spawnedAgentId,
      @JsonProperty("spawnedAgentOpcode") @NotNull final String spawnedAgentOpcode,
      @JsonProperty("spawnedAgentLocation") @NotNull final Point spawnedAgentLocation) {
    super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
    // Assignments run in a different order from the parameters; each final field is set once from
    // its own argument, so the order has no effect.
    this.spawnedAgentId = spawnedAgentId;
    this.spawnedAgentLocation = spawnedAgentLocation;
    this.spawnedAgentOpcode = spawnedAgentOpcode;
  }

  /**
   * Prints the spawned-agent fields before the shared ones, so spawnedAgentLocation and
   * agentLocation appear as two separate points.
   */
  @Override
  public String toString() {
    return "SpawnReport{"
        + "spawnedAgentId='"
        + spawnedAgentId
        + '\''
        + ", spawnedAgentOpcode='"
        + spawnedAgentOpcode
        + '\''
        + ", spawnedAgentLocation="
        + spawnedAgentLocation
        + ", reportId='"
        + reportId
        + '\''
        + ", tick="
        + tick
        + ", status="
        + status
        + ", login='"
        + login
        + '\''
        + ", opcode='"
        + opcode
        + '\''
        + ", agentId='"
        + agentId
        + '\''
        + ", agentLocation="
        + agentLocation
        + ", errorCode='"
        + errorCode
        + '\''
        + '}';
  }
}
