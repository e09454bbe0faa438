/*
 * Two kinds of session; LoginManager starts every session as USER.
 */
package com.evtanix.optimize;

/** How the user session was logged in. */
public enum LoginType {
    USER, GUEST
}
