/*
 * Keeps the login session and the current study, subject, file and chat selections in preferences
 * through PreferenceUtils, and builds URLs and WebView cookies from them. Login state is the
 * presence of a non-empty "token"; checkLogin checks it with the server and calls
 * CacheUtils.clearLoginInfo, which resets these same keys, whenever the session turns out invalid.
 * setCookies copies the stored token into WebView cookies for the "dct" and "dctFile" hosts, and
 * clearCookies removes them again. The remaining getters and setters pair up by key.
 */
package com.lannonor.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.listener.TimerCallback;
import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;
import com.lannonor.mvp.presenter.impl.AccountInfoPresenterImpl;
import com.lannonor.mvp.view.AccountInfoView;

import java.util.Map;

public class AppUtils {
    /**
     * Logged in means only that a non-empty "token" is stored, so after CacheUtils.clearLoginInfo
     * writes "" this returns false without asking the server.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceUtils.getPrefString(LannoNorApp.getInstances(), "token", ""));
    }

    /**
     * 获取用户在系统中的id
     */
    public static String getAccountId() {
        return PreferenceUtils.getPrefString(LannoNorApp.getInstances(), "accountId", "");
    }
    /**
     * The stored value is reset to "" by CacheUtils.clearLoginInfo on logout.
     */
    public static void setAccountId(String accountId) {
        PreferenceUtils.setPrefString(LannoNorApp.getInstances(), "accountId", accountId);
    }
    public static String getToken() {
        return PreferenceUtils.getPrefString(LannoNorApp.getInstances(), "token", "");
    }

