/*
 * Extends Exception rather than RuntimeException and requires a message.
 */
package com.solrolix.creeps.game.exceptions

class OutOfBoundsException(message: String) : Exception(message)
