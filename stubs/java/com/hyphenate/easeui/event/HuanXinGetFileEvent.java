// Stand-in for Easemob's UI kit easeui (not available here): the chat asks its host for a file.
// type is "camera", "image", "video" or "file".
package com.hyphenate.easeui.event;

public class HuanXinGetFileEvent {
    private final String type;

    public HuanXinGetFileEvent(String type) {
        this.type = type;
    }

    public String getGetType() {
        return type;
    }
}
