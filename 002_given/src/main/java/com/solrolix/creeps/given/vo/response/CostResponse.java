/*
 * Holds three counts read from JSON; e.g. {"cast":2,"biomass":0,"minerals":5} prints as
 * CostResponse{cast=2, biomass=0, minerals=5}.
 */
package com.solrolix.creeps.given.vo.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.Min;

public final class CostResponse {
  @Min(0)
  public final int cast;
  @Min(0)
  public final int biomass;
  @Min(0)
  public final int minerals;

  @JsonCreator
  public CostResponse(
                       @JsonProperty("cast") @Min(0)
    final int cast,
                       @JsonProperty("biomass") @Min(0)
    final int biomass,
                       @JsonProperty("minerals") @Min(0)
    final int minerals) {
    this.cast = cast;
    this.biomass = biomass;
    this.minerals = minerals;
  }

  @Override
  public String toString() {
    return "CostResponse{" +
      "cast=" + cast +
      ", biomass=" + biomass +
      ", minerals=" + minerals +
      '}';
  }
}
