/*
 * Immutable reply to a command, built by Jackson through the @JsonCreator constructor, with the
 * report typed by REPORT_TYPE so callers get a specific Report subtype without casting. Only
 * opcode, reportId, login and agentId are marked non-blank. errorCode, error, causeOfDeath and
 * report carry no constraint and may be null.
 */
package com.solrolix.creeps.given.vo.response;

import com.solrolix.creeps.given.vo.report.Report;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

public final class SyncCommandResponse<REPORT_TYPE extends Report> {

  @NotBlank
  public final String opcode;

  @NotBlank
  public final String reportId;

  @NotBlank
  public final String login;

  @NotBlank
  public final String agentId;

  public final String errorCode;

  public final String error;

  public final String causeOfDeath;

  public final int misses;

  public final REPORT_TYPE report;

  /**
   * The parameter order lists error before errorCode, the reverse of the fields, so positional
   * callers must not swap them.
   */
  @JsonCreator
  public SyncCommandResponse(
      @JsonProperty("opcode") @NotBlank final String opcode,
      @JsonProperty("reportId") @NotBlank final String reportId,
      @JsonProperty("login") @NotBlank final String login,
      @JsonProperty("agentId") @NotBlank final String agentId,
      @JsonProperty("error") final String error,
      @JsonProperty("errorCode") final String errorCode,
      @JsonProperty("causeOfDeath") final String causeOfDeath,
      @JsonProperty("misses") final int misses,
      @JsonProperty("report") final REPORT_TYPE report) {
    this.opcode = opcode;
    this.reportId = reportId;
    this.login = login;
    this.agentId = agentId;
    this.misses = misses;
    this.errorCode = errorCode;
    this.error = error;
    this.report = report;
    this.causeOfDeath = causeOfDeath;
  }

  /**
   * String fields are quoted even when null, so a missing errorCode prints as errorCode='null'.
   */
  @Override
  public String toString() {
    return "SyncCommandResponse{" + "opcode='" + opcode + '\'' + ", reportId='" + reportId + '\''
        + ", login='" + login + '\'' + ", agentId='" + agentId + '\'' + ", errorCode='" + errorCode
        + '\'' + ", error='" + error + '\'' + ", causeOfDeath='" + causeOfDeath + '\''
        + ", misses=" + misses + ", report=" + report + '}';
  }
}
