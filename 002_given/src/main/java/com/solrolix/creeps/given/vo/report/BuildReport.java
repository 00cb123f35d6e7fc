/*
 * Carries the result of a build action read from JSON. The common report fields go to the Report
 * superclass, while the building placed and up to two spawned citizen ids are kept here. The
 * nested Building holds the structure's position, opcode and owner, and toString renders all of it
 * for logging.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class BuildReport extends Report {

  @NotNull
  public final Building building;

  // Id of a first citizen spawned by the build; it has no @NotNull, so it is null when the JSON
  // omits it.
  public final String spawnedCitizen1Id;

  public final String spawnedCitizen2Id;

  // Jackson builds the report through this constructor, matching each parameter to its JSON key by
  // name, so parameter order need not follow the JSON; absent keys arrive as null, and the int
  // tick as 0 under default settings.
  @JsonCreator
  public BuildReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("unitPosition") final Point unitPosition,
      @JsonProperty("building") final Building building,
      @JsonProperty("spawnedCitizen1Id") final String spawnedCitizen1Id,
      @JsonProperty("spawnedCitizen2Id") final String spawnedCitizen2Id) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.building = building;
    this.spawnedCitizen1Id = spawnedCitizen1Id;
    this.spawnedCitizen2Id = spawnedCitizen2Id;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "BuildReport{"
        + "reportId='" + reportId + '\''
        + ", tick=" + tick
        + ", status=" + status
        + ", login='" + login + '\''
        + ", opcode='" + opcode + '\''
        + ", unitId='" + agentId + '\''
        + ", unitPosition=" + agentLocation
        + ", errorCode='" + errorCode + '\''
        + ", building=" + building
        + ", spawnedCitizen1Id='" + spawnedCitizen1Id + '\''
        + ", spawnedCitizen2Id='" + spawnedCitizen2Id + '\''
        + '}';
  }

  @SuppressWarnings("FinalClass")
  public static final class Building {

    @NotNull
    public final Point position;

    @NotNull
    public final String opcode;

    /**
     * Boxed Short read from the JSON key ownedId as written below; a missing key leaves it null.
     */
    @NotNull
    public final Short ownerId;

    public Building(
        @JsonProperty("position") @NotNull final Point position,
        @JsonProperty("opcode") @NotNull final String opcode,
        @JsonProperty("ownedId") @NotNull final Short ownerId
    ) {
      this.position = position;
      this.opcode = opcode;
      this.ownerId = ownerId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
      return "Building{"
          + "position=" + position
          + ", opcode='" + opcode + '\''
          + '}';
    }
  }
}
