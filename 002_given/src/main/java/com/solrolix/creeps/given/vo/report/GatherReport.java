/*
 * Holds the result of a gather action read from JSON: besides the shared Report fields it records
 * which resource was gathered, how much was taken this time and how much is left.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class GatherReport extends Report {

  // Resource name kept as a raw String exactly as the JSON gives it.
  @NotNull
  public final String resource;

  // gathered and resourcesLeft are ints, so an absent key gives 0 under Jackson's default settings
  // rather than null.
  @NotNull
  public final int gathered;

  @NotNull
  public final int resourcesLeft;

  // Jackson matches parameters by key name, so unitPosition preceding errorCode here does not
  // matter; the super call puts them back into Report's order of errorCode then unitPosition.
  @JsonCreator
  public GatherReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("unitPosition") final Point unitPosition,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("resource") @NotNull final String resource,
      @JsonProperty("gathered") @NotNull final int gathered,
      @JsonProperty("resourcesLeft") @NotNull final int resourcesLeft
  ) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.resource = resource;
    this.gathered = gathered;
    this.resourcesLeft = resourcesLeft;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "GatherReport{"
        + "resource='" + resource + '\''
        + ", gathered=" + gathered
        + ", resourcesLeft=" + resourcesLeft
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
