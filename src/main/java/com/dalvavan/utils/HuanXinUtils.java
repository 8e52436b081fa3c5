/*
 * Wraps the Hyphenate IM client for init, login, logout, opening the chat screen and counting
 * unread messages. login first logs out any session, then on a new thread tries to create the
 * account and logs in whatever that returns, reporting through HuanXinListener. User ids are
 * mapped through AppUtils.getHxLoginAccount unless they already begin with "ecoa.". startChat and
 * startChatWithParams build a ChatActivity intent. handleGetIMUnreadCount resolves a target id
 * from the request and counts unread messages on a background thread. The SDK calls need init to
 * have run first.
 */
package com.dalvavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.lannonor.utils.AppUtils;
import com.dalvavan.mvp.entity.base.BaseActionEntity;
import com.dalvavan.mvp.entity.chat.ChatParams;
import com.dalvavan.mvp.ui.activity.chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

public class HuanXinUtils {

    /**
     * Both logout outcomes lead to the same next step, so a failed logout never blocks the new
     * login.
     */
    static public void login(String id, HuanXinListener listener) {
        String accountId = AppUtils.getHxLoginAccount(id);
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                registerAndLogin(accountId,listener);
            }

            @Override
            public void onError(int code, String message) {
                registerAndLogin(accountId,listener);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }


