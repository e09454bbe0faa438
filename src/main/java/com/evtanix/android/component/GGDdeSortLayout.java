/*
 * Sort-settings screen with a two-group expandable list and OK/Cancel buttons. OK takes the list's
 * selected item info, refreshes its order, and saves the order key, order-by field, order-by id
 * and both group indexes into the "_sp_hexin_table" preferences. Both buttons then issue
 * NavigationAction(1). Buttons are compared by reference, so onFinishInflate must have bound them
 * before any click.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.NavigationAction;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.SharedPreferenceHelper;
import com.evtanix.optimize.OrderItemInfo;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class GGDdeSortLayout extends RelativeLayout implements View.OnClickListener {
    private TwoGroupAssociatedExpandableList orderList;
    private Button okButton;
    private Button cancelButton;

    public GGDdeSortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GGDdeSortLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            OrderItemInfo order_model = orderList.getSelectItemInfo();
            // refreshOrder runs before the getters, so the values saved are the ones read after
            // that refresh.
            order_model.refreshOrder();
            String key = order_model.getOrder();
            // These preference keys must match whatever reads the saved sort settings.
            SharedPreferenceHelper.saveValue(getContext(), "_sp_hexin_table", "zjlxGgOrder", key);
            SharedPreferenceHelper.saveValue(getContext(), "_sp_hexin_table", "zjlx_gg_order_by", order_model.getOrderBy());
            SharedPreferenceHelper.saveValue(getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", order_model.getOrderById());
            SharedPreferenceHelper.saveValue(getContext(), "_sp_hexin_table", "gg_dde_group1_select_index", order_model.getGroup1Index());
            SharedPreferenceHelper.saveValue(getContext(), "_sp_hexin_table", "gg_dde_group2_select_index", order_model.getGroup2Index());
            AppController.executeAction(new NavigationAction(1));
        } else if (v == cancelButton) {
            AppController.executeAction(new NavigationAction(1));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orderList = (TwoGroupAssociatedExpandableList) findViewById(R.id.order_list);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // Only the two buttons get this listener; any other view reaching onClick falls through
        // both checks.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
