/*
 * Stand-in for the game-server client's checked exception.
 */
package com.smartfoxserver.v2.exceptions;

public class SFSException extends Exception {
    public SFSException(String message) {
        super(message);
    }
}
