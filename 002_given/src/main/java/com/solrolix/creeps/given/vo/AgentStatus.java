/*
 * Immutable value holding an agent's status, cause of death and availability. Jackson builds it
 * only through the annotated constructor, and toString prints all three fields for logging.
 */
package com.solrolix.creeps.given.vo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotBlank;

/**
 * The status of an agent. This is for players.
 */
public final class AgentStatus {

    /**
     * The agent status.
     */
    @NotBlank
    public final String status;

    /**
     * The cause of death.
     */
    @NotBlank
    public final String causeOfDeath;

    /**
     * Whether the player is available.
     */
    public final boolean available;

    @JsonCreator
    public AgentStatus(
            @JsonProperty("status") @NotBlank String status,
            @JsonProperty("causeOfDeath") @NotBlank String causeOfDeath,
            @JsonProperty("available") @NotBlank boolean available
    ) {
        this.status = status;
        this.causeOfDeath = causeOfDeath;
        this.available = available;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in quotes, so a null value prints as 'null'.
        return "AgentStatus{" +
                "status='" + status + '\'' +
                ", causeOfDeath='" + causeOfDeath + '\'' +
                ", available=" + available +
                '}';
    }
}