    static private void registerAndLogin(String accountId,HuanXinListener listener){

        // createAccount runs off the caller's thread; if it throws, the error is only logged and
        // login is attempted anyway.
        Thread registerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(accountId, "YOUR_HX_PASSWORD");
                    doLogin(accountId,listener);

                } catch (Exception e) {
                    Log.i("HuanXinUtils", "register err:"  + e.getMessage());
                    doLogin(accountId,listener);
                }
            }
        });
        registerThread.start();
    }

    static private void doLogin(String accountId,HuanXinListener listener){
        EMClient.getInstance().login(accountId, "YOUR_HX_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Conversations are loaded before the listener is told, so it can read them
                // straight away.
                EMClient.getInstance().chatManager().loadAllConversations();
                if (listener != null) {
                    listener.onCompleted();
                }
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("HuanXinUtils", "login success:" + accountId);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The listener is checked for null here, so login works without one.
                if (listener != null) {
                    listener.onError(message);
                }
                Log.i("HuanXinUtils", "login err:" + message);
            }
        });
    }

    /**
     * Logs out and ignores the outcome; the true argument is passed as in the other logout calls.
     */
    static public void logout(){
        // Log out
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Invitations are not auto-accepted, while attachments, thumbnails and login are handled
     * automatically.
     */
    public static void init(Context context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        options.setAutoLogin(true);
        Log.i("AAAA","HX init start");
        // Load options at initialization
        if (EaseIM.getInstance().init(context, options)) {
            EMClient.getInstance().setDebugMode(true);
            Log.i("AAAA","HX init start222");
        }
    }

    /**
     * Always opens a single chat, type 1 in getChatType's numbering, using the conversation id as
     * given.
     */
    static public void startChat(Context context,String conversationId){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("conversationId", conversationId);
        // Inside ChatActivity, CLEAR_TOP reuses the existing chat screen; a non-Activity context
        // needs NEW_TASK to start an activity.
        if (context != null&&context.getClass().equals(ChatActivity.class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static public void startChatWithParams(Context context, ChatParams chatParams) {
        // Null or invalid params are logged and nothing is opened.
        if (chatParams == null || !chatParams.isValid()) {
            Log.e("HuanXinUtils", "Invalid chat params");
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", getChatType(chatParams.getChatType()));
        String targetUserId = chatParams.getTargetUserId();
        // Ids that already carry the "ecoa." prefix are used as is; others go through the same
        // mapping as login.
        if (!targetUserId.startsWith("ecoa.")) {
            targetUserId = AppUtils.getHxLoginAccount(targetUserId);
        }
        intent.putExtra("conversationId", targetUserId);
        intent.putExtra("chat_title", chatParams.getChatTitle(context));
        intent.putExtra("target_user_name", chatParams.getTargetUserName());
        intent.putExtra("user_type", chatParams.getUserType());
        intent.putExtra("need_group_ack", chatParams.isNeedGroupAck());
        intent.putExtra("return_param", chatParams.getReturnParam());
        intent.putExtra("return_type", chatParams.getReturnType());
        if (context != null && context.getClass().equals(ChatActivity.class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i("HuanXinUtils", "Starting chat with params: " + chatParams.toString());
        context.startActivity(intent);
    }

    // 1 = single chat, 2 = group, 3 = chat room
    private static int getChatType(String chatType) {
        if ("group".equals(chatType)) {
            return 2;
        }
        if ("chatroom".equals(chatType)) {
            return 3;
        }
        return 1;
    }

    /**
     * The listener's onCompleted runs after both success and error, so callers always go on.
     */
    static public void asyncLogOut(HuanXinLoginListener listener){
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**
     * onCompleted follows a successful login; onError receives the SDK's message.
     */
    public interface HuanXinListener {
        void onCompleted();

        void onError(String msg);
    }

    public interface HuanXinLoginListener {
        void onCompleted();
    }

    /**
     * Handle getIMUnreadCount method - get unread message count from EaseSDK
     * @param params Request parameters containing targetUserId
     * @param callback Return result callback
     */
    public static void handleGetIMUnreadCount(BaseActionEntity params, UnreadCountCallback callback) {
        // With no callback there is nowhere to report, so it only logs.
        if (callback == null) {
            Log.e("HuanXinUtils", "handleGetIMUnreadCount: callback is null");
            return;
        }

        // Check if EaseSDK is logged in
        if (!EMClient.getInstance().isLoggedInBefore()) {
            callback.onError("未登录环信服务");
            return;
        }

        try {
            // Extract targetUserId from params
            String targetUserId = null;
            // The typed getter is tried first; if it yields nothing, the data is turned into JSON
            // with Gson and read back as a map for "targetUserId".
            if (params.getData() != null) {
                targetUserId = params.getData().getTargetUserId();
                // If targetUserId is not directly in the data, try to parse as JSON string
                if (TextUtils.isEmpty(targetUserId) && params.getData() != null) {
                    try {
                        if ((Object) params.getData() instanceof String) {
                            String jsonString = (String) (Object) params.getData();
                            Map<String, Object> dataMap = new Gson().fromJson(jsonString, Map.class);
                            if (dataMap != null) {
                                targetUserId = (String) dataMap.get("targetUserId");
                            }
                        } else {
                            // Try to convert to JSON string and parse
                            String jsonString = new Gson().toJson(params.getData());
                            Map<String, Object> dataMap = new Gson().fromJson(jsonString, Map.class);
                            if (dataMap != null) {
                                targetUserId = (String) dataMap.get("targetUserId");
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure leaves the id empty, so the total over all conversations
                        // is returned instead.
                        Log.w("HuanXinUtils", "Failed to parse params for getIMUnreadCount", e);
                    }
                }
            }

            final String finalTargetUserId = targetUserId;

            // Run in background thread
            new Thread(() -> {
                try {
                    Map<String, Object> result = new HashMap<>();
                    int totalUnreadCount = 0;

                    if (!TextUtils.isEmpty(finalTargetUserId)) {
                        // Get unread count for specific user
                        // Convert targetUserId to conversation ID format
                        String conversationId = finalTargetUserId;
                        if (!conversationId.startsWith("ecoa.")) {
                            conversationId = AppUtils.getHxLoginAccount(conversationId);
                        }

                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                        // An unknown conversation leaves the count at 0.
                        if (conversation != null) {
                            totalUnreadCount = conversation.getUnreadMsgCount();
                            result.put("unreadCount", totalUnreadCount);
                            Log.i("HuanXinUtils", "getIMUnreadCount for " + finalTargetUserId + ": " + totalUnreadCount);
                        } else {
                            Log.i("HuanXinUtils", "No conversation found for: " + finalTargetUserId);
                        }
                    } else {
                        // Get total unread count across all conversations
                        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                        if (conversations != null) {
                            // Only positive counts are added; counts of 2, 0 and 5 give 7.
                            for (EMConversation conversation : conversations.values()) {
                                int unreadCount = conversation.getUnreadMsgCount();
                                if (unreadCount>0) {
                                    totalUnreadCount+=unreadCount;
                                    result.put("unreadCount", totalUnreadCount);
                                }
                            }
                        }
                        Log.i("HuanXinUtils", "getIMUnreadCount total: " + totalUnreadCount);
                    }

                    // Written in every case, so the map passed to onSuccess always holds
                    // "unreadCount", 0 when nothing was found.
                    result.put("unreadCount", totalUnreadCount);
                    callback.onSuccess(result);
                    Log.i("HuanXinUtils", "getIMUnreadCount success");

                } catch (Exception e) {
                    Log.e("HuanXinUtils", "getIMUnreadCount error", e);
                    callback.onError("获取未读消息数失败: " + e.getMessage());
                }
            }).start();

        } catch (Exception e) {
            Log.e("HuanXinUtils", "handleGetIMUnreadCount error", e);
            callback.onError("Internal error: " + e.getMessage());
        }
    }

    /**
     * Callback interface for getting unread message count
     */
    public interface UnreadCountCallback {
        void onSuccess(Object data);
        void onError(String msg);
    }


}
