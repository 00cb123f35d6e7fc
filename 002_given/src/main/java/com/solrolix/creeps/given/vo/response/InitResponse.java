/*
 * Holds an init reply read from JSON: login, block type, coordinates, base and probe ids, an error
 * text, resources, the full cost table and setup data. Jackson fills it through the annotated
 * constructor. Only login is marked @NotNull, and every other field may be null.
 */
package com.solrolix.creeps.given.vo.response;

import com.solrolix.creeps.given.vo.Resources;
import com.solrolix.creeps.given.vo.geometry.Point;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public final class InitResponse {
  @NotNull
  public final String login;
  public final String blockType;
  public final Point coordinates;
  public final String baseId;
  public final String probeId;
  public final String error;
  public final Resources resources;
  public final CostsResponse costs;
  public final SetupResponse setup;

  /**
   * costs is built through the CostsResponse creator, so the whole cost table arrives nested
   * inside this object.
   */
  @JsonCreator
  public InitResponse(
    @JsonProperty("login") final String login,
    @JsonProperty("blockType") final String blockType,
    @JsonProperty("coordinates") final Point coordinates,
    @JsonProperty("baseId") final String baseId,
    @JsonProperty("probeId") final String probeId,
    @JsonProperty("error") final String error,
    @JsonProperty("ticksPerSecond") final double ticksPerSecond,
    @JsonProperty("costs") final CostsResponse costs,
    @JsonProperty("resources") final Resources resources,
    @JsonProperty("setup") final SetupResponse setup) {
    this.login = login;
    this.blockType = blockType;
    this.coordinates = coordinates;
    this.baseId = baseId;
    this.probeId = probeId;
    this.error = error;
    this.costs = costs;
    this.resources = resources;
    this.setup = setup;
  }

  /**
   * Prints nested objects with their own toString, so the output embeds the full CostsResponse
   * text inside this one.
   */
  @Override
  public String toString() {
    return "InitResponse{" +
      "login='" + login + '\'' +
      ", blockType='" + blockType + '\'' +
      ", coordinates=" + coordinates +
      ", baseId='" + baseId + '\'' +
      ", probeId='" + probeId + '\'' +
      ", error='" + error + '\'' +
      ", resources=" + resources +
      ", costs=" + costs +
      ", setup=" + setup +
      '}';
  }
}
