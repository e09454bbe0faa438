/*
 * Collects its tagged TextView children as buttons as they are added, keeping buttons and the ids
 * in Model at the same index. A click or setButtonFocus records the focus, recolours every button
 * through initThemeAndView and asks the UiManager to show that button's page inside the sibling
 * content view. initThemeAndView also starts the bar on its first button when nothing is selected
 * yet.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.UiManager;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;

/**
 * A bar of tab buttons: each TextView child is a button whose tag is its page (frame) id. The
 * selected button's page is shown in the view R.id.button_bar_content beside the bar.
 */
public class ButtonBar extends LinearLayout implements View.OnClickListener {
	/** The page id of each button. */
	public static class Model {
		/**
		 * Filled only by onViewAdded, in the same order as buttons.
		 */
		private final ArrayList<Integer> ids = new ArrayList<Integer>();

		public int getCount() {
			return ids.size();
		}

		public int getId(int index) {
			return ids.get(index);
		}
	}

	protected Model dataModel = new Model();

	protected ArrayList<TextView> buttons = new ArrayList<TextView>();

	/**
	 * Stays -1 until the first selection.
	 */
	private int focus = -1;

	public ButtonBar(Context context) {
		super(context);
	}

	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Children without a tag are not buttons. A tag that is not an integer string makes
		// Integer.valueOf throw NumberFormatException.
		if (child instanceof TextView && child.getTag() != null) {
			buttons.add((TextView) child);
			dataModel.ids.add(Integer.valueOf(child.getTag().toString()));
			child.setOnClickListener(this);
		}
	}

	public int getDataId(int index) {
		return dataModel.getId(index);
	}

	/** Selects a button and shows its page below the bar. */
	public void setButtonFocus(int index) {
		// An out-of-range index, including the -1 from a view not in buttons, does nothing, and so
		// does reselecting the current button.
		if (index < 0 || index >= buttons.size() || index == focus) {
			return;
		}
		focus = index;
		// focus is set before this call, so initThemeAndView recolours the buttons instead of
		// selecting again.
		initThemeAndView();
		// The content view is looked up in the parent, so it must be a sibling of the bar.
		View content = getParent() instanceof View
				? ((View) getParent()).findViewById(R.id.button_bar_content) : null;
		UiManager ui = AppController.getUiManager();
		if (content instanceof ViewGroup && ui != null) {
			ui.showInside(this, (ViewGroup) content, getDataId(index));
		}
	}

	public void onClick(View v) {
		setButtonFocus(buttons.indexOf(v));
	}

	/** Colours the buttons by selection; with none selected yet, selects the first. */
	public void initThemeAndView() {
		// With no focus, the call goes through setButtonFocus(0), which sets focus before calling
		// back here, so the recursion stops after one level.
		if (focus < 0 && !buttons.isEmpty()) {
			setButtonFocus(0);
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			TextView button = buttons.get(i);
			button.setSelected(i == focus);
			button.setTextColor(ThemeResources.getColor(getContext(),
					i == focus ? R.color.new_red : R.color.text_dark_color));
		}
	}
}
