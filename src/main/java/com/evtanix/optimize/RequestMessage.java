/*
 * Adds navigation options to Request: several flags that default to true, and a target id. Once
 * the target id is non-zero, it replaces the frame id for every caller of getFrameId.
 */
package com.evtanix.optimize;

/**
 * A message that opens, or goes back to, the page of a frame.
 */
public class RequestMessage extends Request {
    private int index;

    private boolean animated = true;

    private boolean needResponse = true;

    private boolean backFlag = true;

    private int targetId;

    public RequestMessage(int type, int frameId) {
        super(type, frameId);
    }

    public RequestMessage(int type, int frameId, boolean flag) {
        this(type, frameId);
    }

    /** false: the page that sends this is not returned to by back. */
    public void setBackFlag(boolean backFlag) {
        this.backFlag = backFlag;
    }

    public boolean getBackFlag() {
        return backFlag;
    }

    /** Where the page goes in the back stack. */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Whether the page's request expects a reply. */
    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    /**
     * Another name for setParam; the new packet replaces any earlier one.
     */
    public void setPacket(RequestPacket packet) {
        setParam(packet);
    }

    /** The frame that finally shows the message's page (a container of sub-pages). */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * An alias: the group id and the target id are the same field, so whichever is set last wins.
     */
    public void setGroupId(int groupId) {
        setTargetId(groupId);
    }

    @Override
    public int getFrameId() {
        // A target of 0 means none, so setTargetId(0) restores the constructor's frame. For
        // example, frame 10 with target 20 reports 20, while getType is unchanged.
        return targetId != 0 ? targetId : super.getFrameId();
    }
}
