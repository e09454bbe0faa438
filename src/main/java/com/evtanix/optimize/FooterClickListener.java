/*
 * Single no-argument callback whose implementer supplies the action for a footer tap.
 */
package com.evtanix.optimize;

/** Told when the footer of the curve button panel is tapped. */
public interface FooterClickListener {
    void onFooterClick();
}
