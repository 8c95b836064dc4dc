/*
 * Static helpers for screens: a connectivity check with its error dialog, the store's language id
 * for the saved language, switching the app locale, and turning a Bitmap into Base64 JPEG text.
 * setLocale writes the language to AppSettings and getLanguageCode reads it from there, so the id
 * sent follows the last setLocale call.
 */
package com.talnevex.beautysky.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.CommonDialog_Ok;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Small helpers shared by the screens: network state, language and image encoding.
 */
public class Helper {

    public static final String TAG = "Beautysky -> " + Helper.class.getSimpleName();

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case reads as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkError(Context context) {
        new CommonDialog_Ok(context, context.getString(R.string.Network_Error)).show();
    }

    /**
     * The store's language id of the app language: "2" Arabic, "1" English.
     */
    public static String getLanguageCode(Context context) {
        // Anything but "ar", including null when nothing is saved, maps to English.
        if ("ar".equals(AppSettings.getInstance(context).getLanguage())) {
            return "2";
        }
        return "1";
    }

    /**
     * Stores the language and applies it to the context's and the application's resources. The
     * device's country is kept, so AppController.getUserCountry still finds it.
     */
    public static void setLocale(Context context, String language) {
        Log.d(TAG, "setLocale(): " + language);
        AppSettings.getInstance(context).setLanguage(language);

        // Only the language changes: with a default of en_SA, "ar" gives ar_SA.
        Locale locale = new Locale(language, Locale.getDefault().getCountry());
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        // The application's Resources can differ from an Activity's, so both get the new locale.
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        // Works on a copy, so the live configuration is only changed through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String EncodeTobase64(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // NO_WRAP gives one line with no line breaks; the quality of 100 above makes the largest
        // JPEG.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
}
