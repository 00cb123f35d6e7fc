/*
 * Report subtype for a fetch action. It holds, as well as the common Report fields, a list of
 * fetched messages, each paired with a location. Jackson builds the report and its nested
 * MessageContent entries through their @JsonCreator constructors. toString prints the list before
 * the inherited fields.
 */
package com.solrolix.creeps.given.vo.report;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

public class FetchReport extends Report {
    /**
     * The list is stored as Jackson hands it over. It is unannotated, so it may be null when the
     * "messages" key is absent.
     */
    public final List<MessageContent> messages;

    /**
     * The messages argument sits just before agentLocation. Jackson matches arguments by JSON key,
     * not by position.
     */
    @JsonCreator
    public FetchReport(@JsonProperty("reportId") @NotNull String reportId,
                       @JsonProperty("tick") @NotNull int tick,
                       @JsonProperty("status") @NotNull Status status,
                       @JsonProperty("login") @NotNull String login,
                       @JsonProperty("opcode") @NotNull String opcode,
                       @JsonProperty("agentId") String agentId,
                       @JsonProperty("errorCode") String errorCode,
                       @JsonProperty("messages") List<MessageContent> messages,
                       @JsonProperty("agentLocation") Point agentLocation) {
        super(reportId, tick, status, login, opcode, agentId, errorCode, agentLocation);
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "FetchReport{" +
                "messages=" + messages +
                ", reportId='" + reportId + '\'' +
                ", tick=" + tick +
                ", status=" + status +
                ", login='" + login + '\'' +
                ", opcode='" + opcode + '\'' +
                ", agentId='" + agentId + '\'' +
                ", agentLocation=" + agentLocation +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }

    /**
     * One fetched message and the Point it refers to. The class is package-private, so code
     * outside this package can reach it only through the messages field.
     */
    static class MessageContent {
        public final String message;

        public final Point location;

        /**
         * Both values are unannotated and may be null if the JSON entry lacks them.
         */
        @JsonCreator
        public MessageContent(@JsonProperty("message") String message, @JsonProperty("location") Point location) {
            this.message = message;
            this.location = location;
        }
    }
}
