package com.evtanix.optimize;

/** Listener of a table's row count, kept by the table while it is set. */
public interface TableCountListener {
}
