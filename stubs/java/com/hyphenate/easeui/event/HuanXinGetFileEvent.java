// Stand-in for Easemob's UI kit easeui (not available here): the chat asks its host for a file.
// getType is "camera", "image", "video" or "file".
package com.hyphenate.easeui.event;

public class HuanXinGetFileEvent {
    private final String getType;

    public HuanXinGetFileEvent(String getType) {
        this.getType = getType;
    }

    public String getGetType() {
        return getType;
    }
}
