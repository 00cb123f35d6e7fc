/*
 * Keeps two per-tick queues, one of unit actions and one of plain callbacks, and hands out each
 * tick's batch once. Callers schedule work keyed by tick number. The tick loop pops a tick's
 * lists, which also advances currentTick, and runs each ScheduledAction through execute to get a
 * Report.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.CreepsConfiguration
import com.solrolix.creeps.game.action.Action
import com.solrolix.creeps.game.action.ExecutionContext
import com.solrolix.creeps.game.action.Report
import com.solrolix.creeps.game.exceptions.ActionException
import com.solrolix.creeps.game.units.Unit
import com.solrolix.creeps.utils.Utils
import com.solrolix.creeps.utils.getLogger

object Scheduler {

    private val actionSchedule: MutableMap<Int, MutableList<ScheduledAction<*>>> = HashMap()
    private val anySchedule: MutableMap<Int, MutableList<() -> Unit>> = HashMap()

    var currentTick = 0
        private set

    data class ScheduledAction<PARAMETER_TYPE>(
        val unit: Unit,
        val action: Action<PARAMETER_TYPE>,
        val parameter: PARAMETER_TYPE,
        val reportId: String = Utils.randomId()
    ) {
        /**
         * Builds an ExecutionContext from the unit and from the tick that is current when the
         * action runs, not when it was scheduled, then runs the action. An ActionException becomes
         * the report it carries, while any other exception propagates.
         */
        fun execute(): Report {
            var report: Report
            try {
                getLogger(this).info("Executing scheduled action ${action.opcode} on unit ${unit.id}, publishing report $reportId")
                val ctx = ExecutionContext(
                    reportId,
                    currentTick,
                    unit.player.name,
                    action.opcode,
                    parameter,
                    unit.id,
                    unit.position
                )
                report = action.execute(unit, ctx.parameter, ctx)
                // Achievements are checked only when tracking is enabled and the report is not an
                // error: once keyed by the action's class and once by Report.
                if (CreepsConfiguration.configuration.trackAchievements && report.status != Report.Status.ERROR) {
                    Achievement.checkForAchievements(
                        unit.player,
                        action::class,
                        report
                    )
                    Achievement.checkForAchievements(
                        unit.player,
                        Report::class,
                        report
                    )
                }
            } catch (exception: ActionException) {
                report = exception.report
            }
            return report
        }
    }

    fun <PARAMETER_TYPE> schedule(
        tick: Int,
        unit: Unit,
        action: Action<PARAMETER_TYPE>,
        parameter: PARAMETER_TYPE,
        reportId: String = Utils.randomId()
    ): String = schedule(tick, ScheduledAction(unit, action, parameter, reportId))

    /**
     * Unlike action scheduling, callbacks are not checked against currentTick.
     */
    fun schedule(
        tick: Int,
        code: () -> Unit
    ) {
        if (!anySchedule.containsKey(tick)) {
            anySchedule[tick] = mutableListOf()
        }
        anySchedule[tick]?.add(code)
    }


    fun schedule(tick: Int, action: ScheduledAction<*>): String {
        // A tick equal to currentTick is accepted; only earlier ticks fail.
        if (tick < currentTick) {
            throw ActionException.ScheduleInThePastException(
                ExecutionContext(action.reportId, tick, action.unit.player.name, action.action.opcode, action.parameter)
            )
        }
        if (!actionSchedule.containsKey(tick)) {
            actionSchedule[tick] = mutableListOf()
        }
        actionSchedule[tick]?.add(action)
        return action.reportId
    }

    fun popActionsAtTickNb(tick: Int): List<ScheduledAction<*>> {
        // Popping records the tick as current, which later past-checks and ExecutionContexts use.
        // Removing the entry means a second pop of the same tick returns an empty list.
        currentTick = tick
        val result = actionSchedule[tick] ?: emptyList<ScheduledAction<*>>()
        actionSchedule.remove(tick)
        return result
    }

    fun popAnyAtTickNb(tick: Int): List<() -> Unit> {
        currentTick = tick
        val result = anySchedule[tick] ?: emptyList<() -> Unit>()
        anySchedule.remove(tick)
        return result
    }
}
