/*
 * Collects one CostResponse for each of 22 command kinds, so a caller reads a price as, say,
 * costs.move.minerals. Jackson builds it from a JSON object whose keys match the @JsonProperty
 * names, and builds each nested value in turn through the CostResponse creator. Nothing here
 * combines, defaults or derives entries; every field holds exactly the object Jackson passed in.
 */
package com.solrolix.creeps.given.vo.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class CostsResponse {
  @NotNull
  public final CostResponse noop;
  @NotNull
  public final CostResponse inspect;
  @NotNull
  public final CostResponse message;
  @NotNull
  public final CostResponse fetch;
  @NotNull
  public final CostResponse credit;
  @NotNull
  public final CostResponse release;
  @NotNull
  public final CostResponse convert;
  @NotNull
  public final CostResponse mine;
  @NotNull
  public final CostResponse unload;
  @NotNull
  public final CostResponse move;
  @NotNull
  public final CostResponse teleport;
  /**
   * The three scan entries are independent costs, and none is computed from another, so each needs
   * its own key in the JSON.
   */
  @NotNull
  public final CostResponse scan1;
  @NotNull
  public final CostResponse scan2;
  @NotNull
  public final CostResponse scan4;
  /**
   * Fire and spawn entries follow the same rule: one nested cost object per key, with nothing
   * shared between them.
   */
  @NotNull
  public final CostResponse fireDragoon;
  @NotNull
  public final CostResponse firePhotonCannon;
  @NotNull
  public final CostResponse spawnNexus;
  @NotNull
  public final CostResponse spawnPhotonCannon;
  @NotNull
  public final CostResponse spawnPylon;
  @NotNull
  public final CostResponse spawnProbe;
  @NotNull
  public final CostResponse spawnObserver;
  @NotNull
  public final CostResponse spawnDragoon;

  /**
   * Jackson matches every parameter by name, not by position, so the order of keys in the JSON
   * does not matter. A direct Java call, though, must pass all 22 arguments in this exact order.
   */
  @JsonCreator
  public CostsResponse(@JsonProperty("noop") @NotNull final CostResponse noop,
                       @JsonProperty("inspect") @NotNull final CostResponse inspect,
                       @JsonProperty("message") @NotNull final CostResponse message,
                       @JsonProperty("fetch") @NotNull final CostResponse fetch,
                       @JsonProperty("credit") @NotNull final CostResponse credit,
                       @JsonProperty("release") @NotNull final CostResponse release,
                       @JsonProperty("convert") @NotNull final CostResponse convert,
                       @JsonProperty("mine") @NotNull final CostResponse mine,
                       @JsonProperty("unload") @NotNull final CostResponse unload,
                       @JsonProperty("move") @NotNull final CostResponse move,
                       @JsonProperty("teleport") @NotNull final CostResponse teleport,
                       @JsonProperty("scan1") @NotNull final CostResponse scan1,
                       @JsonProperty("scan2") @NotNull final CostResponse scan2,
                       @JsonProperty("scan4") @NotNull final CostResponse scan4,
                       @JsonProperty("fireDragoon") @NotNull final CostResponse fireDragoon,
                       @JsonProperty("firePhotonCannon") @NotNull final CostResponse firePhotonCannon,
                       @JsonProperty("spawnNexus") @NotNull final CostResponse spawnNexus,
                       @JsonProperty("spawnPhotonCannon") @NotNull final CostResponse spawnPhotonCannon,
                       @JsonProperty("spawnPylon") @NotNull final CostResponse spawnPylon,
                       @JsonProperty("spawnProbe") @NotNull final CostResponse spawnProbe,
                       @JsonProperty("spawnObserver") @NotNull final CostResponse spawnObserver,
                       @JsonProperty("spawnDragoon") @NotNull final CostResponse spawnDragoon
                       ) {
    // The assignment order differs from the parameters. This is harmless because each final field
    // takes only its own argument, and the compiler rejects the class if any final field is left
    // unassigned.
    this.noop = noop;
    this.message = message;
    this.fetch = fetch;
    this.credit = credit;
    this.release = release;
    this.convert = convert;
    this.mine = mine;
    this.unload = unload;
    this.move = move;
    this.teleport = teleport;
    this.scan1 = scan1;
    this.scan2 = scan2;
    this.scan4 = scan4;
    this.fireDragoon = fireDragoon;
    this.firePhotonCannon = firePhotonCannon;
    this.spawnNexus = spawnNexus;
    this.spawnPhotonCannon = spawnPhotonCannon;
    this.spawnPylon = spawnPylon;
    this.spawnProbe = spawnProbe;
    this.spawnObserver = spawnObserver;
    this.spawnDragoon = spawnDragoon;
    this.inspect = inspect;
  }

  /**
   * Builds the text by calling each entry's CostResponse.toString, so one line nests many blocks,
   * e.g. noop=CostResponse{cast=1, biomass=0, minerals=2}.
   */
  @Override
  public String toString() {
    return "CostsResponse{" +
      "noop=" + noop +
      ", message=" + message +
      ", fetch=" + fetch +
      ", credit=" + credit +
      ", release=" + release +
      ", convert=" + convert +
      ", mine=" + mine +
      ", unload=" + unload +
      ", move=" + move +
      ", teleport=" + teleport +
      ", scan1=" + scan1 +
      ", scan2=" + scan2 +
      ", scan4=" + scan4 +
      ", fireDragoon=" + fireDragoon +
      ", firePhotonCannon=" + firePhotonCannon +
      ", spawnNexus=" + spawnNexus +
      ", spawnPhotonCannon=" + spawnPhotonCannon +
      ", spawnPylon=" + spawnPylon +
      ", spawnProbe=" + spawnProbe +
      ", spawnObserver=" + spawnObserver +
      ", spawnDragoon=" + spawnDragoon +
      '}';
  }
}
