/*
 * Sealed set of unchecked exceptions, each binding an execution context to a fixed error-code
 * string for a failed game action. Callers catch the base type and turn it into a Report.Error
 * through report. That report pairs the same context with the subclass's code. Adding a subclass
 * means choosing a new code string, since the code is the only thing that tells the subclasses
 * apart in a report.
 */
package com.solrolix.creeps.game.exceptions

import com.solrolix.creeps.game.action.ExecutionContext
import com.solrolix.creeps.game.action.Report

sealed class ActionException(
    val ctx: ExecutionContext<*>,
    val errorCode: String
) : RuntimeException() {

    /**
     * A getter, so every read builds a new Report.Error instead of returning one cached instance.
     */
    val report: Report.Error
        get() = Report.Error(ctx, errorCode)

    class PlayerDeadException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "player-dead")

    class UnitDeadException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "unit-dead")

    class UnitUnavailableException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "unit-unavailable")

    class UnitAlreadyUpgradedException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "unit-already-upgraded")

    class NotOnSuitableRefineryException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "not-on-suitable-refinery")

    class NotOnTownHallException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "not-on-town-hall")

    class NotResourceTileException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "not-resource-tile")

    class NoWaterNearbyException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "no-water-nearby")

    class TileOccupiedException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "tile-occupied")

    class UnitOfAnotherPlayerException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "unit-of-another-player")

    class MessageToSelfException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "message-to-self")

    class MessageTooLongException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "message-too-long")

    class OperationInvalidException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "operation-invalid")

    /**
     * The code omits the word "target", unlike the class name.
     */
    class TargetOutOfRangeException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "out-of-range")

    class TurretMinimumRangeException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "turret-minimum-range")

    /**
     * The code omits the word "location".
     */
    class LocationOutOfBoundsException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "out-of-bounds")

    class InsufficientFundsException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "insufficient-funds")

    /**
     * The code string differs in wording from the class name.
     */
    class ScheduleInThePastException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "no-past-action")

    class PlayerNotFoundException(
        ctx: ExecutionContext<*>
    ) : ActionException(ctx, "player-not-found")
}
