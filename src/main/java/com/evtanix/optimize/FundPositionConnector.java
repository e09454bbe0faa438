package com.evtanix.optimize;

/**
 * The capital summary a holdings list is joined with: with one set, the list replays the cached
 * capital reply of the account instead of asking again.
 */
public interface FundPositionConnector {
}
