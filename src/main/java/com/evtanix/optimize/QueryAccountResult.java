/*
 * Plain public fields. records starts as an empty, synchronized Vector, so it is never null unless
 * a caller replaces it.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Vector;

/** An account-query reply as ColorUtil.parse reads it. */
public class QueryAccountResult {
    public String action;

    public String code;

    public String message;

    public Vector<HashMap<String, Object>> records = new Vector<HashMap<String, Object>>();
}
