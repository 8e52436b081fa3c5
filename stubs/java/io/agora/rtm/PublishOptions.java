// Stand-in for the Agora RTM SDK's publish options (not available here).
package io.agora.rtm;

public class PublishOptions {
    String customType;

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}
