// Stand-in for the Easemob (Hyphenate) chat SDK (not available here): an in-process account table
// (createAccount, login with password, logout) and the conversations of each account.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    public static final int ERROR_USER_NOT_FOUND = 3;
    public static final int ERROR_INVALID_PASSWORD = 4;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;
    private EMOptions options;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.options = options;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void createAccount(String user, String password) throws HyphenateException {
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            throw new HyphenateException("user name or password is empty");
        }
        if (accounts.containsKey(user)) {
            throw new HyphenateException("user already exists: " + user);
        }
        accounts.put(user, password);
    }

    /**
     * The callback runs before login returns, on the calling thread; the SDK logs in
     * asynchronously and calls back from its own thread.
     */
    public void login(String user, String password, EMCallBack callBack) {
        int error;
        synchronized (this) {
            String stored = user == null ? null : accounts.get(user);
            if (stored == null) {
                error = ERROR_USER_NOT_FOUND;
            } else if (!stored.equals(password)) {
                error = ERROR_INVALID_PASSWORD;
            } else {
                currentUser = user;
                error = 0;
            }
        }
        if (callBack == null) {
            return;
        }
        if (error == 0) {
            callBack.onSuccess();
        } else {
            callBack.onError(error, error == ERROR_USER_NOT_FOUND ? "user not found" : "invalid password");
        }
    }

    /**
     * unbindToken is ignored and onSuccess always follows at once, whereas the SDK's logout runs
     * asynchronously and can report onError.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        synchronized (this) {
            currentUser = null;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    synchronized boolean hasAccount(String user) {
        return accounts.containsKey(user);
    }
}
