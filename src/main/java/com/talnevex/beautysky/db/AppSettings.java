package com.talnevex.beautysky.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnevex.beautysky.AppController;

/**
 * The app's stored settings (SharedPreferences "BeautySky"): login token, currency and language.
 */
public class AppSettings {

    public static final String TAG = "Beautysky -> " + AppSettings.class.getSimpleName();

    private static final String PREFS_NAME = "BeautySky";

    private SharedPreferences preferences;

    private AppSettings(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /**
     * Null when the key was never set.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored currency id, 12 (SAR) until another is stored.
     */
    public int getCurrencyId() {
        return preferences.getInt("CurrencyId", 12);
    }

    /**
     * "en" or "ar"; "en" until another is stored.
     */
    public String getLanguage() {
        return preferences.getString("Language", "en");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("Language", language).apply();
    }

    /**
     * Logs out: drops the token and the cached user.
     */
    public void removeLogin() {
        Log.d(TAG, "removeLogin()");
        preferences.edit().remove("UserToken").apply();
        AppController.getInstance().setUser(null);
    }
}
