/*
 * Immutable value holding the Point that a fire action targets. Jackson builds it from JSON
 * through the @JsonCreator constructor, which reads the "destination" key.
 */
package com.solrolix.creeps.given.vo.parameter;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class FireParameter {
    @NotNull
    public final Point destination;

    /**
     * The JsonProperty name must match the JSON key exactly, or the key is not bound to this
     * argument.
     */
    @JsonCreator
    public FireParameter(@JsonProperty("destination") @NotNull Point destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        return "FireParameter{" +
                "destination=" + destination +
                '}';
    }
}
