// Stand-in for the Easemob (Hyphenate) chat SDK (not available here): one conversation of the
// logged-in user, its messages as "sender: text" lines and its unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<String> messages = new ArrayList<>();
    private int unread;

    EMConversation() {
    }

    public synchronized List<String> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    synchronized void addMessage(String line, boolean isUnread) {
        messages.add(line);
        if (isUnread) {
            unread++;
        }
    }
}
