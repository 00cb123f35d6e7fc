/*
 * Holds the result of an upgrade action; it adds no fields and hands every value to the Report
 * superclass.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

@SuppressWarnings("InstanceVariableOfConcreteClass")
public class UpgradeReport extends Report {

  public UpgradeReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("unitPosition") final Point unitPosition) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // Prints the inherited fields, labeling agentId as unitId and agentLocation as unitPosition.
    return "UpgradeReport{"
        + "reportId='" + reportId + '\''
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
