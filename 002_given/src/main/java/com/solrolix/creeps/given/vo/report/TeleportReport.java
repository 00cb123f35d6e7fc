/*
 * Adds to the shared Report fields the teleported agent's id, the destination pylon id and the
 * destination point. Jackson reads them from JSON through the annotated constructor, which
 * forwards the first eight values to Report.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public final class TeleportReport extends Report {
  @NotNull public final String teleportedAgentId;
  @NotNull public final String destinationPylonId;
  @NotNull public final Point destination;

  /**
   * destination is its own required key, so the point is stored as given rather than looked up
   * from destinationPylonId.
   */
  @JsonCreator
  public TeleportReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("agentId") final String agentId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("agentLocation") Point agentLocation,
      @JsonProperty("teleportedAgentId") @NotNull final String teleportedAgentId,
      @JsonProperty("destinationPylonId") @NotNull final String destinationPylonId,
      @JsonProperty("destination") @NotNull final Point destination) {
    super(reportId, tick, status, login, opcode, agentId, errorCode,agentLocation);
    // Fields are assigned out of parameter order; each takes only its matching argument, so the
    // order changes nothing.
    this.destinationPylonId = destinationPylonId;
    this.destination = destination;
    this.teleportedAgentId = teleportedAgentId;
  }

  /**
   * Prints the teleport fields first, then the shared ones, so destination and agentLocation show
   * as two distinct points.
   */
  @Override
  public String toString() {
    return "TeleportReport{"
        + "teleportedAgentId='"
        + teleportedAgentId
        + '\''
        + ", destinationPylonId='"
        + destinationPylonId
        + '\''
        + ", destination="
        + destination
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
