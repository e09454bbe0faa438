/*
 * Immutable server notice: all six values are set once in the constructor and are only read
 * afterwards. Several getters are aliases: getId and getErrorId both return getErrorCode, and
 * getTitle returns getCaption. Callers written against different names therefore see the same
 * values, and changing one getter changes its aliases too. The receive time comes from the Event
 * base class.
 */
package com.evtanix.optimize;

/**
 * A text notice of the server: its code, the frame and page it answers, a caption and content.
 */
public class ErrorMessage extends Event {
    private final int errorCode;

    private final int frameId;

    private final int pageId;

    private final int instanceId;

    private final String caption;

    private final String content;

    public ErrorMessage(int errorCode, int frameId, int pageId, int instanceId, String caption,
            String content) {
        this.errorCode = errorCode;
        this.frameId = frameId;
        this.pageId = pageId;
        this.instanceId = instanceId;
        this.caption = caption;
        this.content = content;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The code (another name of getErrorCode). */
    public int getId() {
        return getErrorCode();
    }

    public int getErrorId() {
        return getErrorCode();
    }

    public int getFrameId() {
        return frameId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public String getCaption() {
        return caption;
    }

    public String getTitle() {
        return getCaption();
    }

    public String getContent() {
        return content;
    }
}
