/*
 * Unchecked exception with no message or context attached.
 */
package com.solrolix.creeps.game.exceptions

class InsufficientFundsException : RuntimeException()
