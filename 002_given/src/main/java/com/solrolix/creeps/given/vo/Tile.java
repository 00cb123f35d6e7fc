/*
 * Maps each tile kind to an integer code and back, using the constant's position in a list built
 * from values(); codes follow declaration order, so reordering or inserting constants changes
 * every later code.
 */
package com.solrolix.creeps.given.vo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum Tile {
  Empty,
  Water,
  Rock,
  Wood,
  Food,
  Oil,

  TownHall,
  Household,
  Smeltery,
  Sawmill,
  RaiderCamp,
  RaiderBorder,
  Road;

  // index of a tile in this list is its identifier to correlate server-client
  static List<Tile> tiles = Arrays.stream(Tile.values()).collect(Collectors.toList());

  public static int toCode(final Tile tile) {
    return tiles.indexOf(tile);
  }

  /**
   * With 13 constants the valid codes are 0 to 12; any other code, such as -1 or 13, yields Empty
   * instead of throwing.
   */
  public static Tile toTile(final int code) {
    return code < 0 || code >= tiles.size() ? Empty : tiles.get(code);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "Tile{"
        + "type='" + name() + '}';
  }
}
