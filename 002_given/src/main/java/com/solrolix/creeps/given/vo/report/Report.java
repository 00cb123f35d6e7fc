/*
 * Holds the fields every report shares. Jackson builds reports from JSON through the annotated
 * constructor, which subclasses reach via super with the same first eight arguments. Equality and
 * hashing read only these eight base fields.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

public abstract class Report {
  @NotNull public final String reportId;
  @NotNull public final int tick;
  @NotNull public final Status status;
  @NotNull public final String login;
  @NotNull public final String opcode;
  public final String agentId;
  public final Point agentLocation;
  public final String errorCode;

  /**
   * The parameters put errorCode before agentLocation, unlike the field order, and every subclass
   * super call passes them in that order.
   */
  @JsonCreator
  public Report(
      @NotNull @JsonProperty("reportId") final String reportId,
      @NotNull @JsonProperty("tick") final int tick,
      @NotNull @JsonProperty("status") final Status status,
      @NotNull @JsonProperty("login") final String login,
      @NotNull @JsonProperty("opcode") final String opcode,
      @JsonProperty("agentId") final String agentId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("agentLocation") Point agentLocation) {
    this.reportId = reportId;
    this.tick = tick;
    this.status = status;
    this.login = login;
    this.opcode = opcode;
    this.agentId = agentId;
    this.errorCode = errorCode;
    this.agentLocation = agentLocation;
  }

  /**
   * Hashes the same eight fields that equals compares, so equal reports always get equal hash
   * codes; Objects.hash counts a null field as 0.
   */
  @Override
  public int hashCode() {

    return Objects.hash(reportId, tick, status, login, opcode, agentId, agentLocation, errorCode);
  }

  /**
   * Using getClass() rather than instanceof means a ScanReport never equals a SpawnReport, even
   * with identical base fields. reportId, login and opcode are called directly, so they must be
   * non-null on the receiving report.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final Report report = (Report) o;
    return tick == report.tick
        && reportId.equals(report.reportId)
        && status == report.status
        && login.equals(report.login)
        && opcode.equals(report.opcode)
        && Objects.equals(agentId, report.agentId)
        && Objects.equals(agentLocation, report.agentLocation)
        && Objects.equals(errorCode, report.errorCode);
  }

  /**
   * Jackson reads status by constant name, so the JSON value must be SUCCESS or ERROR.
   */
  public enum Status {
    SUCCESS,
    ERROR
  }

  /**
   * One unit seen by an agent: the player it belongs to, its opcode and where it stands.
   */
  public static final class Unit {
    @NotNull public final String player;
    @NotNull public final String opcode;
    @NotNull public final Point position;

    @JsonCreator
    public Unit(
        @JsonProperty("player") @NotNull final String player,
        @JsonProperty("opcode") @NotNull final String opcode,
        @JsonProperty("position") @NotNull final Point position) {
      this.player = player;
      this.opcode = opcode;
      this.position = position;
    }

    @Override
    public String toString() {
      return "Unit{"
          + "player='" + player + '\''
          + ", opcode='" + opcode + '\''
          + ", position=" + position
          + '}';
    }
  }
}
