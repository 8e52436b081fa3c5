// Stand-in for the Easemob (Hyphenate) chat SDK (not available here): the conversations of each
// account, held in this process. A single-chat message is also delivered, unread, to the peer's
// conversation with the sender when the peer is a registered account.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> byOwner = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The current user's conversation with id, or null when there is none (or nobody is logged in). */
    public synchronized EMConversation getConversation(String id) {
        String owner = client.getCurrentUser();
        return owner == null ? null : table(owner).get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String owner = client.getCurrentUser();
        return owner == null ? new LinkedHashMap<>() : new LinkedHashMap<>(table(owner));
    }

    /**
     * Adds body from the current user to the conversation id (chatType 1 = single chat, which is
     * delivered to the peer). Returns false when nobody is logged in.
     */
    public synchronized boolean sendMessage(String id, int chatType, String body) {
        String owner = client.getCurrentUser();
        if (owner == null || id == null) {
            return false;
        }
        // The message is a plain "owner: body" string stored at once in this process, whereas the
        // SDK's sendMessage takes an EMMessage and sends it through its server, reporting the
        // outcome later.
        String line = owner + ": " + body;
        conversation(owner, id).addMessage(line, false);
        if (chatType == 1 && !id.equals(owner) && client.hasAccount(id)) {
            conversation(id, owner).addMessage(line, true);
        }
        return true;
    }

    private Map<String, EMConversation> table(String owner) {
        Map<String, EMConversation> t = byOwner.get(owner);
        if (t == null) {
            t = new LinkedHashMap<>();
            byOwner.put(owner, t);
        }
        return t;
    }

    private EMConversation conversation(String owner, String id) {
        Map<String, EMConversation> t = table(owner);
        EMConversation c = t.get(id);
        if (c == null) {
            c = new EMConversation();
            t.put(id, c);
        }
        return c;
    }
}
