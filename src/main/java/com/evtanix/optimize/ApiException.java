/*
 * A checked exception holding only its message, so callers must catch or declare it.
 */
package com.evtanix.optimize;

/** Thrown when the platform cannot serve a call. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
