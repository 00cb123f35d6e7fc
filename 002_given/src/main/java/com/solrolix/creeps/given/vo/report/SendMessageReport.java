/*
 * Holds the result of sending a message, read from JSON: the shared fields go to Report and the
 * message's recipient is kept here.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

@SuppressWarnings({"InstanceVariableOfConcreteClass", "PublicField", "FinalClass"})
public class SendMessageReport extends Report {

  // Recipient exactly as given in the JSON; a missing key leaves it null.
  @NotNull
  public final String recipient;

  // Jackson calls this constructor with each argument matched by JSON key; recipient is stored
  // after the super call has set the common fields.
  @JsonCreator
  public SendMessageReport(
      @JsonProperty("reportId") @NotNull final String reportId,
      @JsonProperty("tick") @NotNull final int tick,
      @JsonProperty("status") @NotNull final Status status,
      @JsonProperty("login") @NotNull final String login,
      @JsonProperty("opcode") @NotNull final String opcode,
      @JsonProperty("unitId") final String unitId,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("unitPosition") final Point unitPosition,
      @JsonProperty("recipient") final String recipient) {
    super(reportId, tick, status, login, opcode, unitId, errorCode, unitPosition);
    this.recipient = recipient;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // Puts recipient first, then the inherited fields, showing agentId under unitId and
    // agentLocation under unitPosition.
    return "SendMessageReport{"
        + "recipient='" + recipient + '\''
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
