/*
 * Holds a mutable bundle of six resource counts. plus and minus change the receiver in place and
 * return it, so `a + b` alters a. The copy constructor is the way to get an independent bundle.
 * minus checks affordability before it subtracts.
 */
package com.solrolix.creeps.game

import com.solrolix.creeps.game.action.Costs
import com.solrolix.creeps.game.exceptions.InsufficientFundsException

data class Resources(
    var rock: Int = 0,
    var wood: Int = 0,
    var food: Int = 0,
    var oil: Int = 0,
    var copper:Int = 0,
    var woodPlank: Int = 0,
){
    constructor(cost: Costs.Cost) : this(cost.rock, cost.wood, cost.food, cost.oil, cost.copper, cost.woodPlank)
    constructor(copy: Resources) : this(copy.rock, copy.wood, copy.food,copy.oil,copy.copper, copy.woodPlank)

    operator fun plus(other: Resources): Resources {
            this.rock += other.rock
            this.wood += other.wood
            this.food += other.food
            this.oil += other.oil
            this.copper += other.copper
            this.woodPlank += other.woodPlank
            return this
        }


    /**
     * Throws before any field is touched when canBuy fails, so a failed purchase leaves every
     * count as it was; for example, 5 wood minus 7 wood throws and the 5 wood remain.
     */
    operator fun minus(other: Resources): Resources {
        if(!canBuy(other))
            throw InsufficientFundsException()
        this.rock -= other.rock
        this.wood -= other.wood
        this.food -= other.food
        this.oil -= other.oil
        this.copper -= other.copper
        this.woodPlank -= other.woodPlank
        return this
    }

    fun canBuy(resources: Resources): Boolean {
        return (rock >= resources.rock) && (wood >= resources.wood) && (food >= resources.food) &&
                (oil >= resources.oil) && (copper >= resources.copper) &&
                (woodPlank >= resources.woodPlank)
    }

    fun sum(): Int {
        return rock + wood + food + oil + copper + woodPlank
    }
}
