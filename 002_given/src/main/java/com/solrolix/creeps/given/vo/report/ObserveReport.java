/*
 * Holds the result of an observe action read from JSON: along with the shared Report fields it
 * carries the observed tiles as a list of Short values and the units seen as Report.Unit entries.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class ObserveReport extends Report {

  // Each tile arrives as a numeric Short, not as a Tile; the list is kept as Jackson built it.
  @NotNull
  public final List<Short> tiles;

  @NotNull
  public final List<Report.Unit> units;

  @JsonCreator
  public ObserveReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("unitPosition") final Point unitPosition,
      @JsonProperty("tiles") @NotNull final List<Short> tiles,
      @JsonProperty("units") @NotNull final List<Unit> units
  ) {
    // Both lists are stored without copying, so they stay shared with whoever created them.
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.tiles = tiles;
    this.units = units;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // Prints the tiles and units lists first, then the inherited fields with agentId labeled
    // unitId and agentLocation labeled unitPosition.
    return "ObserveReport{"
        + "tiles='" + tiles + '\''
        + ", units=" + units
        + ", reportId='" + reportId + '\''
        + ", tick=" + tick
        + ", status=" + status
        + ", login='" + login + '\''
        + ", opcode='" + opcode + '\''
        + ", unitId='" + agentId + '\''
        + ", unitPosition=" + agentLocation
        + ", errorCode='" + errorCode + '\''
        + '}';
  }
}
