package com.evtanix.optimize;

/**
 * A message that opens, or goes back to, the page of a frame.
 */
public class RequestMessage extends Request
{
	public RequestMessage(int type, int frameId)
	{
		super(type, frameId);
	}

	public RequestMessage(int type, int frameId, boolean flag)
	{
		this(type, frameId);
	}
}
