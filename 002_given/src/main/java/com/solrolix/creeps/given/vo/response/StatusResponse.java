/*
 * Immutable JSON reply carrying one running flag, bound by the @JsonCreator constructor and shown
 * by toString.
 */
package com.solrolix.creeps.given.vo.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class StatusResponse {

  public final boolean running;

  @JsonCreator
  public StatusResponse(@JsonProperty("running") final boolean running) {
    this.running = running;
  }

  @Override
  public String toString() {
    return "StatusResponse{" + "running=" + running + '}';
  }
}
