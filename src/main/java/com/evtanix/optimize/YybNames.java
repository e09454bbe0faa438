/*
 * Two parallel arrays, where index i of each describes the same entry.
 */
package com.evtanix.optimize;

/** Branch (yyb) entries split into codes and names. */
public class YybNames {
    public String[] names;

    public String[] codes;
}
