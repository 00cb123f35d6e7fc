/*
 * Adds a blocks string and a list of units to the shared Report fields. Jackson builds it through
 * the annotated constructor, which hands the first eight values to Report and keeps the two scan
 * fields here.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

public final class ScanReport extends Report {

  @NotNull public final String blocks;
  /**
   * Unit here resolves to ScanReport.Unit, which hides the inherited Report.Unit, so each JSON
   * item is read with location, opcode and player keys rather than position.
   */
  @NotNull public final List<Unit> units;

  @JsonCreator
  public ScanReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("agentId") final String agentId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("agentLocation") Point agentLocation,
      @JsonProperty("blocks") @NotNull final String blocks,
      @JsonProperty("units") @NotNull final List<Unit> units) {
    super(reportId, tick, status, login, opcode, agentId, errorCode,agentLocation);
    this.blocks = blocks;
    this.units = units;
  }

  /**
   * Lists the scan fields first, then the shared ones. A null agentId or errorCode prints as
   * 'null' inside quotes, e.g. agentId='null'.
   */
  @Override
  public String toString() {
    return "ScanReport{"
        + "blocks='"
        + blocks
        + '\''
        + ", units="
        + units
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


  /**
   * Differs from Report.Unit in its JSON key location and in its constructor parameter order, so a
   * caller building one by hand passes the point first.
   */
  public static final class Unit {
    @NotNull public final Point location;
    @NotNull public final String opcode;
    @NotNull public final String player;

    public Unit(
        @JsonProperty("location") @NotNull final Point location,
        @JsonProperty("opcode") @NotNull final String opcode,
        @JsonProperty("player") @NotNull final String player) {
      this.location = location;
      this.opcode = opcode;
      this.player = player;
    }

    @Override
    public String toString() {
      return "Unit{"
          + "location="
          + location
          + ", opcode='"
          + opcode
          + '\''
          + ", player='"
          + player
          + '\''
          + '}';
    }
  }
}
