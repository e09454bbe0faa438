package com.evtanix.optimize;

import android.view.View;

/**
 * What a page shows in the host's title bar.
 */
public class TitleStruct
{
	private View rightView;

	public void setRightView(View rightView)
	{
		this.rightView = rightView;
	}

	/** The app has no title-bar menu: a page that hides it changes nothing. */
	public void setMenuVisible(boolean visible)
	{
	}

	public View getRightView()
	{
		return rightView;
	}
}
