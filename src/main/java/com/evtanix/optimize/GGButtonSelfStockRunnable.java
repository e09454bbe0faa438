/*
 * Captures the changed code, the code that was shown when the runnable was created and the new
 * state, then applies them when run.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GGButton;

/** On the UI thread: a change of the shown stock's self-stock state switches add and sub. */
public class GGButtonSelfStockRunnable implements Runnable {
    private final GGButton button;

    private final String changedCode;

    private final String currentCode;

    private final boolean exist;

    public GGButtonSelfStockRunnable(GGButton button, String changedCode, String currentCode,
            boolean exist) {
        this.button = button;
        this.changedCode = changedCode;
        this.currentCode = currentCode;
        this.exist = exist;
    }

    public void run() {
        // The change is applied only when the changed stock is the shown one. A null changedCode
        // or a different stock leaves the button untouched; for example, a change for 600000 while
        // 000001 is shown does nothing.
        if (changedCode != null && changedCode.equals(currentCode)) {
            button.isSelfStock = exist;
            GGButton.setMoreMode(button, exist);
        }
    }
}
