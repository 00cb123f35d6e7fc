/*
 * Immutable snapshot of a game server's statistics read from JSON through the @JsonCreator
 * constructor. The outer object carries server-wide counters, the world dimension and per-type
 * agent totals, and it holds one nested PlayerStatsResponse per player in players. Fields are
 * public and final, but the list and maps are kept as the references handed in, so their contents
 * stay as mutable as the caller's collections.
 */
package com.solrolix.creeps.given.vo.response;

import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class StatisticsResponse {

  @NotBlank
  public final String serverId;

  public final boolean gameRunning;

  public final int tick;

  public final int scheduledGameStartTick;

  public final int scheduledGameEndTick;

  public final int hordeWave;

  public final int hectorRuns;

  @NotNull
  public final Point dimension;

  @NotNull
  public final List<PlayerStatsResponse> players;

  public final int freeSpace;

  public final int agents;

  @NotNull
  public final Map<String, Integer> agentsPerType;

  @JsonCreator
  public StatisticsResponse(@JsonProperty("serverId") final String serverId,
      @JsonProperty("gameRunning") final boolean gameRunning,
      @JsonProperty("tick") final int tick,
      @JsonProperty("scheduledGameStartTick") final int scheduledGameStartTick,
      @JsonProperty("scheduledGameEndTick") final int scheduledGameEndTick,
      @JsonProperty("hordeWave") final int hordeWave,
      @JsonProperty("hectorRuns") final int hectorRuns,
      @JsonProperty("agents") final int agents,
      @JsonProperty("agentsPerType") final Map<String, Integer> agentsPerType,
      @JsonProperty("dimension") @NotNull final Point dimension,
      @JsonProperty("players") @NotNull final List<PlayerStatsResponse> players,
      @JsonProperty("freeSpace") final int freeSpace) {
    this.serverId = serverId;
    this.gameRunning = gameRunning;
    this.tick = tick;
    this.freeSpace = freeSpace;
    this.scheduledGameStartTick = scheduledGameStartTick;
    this.scheduledGameEndTick = scheduledGameEndTick;
    this.hordeWave = hordeWave;
    this.hectorRuns = hectorRuns;
    this.dimension = dimension;
    this.players = players;
    this.agentsPerType = agentsPerType;
    this.agents = agents;
  }

  /**
   * Hashes all twelve fields, and players and agentsPerType hash by their contents.
   * PlayerStatsResponse defines no hashCode, so each player contributes its identity hash, and two
   * snapshots whose players look equal generally hash differently.
   */
  @Override
  public int hashCode() {
    return Objects.hash(serverId, gameRunning, tick, scheduledGameStartTick, scheduledGameEndTick,
        hordeWave, hectorRuns, dimension, players, freeSpace, agents, agentsPerType);
  }

  @Override
  public String toString() {
    // A null players list or map prints as null rather than failing, since string concatenation
    // converts null references.
    return "StatisticsResponse{" + "serverId='" + serverId + '\'' + ", gameRunning=" + gameRunning
        + ", tick=" + tick + ", scheduledGameStartTick=" + scheduledGameStartTick
        + ", scheduledGameEndTick=" + scheduledGameEndTick + ", hordeWave=" + hordeWave
        + ", hectorRuns=" + hectorRuns + ", dimension=" + dimension + ", players=" + players
        + ", freeSpace=" + freeSpace + ", agents=" + agents + ", agentsPerType=" + agentsPerType
        + '}';
  }

  /**
   * One player's entry in the snapshot: name and status text, block, mineral and biomass counts,
   * per-type agent counts and a list of achievement strings. The constructor stores each argument
   * as given, so the map and the list are shared with the caller.
   */
  public static class PlayerStatsResponse {

    @NotBlank
    public final String name;

    @NotBlank
    public final String status;

    @NotNull
    public final Map<String, Integer> agentsPerType;

    public final int blocks;

    public final int minerals;

    public final int biomass;

    @NotNull
    public final List<String> achievements;

    public final int agents;

    public PlayerStatsResponse(@JsonProperty("name") @NotBlank final String name,
        @JsonProperty("status") @NotBlank final String status,
        @JsonProperty("agentsPerType") @NotNull final Map<String, Integer> agentsPerType,
        @JsonProperty("blocks") final int blocks,
        @JsonProperty("minerals") final int minerals,
        @JsonProperty("biomass") final int biomass,
        @JsonProperty("agents") final int agents,
        @JsonProperty("achievements") @NotNull final List<String> achievements) {
      this.name = name;
      this.status = status;
      this.agentsPerType = agentsPerType;
      this.blocks = blocks;
      this.minerals = minerals;
      this.biomass = biomass;
      this.agents = agents;
      this.achievements = achievements;
    }

    /**
     * Lists achievements before agents, so the printed order follows neither the field order nor
     * the constructor order.
     */
    @Override
    public String toString() {
      return "PlayerStatsResponse{" + "name='" + name + '\'' + ", status='" + status + '\''
          + ", agentsPerType=" + agentsPerType + ", blocks=" + blocks + ", minerals=" + minerals
          + ", biomass=" + biomass + ", achievements=" + achievements + ", agents=" + agents + '}';
    }
  }
}
