/*
 * Immutable value pairing a login with an amount of Resources. Both public final fields are set
 * once in the constructor, and toString prints them for logging.
 */
package com.solrolix.creeps.given.vo.parameter;

import com.solrolix.creeps.given.vo.Resources;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class CreditParameter {
    @NotBlank
    public final String login;

    @NotNull
    public final Resources resources;

    /**
     * The validation annotations only declare intent; the constructor itself stores both arguments
     * without checking them.
     */
    public CreditParameter(@NotBlank String login, @NotNull Resources resources) {
        this.login = login;
        this.resources = resources;
    }

    @Override
    public String toString() {
        return "CreditParameter{" +
                "login='" + login + '\'' +
                ", resources=" + resources +
                '}';
    }
}
