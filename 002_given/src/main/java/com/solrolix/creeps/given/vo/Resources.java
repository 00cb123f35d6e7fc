package com.solrolix.creeps.given.vo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Min;

/**
 * An object which represents a volume of resources.
 */
public final class Resources {

    /**
     * The minimal value is 0.
     */
    @Min(0)
    public final int minerals;

    /**
     * The minimal value is 0.
     */
    @Min(0)
    public final int biomass;

    /**
     * This is the DVO (Data Value Object) constructor.
     * @param minerals the minerals
     * @param biomass the biomass
     */
    @JsonCreator
    public Resources(
            @JsonProperty("minerals") @Min(0) int minerals,
            @JsonProperty("biomass") @Min(0) int biomass) {
        // The constructor does not enforce @Min(0); values are stored as given. @JsonProperty
        // binds the JSON names to these final fields.
        this.minerals = minerals;
        this.biomass = biomass;
    }

    @Override
    public String toString() {
        return "Resources{" +
                "minerals=" + minerals +
                ", biomass=" + biomass +
                '}';
    }
}
