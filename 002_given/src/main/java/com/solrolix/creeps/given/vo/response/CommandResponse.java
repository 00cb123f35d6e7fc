/*
 * Holds a command reply read from JSON: the opcode, report id, login and agent id it concerns,
 * optional error, error code and cause-of-death text, and a misses count. Jackson fills it through
 * the annotated constructor.
 */
package com.solrolix.creeps.given.vo.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

public final class CommandResponse {
  @NotBlank public final String opcode;
  @NotBlank public final String reportId;
  @NotBlank public final String login;
  @NotBlank public final String agentId;
  public final String errorCode;
  public final String error;
  public final String causeOfDeath;
  public final int misses;

  /**
   * The parameter order (error, causeOfDeath, errorCode, misses) differs from the field order, so
   * hand-written calls must follow the parameters.
   */
  @JsonCreator
  public CommandResponse(
      @JsonProperty("opcode") @NotBlank final String opcode,
      @JsonProperty("reportId") @NotBlank final String reportId,
      @JsonProperty("login") @NotBlank final String login,
      @JsonProperty("agentId") @NotBlank final String agentId,
      @JsonProperty("error") final String error,
      @JsonProperty("causeOfDeath") final String causeOfDeath,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("misses") final int misses) {
    this.opcode = opcode;
    this.reportId = reportId;
    this.login = login;
    this.agentId = agentId;
    this.misses = misses;
    this.errorCode = errorCode;
    this.error = error;
    this.causeOfDeath = causeOfDeath;
  }

  /**
   * Null strings print in quotes, e.g. error='null'.
   */
  @Override
  public String toString() {
    return "CommandResponse{"
        + "opcode='"
        + opcode
        + '\''
        + ", reportId='"
        + reportId
        + '\''
        + ", login='"
        + login
        + '\''
        + ", agentId='"
        + agentId
        + '\''
        + ", errorCode='"
        + errorCode
        + '\''
        + ", error='"
        + error
        + '\''
        + ", causeOfDeath='"
        + causeOfDeath
        + '\''
        + ", misses="
        + misses
        + '}';
  }
}
