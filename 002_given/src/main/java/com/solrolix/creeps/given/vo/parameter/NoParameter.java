/*
 * Marker for actions that take no argument. The private constructor leaves INSTANCE as the only
 * object.
 */
package com.solrolix.creeps.given.vo.parameter;

public class NoParameter {
    public static final NoParameter INSTANCE = new NoParameter();

    private NoParameter() {
    }

    @Override
    public String toString() {
        return "NoParameter{}";
    }
}
