/*
 * Holds the result of fetching messages, read from JSON: common fields go to Report and the
 * retrieved Message list is stored as given.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class FetchMessageReport extends Report {

  // The list object Jackson created is stored directly, so anything that mutates it changes this
  // report; it is null if the key is absent.
  @NotNull
  public final List<Message> fetchedMessages;

  @JsonCreator
  public FetchMessageReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("fetchedMessages") final List<Message> fetchedMessages,
      @JsonProperty("unitPosition") final Point unitPosition) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.fetchedMessages = fetchedMessages;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // Renders the inherited report fields, with agentId under the label unitId and agentLocation
    // under unitPosition.
    return "FetchMessageReport{"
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
