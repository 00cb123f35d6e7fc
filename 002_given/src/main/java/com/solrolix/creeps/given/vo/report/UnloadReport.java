/*
 * Adds four int counters for minerals and biomass to the shared Report fields: two credited
 * amounts and two player amounts, all stored exactly as received. Jackson maps each JSON key to
 * its constructor parameter by the @JsonProperty name.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class UnloadReport extends Report {
  /**
   * The counters are primitive ints with no constraint, so none can be null. A JSON key that is
   * left out is read as 0 under Jackson's defaults, and the code places no bound on the range.
   */
  public final int creditedMinerals;
  public final int creditedBiomass;
  public final int playerMinerals;
  public final int playerBiomass;

  public UnloadReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("agentId") final String agentId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("agentLocation") Point agentLocation,
      @JsonProperty("creditedMinerals") final int creditedMinerals,
      @JsonProperty("creditedBiomass") final int creditedBiomass,
      @JsonProperty("playerMinerals") final int playerMinerals,
      @JsonProperty("playerBiomass") final int playerBiomass) {
    // The first eight arguments go to Report in its own parameter order, with errorCode before
    // agentLocation.
    super(reportId, tick, status, login, opcode, agentId, errorCode,agentLocation);
    this.creditedMinerals = creditedMinerals;
    this.creditedBiomass = creditedBiomass;
    this.playerMinerals = playerMinerals;
    this.playerBiomass = playerBiomass;
  }

  /**
   * Prints the counters as bare unquoted numbers, unlike the string fields, e.g.
   * creditedMinerals=5.
   */
  @Override
  public String toString() {
    return "UnloadReport{"
        + "creditedMinerals="
        + creditedMinerals
        + ", creditedBiomass="
        + creditedBiomass
        + ", playerMinerals="
        + playerMinerals
        + ", playerBiomass="
        + playerBiomass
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
