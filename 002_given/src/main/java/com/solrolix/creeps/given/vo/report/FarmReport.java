/*
 * Holds the result of a farm action read from JSON: the shared report fields pass to Report and
 * the amount of food obtained is kept in foodQuantity.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class FarmReport extends Report {

  // As an int this holds 0 rather than null when the JSON lacks foodQuantity, under Jackson's
  // default settings.
  @NotNull
  public final int foodQuantity;

  // Parameters bind by JSON key name, so foodQuantity sitting before unitPosition here has no
  // effect on parsing; the super call receives the common fields in Report's order.
  @JsonCreator
  public FarmReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("foodQuantity") final int foodQuantity,
      @JsonProperty("unitPosition") final Point unitPosition
  ) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.foodQuantity = foodQuantity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "FarmReport{"
        + "foodQuantity=" + foodQuantity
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
