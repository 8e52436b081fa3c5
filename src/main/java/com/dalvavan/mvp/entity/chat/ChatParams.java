/*
 * Mutable settings for opening a chat, built by one of four constructors or by withReturn and then
 * adjusted through setters. isValid only checks that targetUserId is not blank. Title resolution
 * tries customTitle, then targetUserName, and then either returns null or, when a Context is
 * supplied, a localized default chosen by userType. Unless overwritten, chatType is "single",
 * returnType is "default" and needGroupAck is false.
 */
package com.dalvavan.mvp.entity.chat;

import android.content.Context;

import com.dalvavan.R;

public class ChatParams {
    /**
     * 目标用户ID（userId）
     */
    private String targetUserId;

    /**
     * 目标用户名
     */
    private String targetUserName;

    /**
     * 用户类型（researcher/subject）
     */
    private String userType;

    /**
     * 聊天类型（默认单聊）
     */
    private String chatType = "single";

    /**
     * 自定义聊天标题（可选，不设置则使用用户名）
     */
    private String customTitle;

    /**
     * 是否需要群聊回执
     */
    private boolean needGroupAck = false;

    /**
     * 返回参数（可选）
     */
    private String returnParam;

    /**
     * 返回参数类型
     */
    private String returnType = "default";

    /**
     * 默认构造函数
     */
    public ChatParams() {

    }

    /**
     * 简单构造函数
     *
     * @param targetUserId 目标用户ID
     */
    public ChatParams(String targetUserId) {
        // Only the id is set. The name, user type, title and return param stay null, and the other
        // fields keep their defaults.
        this.targetUserId = targetUserId;
    }

    /**
     * 完整构造函数
     *
     * @param targetUserId   目标用户ID
     * @param targetUserName 目标用户名
     * @param userType       用户类型
     */
    public ChatParams(String targetUserId, String targetUserName, String userType) {
        this.targetUserId = targetUserId;
        this.targetUserName = targetUserName;
        this.userType = userType;
    }

    /**
     * 带返回参数的构造函数
     *
     * @param targetUserId   目标用户ID
     * @param targetUserName 目标用户名
     * @param userType       用户类型
     * @param returnParam    返回参数
     * @param returnType     返回参数类型
     */
    public ChatParams(String targetUserId, String targetUserName, String userType,
                      String returnParam, String returnType) {
        // All five values are assigned as given, so passing a null returnType replaces the
        // "default" value with null.
        this.targetUserId = targetUserId;
        this.targetUserName = targetUserName;
        this.userType = userType;
        this.returnParam = returnParam;
        this.returnType = returnType;
    }

    /**
     * 创建带返回参数的ChatParams（便捷方法）
     *
     * @param targetUserId 目标用户ID
     * @param returnParam  返回参数
     * @param returnType   返回参数类型
     * @return ChatParams实例
     */
    public static ChatParams withReturn(String targetUserId, String returnParam, String returnType) {
        // The name and user type stay null, so getChatTitle() returns null unless a custom title
        // is set later.
        ChatParams params = new ChatParams(targetUserId);
        params.setReturnParam(returnParam);
        params.setReturnType(returnType);
        return params;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public boolean isNeedGroupAck() {
        return needGroupAck;
    }

    public void setNeedGroupAck(boolean needGroupAck) {
        this.needGroupAck = needGroupAck;
    }

    public String getReturnParam() {
        return returnParam;
    }

    public void setReturnParam(String returnParam) {
        this.returnParam = returnParam;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    /**
     * 检查必要参数是否完整
     *
     * @return 是否参数完整
     */
    public boolean isValid() {
        // A null id fails, and so does one of only spaces: "  " trims to "" and gives false.
        return targetUserId != null && !targetUserId.trim().isEmpty();
    }

    /**
     * 获取聊天标题（优先使用自定义标题，如果没有则使用用户名，都没有则返回null）
     *
     * @return 聊天标题
     */
    public String getChatTitle() {
        // A blank custom title such as " " is skipped, but a non-blank one is returned untrimmed,
        // so " Team " comes back with its spaces.
        if (customTitle != null && !customTitle.trim().isEmpty()) {
            return customTitle;
        }
        if (targetUserName != null && !targetUserName.trim().isEmpty()) {
            return targetUserName;
        }
        // Null means both the custom title and the user name are null or blank, so callers must
        // handle a missing title.
        return null;
    }

    /**
     * 获取聊天标题（带上下文的国际化版本）
     *
     * @param context 上下文，用于获取国际化字符串
     * @return 聊天标题
     */
    public String getChatTitle(Context context) {
        // Uses the same two checks as getChatTitle() but ends in a resource-string fallback
        // instead of null.
        if (customTitle != null && !customTitle.trim().isEmpty()) {
            return customTitle;
        }
        if (targetUserName != null && !targetUserName.trim().isEmpty()) {
            return targetUserName;
        }
        return getDefaultTitle(context);
    }

    /**
     * 获取默认标题（国际化版本）
     */
    private String getDefaultTitle(Context context) {
        // The match is exact and case-sensitive, and calling equals on the literal also accepts a
        // null userType. "Researcher", null or any other value falls through to the generic chat
        // string.
        if ("researcher".equals(userType)) {
            return context.getString(R.string.researcher);
        } else if ("subject".equals(userType)) {
            return context.getString(R.string.subject);
        } else {
            return context.getString(R.string.chat);
        }
    }

    @Override
    public String toString() {
        // Prints all eight fields, with null values appearing as 'null' inside the quotes.
        return "ChatParams{" +
                "targetUserId='" + targetUserId + '\'' +
                ", targetUserName='" + targetUserName + '\'' +
                ", userType='" + userType + '\'' +
                ", chatType='" + chatType + '\'' +
                ", customTitle='" + customTitle + '\'' +
                ", needGroupAck=" + needGroupAck +
                ", returnParam='" + returnParam + '\'' +
                ", returnType='" + returnType + '\'' +
                '}';
    }
}
