/*
 * An immutable pair. The value is typed Object, so a component checks getType before casting it,
 * and getObject is only another name for getValue.
 */
package com.evtanix.optimize;

/**
 * The navigation parameter handed to a page's components: a type and its value (1 a
 * StockCodeParams, 5 a page id, 21 a StockCodeParam, 39 a URL, ...).
 */
public class RuntimeParamHolder {
    private final int type;

    private final Object value;

    public RuntimeParamHolder(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Object getObject() {
        return getValue();
    }
}
