/*
 * Plain holder filled through three independent setters, so callers must keep the index within the
 * bounds of both lists.
 */
package com.evtanix.optimize;

/**
 * The list of stocks a stock page was opened from, with the index of the opened one, so that the
 * page can move through the list.
 */
public class ListRequest {
    private int index;

    private StringList codes;

    private StringList names;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCodes(StringList codes) {
        this.codes = codes;
    }

    public void setNames(StringList names) {
        this.names = names;
    }
}