    /**
     * 设置webView Cookie
     */
    public static void setCookies(final Context context) {
        // Clears every cookie first, then writes the token cookies in the TimerUtils callback, so
        // the clear always runs before the new values are set.
        Log.i("ManagerCookies", "setCookies");
        clearCookies(context);
        TimerUtils.delay(300, new TimerCallback() {
            @Override
            public void onTimerEnd() {
                android.webkit.CookieSyncManager.createInstance(context);
                android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // Domain, token and path go in as three separate setCookie calls per host, each
                // using the host's base URL as both the cookie URL and the Domain value.
                String domain = NetWorkConfigUtil.getBaseUrlByHostName("dct");
                // token名称
                String tokenName = "token";
                // token值
                String tokenValue = tokenName + "=" + getToken();
                String domainValue = "Domain=" + domain;
                String pathValue = "Path=/";

                // If no token is stored, the cookie is written as "token=" with an empty value.
                cookieManager.setCookie(domain, tokenValue);
                cookieManager.setCookie(domain, domainValue);
                cookieManager.setCookie(domain, pathValue);

                String fileDomain = NetWorkConfigUtil.getBaseUrlByHostName("dctFile");
                cookieManager.setCookie(fileDomain, tokenValue);
                cookieManager.setCookie(fileDomain, "Domain=" + fileDomain);
                cookieManager.setCookie(fileDomain, pathValue);

                // From API 21 the CookieManager flush persists the cookies; older releases need
                // CookieSyncManager, which is why createInstance is called at the top of the
                // callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    android.webkit.CookieSyncManager.getInstance().sync();
                }
            }
        });
    }

    /**
     * 清楚webView Cookie
     */
    public static void clearCookies(Context context) {
        Log.i("ManagerCookies", "clearCookies");
        android.webkit.CookieSyncManager.createInstance(context);
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 从 url 中获取某个键的值
     */
    public static String getUrlParams(String url, String key) {
        // Only the text between the first and second "?" is searched, and the first matching pair
        // wins, so duplicate keys return the earliest value.
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] urls = url.split("\\?");
            if (urls.length > 1) {
                String[] keyValues = urls[1].split("&");
                for (int i = 0; i < keyValues.length; i++) {
                    // The limit of 2 keeps any later "=" inside the value: for "a?x=1&y=b=c" with
                    // key "y" this returns "b=c", while a pair with no "=" is skipped.
                    String[] strs = keyValues[i].split("=", 2);
                    if (strs.length > 1) {
                        if (strs[0].equals(key)) {
                            return strs[1];
                        }
                    }
                }
            }
        }
        // A missing key, a missing query or an empty url all give "", the same as a present key
        // with an empty value.
        return "";
    }

    /**
     * 复杂url拼接
     */
    public static String appendParams(String url, Map<String, Object> params) {
        Log.i("appendParams", "before url:" + url);
        // An empty or null url returns "" even when params are given.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (params != null) {
            if (!url.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }

            // Keys and values are concatenated as they are, in the map's iteration order, and a
            // null value becomes the text "null".
            for (String k : params.keySet()) {
                url += k + "=" + params.get(k) + "&";
            }

            // Drops the trailing "&" from the loop; with an empty map a url without "?" keeps the
            // bare "?", while one that already had "?" comes back unchanged.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        }
        Log.i("appendParams", "after url:" + url);
        return url;
    }


    public static String getCacheApolloConfig(Context context, String key) {
        return PreferenceUtils.getPrefString(context, key, "");
    }


    /**
     * Result of checkLogin: exactly one of the two methods is called once per check, possibly
     * later on the presenter's callback path.
     */
    public interface CheckLoginEvent {
        void onLogin();

        void onNotLogin();
    }

    /**
     * Without a token it fails at once; with one it asks the server and treats any failure as a
     * logout, clearing the stored login data before reporting.
     */
    public static void checkLogin(final Context context, final CheckLoginEvent callback) {
        if (isLogin()) {
            AccountInfoPresenterImpl accountInfoPresenter = new AccountInfoPresenterImpl(new AccountInfoInteractorImpl());
            // The view must be attached before getAccountInfo runs so the presenter has somewhere
            // to deliver the result.
            accountInfoPresenter.attachView(new AccountInfoView() {
                @Override
                public void getAccountInfoCompleted(AccountInfoEntity entity) {
                    // Success requires a non-null entity and data, a success flag, and a token
                    // status other than "kick"; every other combination falls through to clearing
                    // the session.
                    if (entity != null && entity.getData() != null && entity.isSuccess() && !"kick".equals(entity.getData().getTokenStatus())) {
                        // 正常登录
                        callback.onLogin();
                    } else {
                        // 登录失效或被挤下线
                        CacheUtils.clearLoginInfo(context);
                        callback.onNotLogin();
                    }
                }

                @Override
                public void showProgress(String reqType) {

                }

                @Override
                public void hideProgress(String reqType) {

                }

                @Override
                public void showErrorMsg(String reqType, String msg) {
                    // A request error is handled like an invalid session, so a network failure
                    // also logs the user out locally.
                    CacheUtils.clearLoginInfo(context);
                    callback.onNotLogin();
                }
            });
            accountInfoPresenter.getAccountInfo();
        } else {
            // No token means no server call, and clearing still runs to reset any leftover
            // selections and cookies.
            CacheUtils.clearLoginInfo(context);
            callback.onNotLogin();
        }
    }
    /**
     * 设置当前查看的 fileId
     */
    public static void setFileId(String fileId, Context context) {
        PreferenceUtils.setPrefString(context, "file_id", fileId);
    }

    /**
     * 获取当前查看的 fileId
     */
    public static String getFileId(Context context) {
        return PreferenceUtils.getPrefString(context, "file_id", "");
    }

    /**
     * 设置当前所选文件夹名称
     */
    public static void setDocName(String docName, Context context) {
        PreferenceUtils.setPrefString(context, "doc_name", docName);
    }

    /**
     * 获取当前所选文件夹名称
     */
    public static String getDocName(Context context) {
        return PreferenceUtils.getPrefString(context, "doc_name", "");
    }

    /**
     * 设置当前所选文件夹id
     */
    public static void setDocId(String docId, Context context) {
        PreferenceUtils.setPrefString(context, "doc_id", docId);
    }

    /**
     * 获取当前所选文件夹id
     */
    public static String getDocId(Context context) {
        return PreferenceUtils.getPrefString(context, "doc_id", "");
    }

    /**
     * 设置当前绑定的租户id
     */
    public static void setTenantId(String tenantId, Context context) {
        PreferenceUtils.setPrefString(context, "tenant_id", tenantId);
    }

    /**
     * 获取当前绑定的租户id
     */
    public static String getTenantId(Context context) {
        return PreferenceUtils.getPrefString(context, "tenant_id", "");
    }

    /**
     * 设置当前受试者的adPing状态
     */
    public static void setSubjectStatus(int subjectStatus, Context context) {
        PreferenceUtils.setPrefInt(context, "subject_status", subjectStatus);
    }


    public static void setRtcChannelId(String channelId, Context context) {
        PreferenceUtils.setPrefString(context, "rtcChannelId", channelId);
    }

    public static String getRtcChannelId(Context context) {
    return PreferenceUtils.getPrefString(context, "rtcChannelId", "");
    }

    /**
     * 获取当前受试者的adPing状态
     */
    public static int getSubjectStatus(Context context) {
        // -999 is also the value clearFileCache writes, so a cleared status reads the same as one
        // that was never set.
        return PreferenceUtils.getPrefInt(context, "subject_status", -999);
    }

    /**
     * 设置受试者id
     */
    public static void setSubjectId(String subjectId, Context context) {
        PreferenceUtils.setPrefString(context, "subject_id", subjectId);
    }

    /**
     * 获取受试者id
     */
    public static String getSubjectId(Context context) {
        return PreferenceUtils.getPrefString(context, "subject_id", "");
    }

    /**
     * 设置分部id
     */
    public static void setResearcherId(String researcherId, Context context) {
        PreferenceUtils.setPrefString(context, "researcher_id", researcherId);
    }

    /**
     * 获取分部id
     */
    public static String getResearcherId(Context context) {
        return PreferenceUtils.getPrefString(context, "researcher_id", "");
    }

    /**
     * 设置用户类型
     */
    public static void setUserType(String userType, Context context) {
        PreferenceUtils.setPrefString(context, "user_type", userType);
    }

    /**
     * 获取用户类型
     */
    public static String getUserType(Context context) {
        return PreferenceUtils.getPrefString(context, "user_type", "");
    }

    /**
     * 设置当前study id
     */
    public static void setStudyId(String studyId, Context context) {
        PreferenceUtils.setPrefString(context, "study_id", studyId);
    }

    /**
     * 获取当前study id
     */
    public static String getStudyId(Context context) {
        return PreferenceUtils.getPrefString(context, "study_id", "");
    }
    public static void setChatProjectId(String chatProjectId, Context context) {
        PreferenceUtils.setPrefString(context, "chat_project_id", chatProjectId);
    }

    public static String getChatProjectId(Context context) {
        return PreferenceUtils.getPrefString(context, "chat_project_id", "");
    }
    /**
     * 设置当前 审核人名
     */
    public static void setResearcherName(String researcherName, Context context) {
        PreferenceUtils.setPrefString(context, "researcher_name", researcherName);
    }

    public static String getResearcherName(Context context) {
        return PreferenceUtils.getPrefString(context, "researcher_name", "");
    }


    /**
     * fileId is appended as it is to the "dctFile" base URL, so it must already be valid in a
     * query string.
     */
    public static String getFileUrlById(String fileId) {
        String dctFileUrl = NetWorkConfigUtil.getBaseUrlByHostName("dctFile");
        return dctFileUrl + "/file/getFile?fileId=" + fileId;
    }

    /**
     * The account id is prefixed with "ecoa." to form the login name, so getHxLoginAccount("42")
     * gives "ecoa.42".
     */
    public static String getHxLoginAccount(String accountId) {
        return "ecoa." + accountId;
    }

}
