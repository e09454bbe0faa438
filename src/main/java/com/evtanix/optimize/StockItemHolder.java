/*
 * View holder kept as a row's tag. List rows fill name, code, price, percent and divider; grid
 * cells fill name, price, amount, percent and arrow.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.DigitalTextView;

public class StockItemHolder {
    View backView;
    DigitalTextView nameText;
    ImageView arrowImage;
    DigitalTextView codeText;
    DigitalTextView priceText;
    DigitalTextView riseAmountText;
    DigitalTextView risePercentText;
    View dividerLine;

    StockItemHolder() {}
}
