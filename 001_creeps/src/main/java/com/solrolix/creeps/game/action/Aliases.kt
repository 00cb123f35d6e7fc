/*
 * Plain String aliases naming the kinds of identifiers that game commands carry.
 */
package com.solrolix.creeps.game.action

typealias Opcode = String
typealias PlayerId = String
typealias ReportId = String
typealias UnitId = String
