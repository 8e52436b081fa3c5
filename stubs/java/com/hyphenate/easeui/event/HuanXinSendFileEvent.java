// Stand-in for Easemob's UI kit easeui (not available here): the host hands the chat a picked file.
package com.hyphenate.easeui.event;

public class HuanXinSendFileEvent {
    private final String type;
    private final String path;

    public HuanXinSendFileEvent(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
