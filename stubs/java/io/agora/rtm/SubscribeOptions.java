// Stand-in for the Agora RTM SDK's subscribe options (not available here).
package io.agora.rtm;

/**
 * Only withMessage here; the RTM SDK class also has withPresence, withMetadata and withLock.
 */
public class SubscribeOptions {
    boolean withMessage = true;

    /** false: the subscription sees presence but gets no messages. */
    public void setWithMessage(boolean withMessage) {
        this.withMessage = withMessage;
    }
}
