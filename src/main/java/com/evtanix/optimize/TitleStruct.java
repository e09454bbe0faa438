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

	public View getRightView()
	{
		return rightView;
	}
}
