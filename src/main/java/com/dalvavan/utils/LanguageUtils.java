/*
 * Keeps the user's language choice under the preference key "key_lang" and applies it as the app's
 * locale. getCurrentLanguage gives the stored code or, when none is stored, a default from the
 * system language. setCurrentLanguage applies a code and saves it. attachBaseContext returns a
 * context configured for the language on Android 7 and later.
 */
package com.dalvavan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.lannonor.utils.PreferenceUtils;
import com.dalvavan.app.Application;

import java.util.Locale;

public class LanguageUtils {

    public static String getCurrentLanguage() {
        String currentLang = PreferenceUtils.getPrefString(Application.getInstances(), "key_lang", "");
        // Any system language containing "zh" gives "zh_CN"; every other language gives "en_US".
        if (TextUtils.isEmpty(currentLang)) {
            //如果用户没手动设置过语言，那么读取系统语言，如果是中文的话，显示中文，如果不是的话 显示英文
            if (Locale.getDefault().getLanguage().contains("zh")) {
                currentLang = "zh_CN";
            } else {
                currentLang = "en_US";
            }
        }
        Log.i("LLLL","current lang:"+ currentLang);
        return currentLang;
    }

    public static void setCurrentLanguage(String lang, Context context) {
        // An empty code changes nothing and is not saved.
        if(TextUtils.isEmpty(lang)) {
            return;
        }
        updateResources(context, lang);
        PreferenceUtils.setPrefString(context, "key_lang", lang);
    }

    public static Context attachBaseContext(Context context, String lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, lang);
        }
        // Below Android 7 the context is returned unchanged.
        return context;
    }

    private static Context updateResources(Context context, String lang) {
        Resources resources = context.getResources();
        // Only "en_US" selects English; "zh_CN" and any unrecognised code select Chinese.
        Locale locale = "en_US".equals(lang) ? Locale.ENGLISH : Locale.CHINESE;



        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 the locale list is set as well, holding only this one locale.
            configuration.setLocales(new LocaleList(locale));
        }

        return context.createConfigurationContext(configuration);
    }
}
