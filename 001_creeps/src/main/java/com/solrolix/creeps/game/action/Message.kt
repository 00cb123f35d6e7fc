package com.solrolix.creeps.game.action

/**
 * A message is a pair of sender and message content.
 */
data class Message(val sender: String, val message: String)
