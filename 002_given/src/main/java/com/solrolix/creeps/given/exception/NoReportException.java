package com.solrolix.creeps.given.exception;

import javax.validation.constraints.NotBlank;

/**
 * An exception that is thrown when parsing a no report JSON.
 * This is a direct representation of the no report report.
 * The no report json has three strong characteristics
 * - it can be parsed into a Report object
 * - it contains three String fields called: "reportId", "error"
 * and "errorCode"
 * - the value of "errorCode" is "noreport"
 */
public class NoReportException extends Exception {

    /**
     * The reportId of the opcode with no report.
     */
    @NotBlank
    public final String reportId;

    /**
     * The error field of the no report. This is an English message
     * describing the error.
     */
    @NotBlank
    public final String error;

    /**
     * The error code of the no report. This is a simple string
     * that helps machine understand the error.
     */
    @NotBlank
    public final String errorCode;

    /**
     * Checked, so callers of Json.parseReport must handle it. The message names only the reportId;
     * error and errorCode are kept as fields for callers to read.
     */
    public NoReportException(@NotBlank String reportId, @NotBlank String error, @NotBlank String errorCode) {
        super("No report for reportId " + reportId);
        this.reportId = reportId;
        this.error = error;
        this.errorCode = errorCode;
    }
}
