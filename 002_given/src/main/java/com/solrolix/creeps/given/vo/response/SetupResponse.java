/*
 * Immutable value object holding the game setup settings read from JSON. Each constructor
 * parameter's @JsonProperty name maps one JSON key to one public final field, and there are no
 * setters or getters, so callers read the fields directly. The javax.validation annotations only
 * declare ranges. The constructor checks none of them, so they take effect only when a Bean
 * Validation validator is run over the instance. Both hashCode and toString cover every field.
 */
package com.solrolix.creeps.given.vo.response;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public final class SetupResponse {

  @NotBlank
  public final String serverId;

  @Min(0)
  public final int tickLimit;

  @Min(0)
  public final int warmup;

  @Min(0)
  public final int maxMissesPerUnit;

  @Min(0)
  public final int maxMissesPerPlayer;

  @Min(0)
  public final int playerCap;

  @Min(0)
  public final int unitCap;

  @Min(0)
  public final int maxProbeMineralsLoad;

  @Min(0)
  public final int maxProbeBiomassLoad;

  @Min(0)
  public final byte probeMineralsLoadRate;

  @Min(0)
  public final byte probeBiomassLoadRate;

  @NotNull
  public final Point worldDimension;

  /**
   * Filled from the JSON key ticksPerSecond (see the constructor), while the field name ends in
   * ticksPerSeconds, so code and JSON must each keep their own spelling.
   */
  @Min(0)
  public final double ticksPerSeconds;

  /**
   * These four members carry no validation annotation, so gcTickRate accepts any int, negative
   * values included, even when a validator runs.
   */
  public final boolean trackAchievements;
  public final boolean enableGC;
  public final int gcTickRate;
  public final boolean enableHorde;

  @Min(0)
  public final int hordeRespite;

  @Min(0)
  public final int hordeWarmup;

  @Min(0)
  public final int hordeAgentsPerTick;

  @Min(0)
  public final int hordeDetectionRange;

  /**
   * Parameter order differs from field order: warmup comes before tickLimit, so positional callers
   * must follow this signature rather than the field list. Values are stored unchanged, and
   * worldDimension is kept by reference.
   */
  public SetupResponse(@JsonProperty("serverId") @NotNull final String serverId,
      @JsonProperty("warmup") @Min(0) final int warmup,
      @JsonProperty("tickLimit") @Min(0) final int tickLimit,
      @JsonProperty("maxMissesPerUnit") @Min(0) final int maxMissesPerUnit,
      @JsonProperty("maxMissesPerPlayer") @Min(0) final int maxMissesPerPlayer,
      @JsonProperty("playerCap") @Min(0) final int playerCap,
      @JsonProperty("unitCap") @Min(0) final int unitCap,
      @JsonProperty("maxProbeMineralsLoad") @Min(0) final int maxProbeMineralsLoad,
      @JsonProperty("maxProbeBiomassLoad") @Min(0) final int maxProbeBiomassLoad,
      @JsonProperty("probeMineralsLoadRate") @Min(0) final byte probeMineralsLoadRate,
      @JsonProperty("probeBiomassLoadRate") @Min(0) final byte probeBiomassLoadRate,
      @JsonProperty("worldDimension") @NotNull @Min(0) final Point worldDimension,
      @JsonProperty("ticksPerSecond") @Min(0) final double ticksPerSecond,
      @JsonProperty("trackAchievements") final boolean trackAchievements,
      @JsonProperty("enableGC") final boolean enableGC,
      @JsonProperty("gcTickRate") final int gcTickRate,
      @JsonProperty("enableHorde") final boolean enableHorde,
      @JsonProperty("hordeRespite") @Min(0) final int hordeRespite,
      @JsonProperty("hordeWarmup") @Min(0) final int hordeWarmup,
      @JsonProperty("hordeAgentsPerTick") @Min(0) final int hordeAgentsPerTick,
      @JsonProperty("hordeDetectionRange") @Min(0) final int hordeDetectionRange) {
    this.serverId = serverId;
    this.warmup = warmup;
    this.tickLimit = tickLimit;
    this.maxMissesPerUnit = maxMissesPerUnit;
    this.maxMissesPerPlayer = maxMissesPerPlayer;
    this.playerCap = playerCap;
    this.unitCap = unitCap;
    this.maxProbeMineralsLoad = maxProbeMineralsLoad;
    this.maxProbeBiomassLoad = maxProbeBiomassLoad;
    this.probeMineralsLoadRate = probeMineralsLoadRate;
    this.probeBiomassLoadRate = probeBiomassLoadRate;
    this.worldDimension = worldDimension;
    this.ticksPerSeconds = ticksPerSecond;
    this.trackAchievements = trackAchievements;
    this.enableGC = enableGC;
    this.gcTickRate = gcTickRate;
    this.enableHorde = enableHorde;
    this.hordeRespite = hordeRespite;
    this.hordeWarmup = hordeWarmup;
    this.hordeAgentsPerTick = hordeAgentsPerTick;
    this.hordeDetectionRange = hordeDetectionRange;
  }

  /**
   * Combines every field through Objects.hash, which boxes the primitives and uses Point's own
   * hashCode for worldDimension, so a change to any setting changes the inputs to the hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(serverId, tickLimit, warmup, maxMissesPerUnit, maxMissesPerPlayer,
        playerCap, unitCap, maxProbeMineralsLoad, maxProbeBiomassLoad, probeMineralsLoadRate,
        probeBiomassLoadRate, worldDimension, ticksPerSeconds, trackAchievements, enableGC,
        gcTickRate, enableHorde, hordeRespite, hordeWarmup, hordeAgentsPerTick,
        hordeDetectionRange);
  }

  /**
   * Prints fields in declaration order and quotes only serverId, so a null serverId prints as
   * 'null' inside the quotes.
   */
  @Override
  public String toString() {
    return "SetupResponse{" + "serverId='" + serverId + '\'' + ", tickLimit=" + tickLimit
        + ", warmup=" + warmup + ", maxMissesPerUnit=" + maxMissesPerUnit + ", maxMissesPerPlayer="
        + maxMissesPerPlayer + ", playerCap=" + playerCap + ", unitCap=" + unitCap
        + ", maxProbeMineralsLoad=" + maxProbeMineralsLoad + ", maxProbeBiomassLoad="
        + maxProbeBiomassLoad + ", probeMineralsLoadRate=" + probeMineralsLoadRate
        + ", probeBiomassLoadRate=" + probeBiomassLoadRate + ", worldDimension=" + worldDimension
        + ", ticksPerSeconds=" + ticksPerSeconds + ", trackAchievements=" + trackAchievements
        + ", enableGC=" + enableGC + ", gcTickRate=" + gcTickRate + ", enableHorde=" + enableHorde
        + ", hordeRespite=" + hordeRespite + ", hordeWarmup=" + hordeWarmup
        + ", hordeAgentsPerTick=" + hordeAgentsPerTick + ", hordeDetectionRange="
        + hordeDetectionRange + '}';
  }
}
