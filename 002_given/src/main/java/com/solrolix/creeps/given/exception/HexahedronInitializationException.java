package com.solrolix.creeps.given.exception;

/**
 * An exception that is thrown when an Hexahedron is initialized with incorrect parameters.
 * @see com.solrolix.creeps.given.vo.geometry.Hexahedron
 */
public class HexahedronInitializationException extends RuntimeException {

    /**
     * Unchecked, so code that builds a Hexahedron need not declare or catch it.
     */
    public HexahedronInitializationException(String message) {
        super(message);
    }
}
