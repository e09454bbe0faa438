/*
 * A single static field shared by all callers, with no instance state.
 */
package com.evtanix.android.weituo.component;

/**
 * The trade pages' action bar: the frame it treats as current.
 */
public class WeiTuoActionbarFrame {
	public static int curFrameid;
}
