// Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers), which is not
// served here. It only writes each custom event to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    public static final String TAG = "Beautysky -> " + Answers.class.getSimpleName();

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "logCustom(): " + event.getEventName() + " " + event.getCustomAttributes());
    }
}
