package com.evtanix.optimize;

/**
 * Marker type that only selects the public {@link MenuAdapter} constructor.
 */
public class PlaceholderTag {
}
