/*
 * Application subclass that starts the Facebook SDK and app-event logging when the process starts.
 * It keeps itself as a static singleton. It also saves a language code derived from the system
 * locale under the preference key "user_language_locale".
 */
package com.minenia.overseaslib;

import android.app.Application;
import android.os.LocaleList;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.minenia.overseaslib.util.SPUtils;

import java.util.Locale;

public class SDKApp extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static SDKApp sdkApp;

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        sdkApp = this;

        // Get system locale
        Locale locale = null;
        String appLocale = "";
        // Android 7.0 and later reads the first entry of the user's preferred locale list; older
        // versions read the single default locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        appLocale = locale.toString();
        // Locale.toString writes a script as "_#Hant" or "_#Hans", so "zh_TW_#Hant" maps to
        // zh-Hant. The tests run in this order, and anything unmatched, such as "fr_FR", is stored
        // as zh-Hans.
        if (appLocale.contains("Hant")) {
            SPUtils.put("user_language_locale", "zh-Hant");
        } else if (appLocale.contains("Hans")) {
            SPUtils.put("user_language_locale", "zh-Hans");
        } else if (appLocale.contains("en")) {
            SPUtils.put("user_language_locale", "en");
        } else if (appLocale.contains("ko")) {
            SPUtils.put("user_language_locale", "ko");
        } else {
            SPUtils.put("user_language_locale", "zh-Hans");
        }
    }

    public static SDKApp getInstance() {
        return sdkApp;
    }
}
