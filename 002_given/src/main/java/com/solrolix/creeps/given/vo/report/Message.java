/*
 * Holds one fetched message as its sender and text. Jackson builds it from the JSON fields sender
 * and message, and toString quotes both.
 */
package com.solrolix.creeps.given.vo.report;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

/**
 * A message fetched from the server: who sent it and what it says.
 */
public final class Message {
  @NotNull public final String sender;
  @NotNull public final String message;

  @JsonCreator
  public Message(
      @JsonProperty("sender") @NotNull final String sender,
      @JsonProperty("message") @NotNull final String message) {
    this.sender = sender;
    this.message = message;
  }

  @Override
  public String toString() {
    return "Message{"
        + "sender='" + sender + '\''
        + ", message='" + message + '\''
        + '}';
  }
}
