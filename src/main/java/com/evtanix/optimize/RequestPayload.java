/*
 * Mutable holder of a key, a byte array, an arbitrary extra object and a boolean flag; each stays
 * null or false until its setter runs.
 */
package com.evtanix.optimize;

public class RequestPayload {
	String key;
	byte[] bytes;
	/**
	 * 额外信息
	 */
	Object extra;
	boolean flag;

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public Object getExtra() {
		return extra;
	}

	public boolean isFlag() {
		return flag;
	}
}
