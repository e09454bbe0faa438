package com.evtanix.optimize;

/** The app context while it is connected to the server. */
public class ConnectedState extends AppContext {
}
