/*
 * Immutable value carrying one message string, which is set once in the constructor and shown
 * quoted by toString.
 */
package com.solrolix.creeps.given.vo.parameter;

import javax.validation.constraints.NotNull;

public class MessageParameter {
    @NotNull
    public final String message;

    public MessageParameter(@NotNull String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "MessageParameter{" +
                "message='" + message + '\'' +
                '}';
    }
}
