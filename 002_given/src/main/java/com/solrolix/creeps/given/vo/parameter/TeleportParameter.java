/*
 * Immutable value naming, by string id, the agent to teleport and the pylon to use. Both ids are
 * set once in the constructor.
 */
package com.solrolix.creeps.given.vo.parameter;

import javax.validation.constraints.NotBlank;

public class TeleportParameter {
    @NotBlank
    public final String teleportedAgentId;

    @NotBlank
    public final String pylonId;

    /**
     * Both arguments are Strings, so swapping the agent id and the pylon id still compiles;
     * callers must keep the order.
     */
    public TeleportParameter(@NotBlank String teleportedAgentId, @NotBlank String pylonId) {
        this.teleportedAgentId = teleportedAgentId;
        this.pylonId = pylonId;
    }

    @Override
    public String toString() {
        return "TeleportParameter{" +
                "teleportedAgentId='" + teleportedAgentId + '\'' +
                ", pylonId='" + pylonId + '\'' +
                '}';
    }
}
