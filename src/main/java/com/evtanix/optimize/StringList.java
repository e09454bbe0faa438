package com.evtanix.optimize;

import java.util.ArrayList;

/** A list of strings. */
public class StringList extends ArrayList<String> {
}
