package com.talnevex.beautysky.utils;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import com.talnevex.beautysky.dialogs.CommonDialog_Ok;

import java.util.ArrayList;

/**
 * Checks form fields in order and shows the message of the first one that fails.
 */
public class ViewsValidation {

    public static final String TAG = "Beautysky -> " + ViewsValidation.class.getSimpleName();

    private static ViewsValidation instance = new ViewsValidation();

    public static ViewsValidation getInstance() {
        return instance;
    }

    /**
     * False at the first failing field, after showing its message. A required field fails when its
     * trimmed text is empty or shorter than minLength; an e-mail field fails when its text is not
     * an e-mail address. An empty field that is not required passes.
     */
    public boolean validate(Context context, ArrayList<ValidationObject> validationObjects) {
        for (ValidationObject object : validationObjects) {
            String text = object.editText.getText().toString().trim();

            boolean failed;
            if (object.email) {
                failed = !Patterns.EMAIL_ADDRESS.matcher(text).matches();
            } else {
                failed = object.required && (text.isEmpty() || text.length() < object.minLength);
            }

            if (failed) {
                Log.d(TAG, "validate(): failed " + context.getString(object.messageRes));
                new CommonDialog_Ok(context, context.getString(object.messageRes)).show();
                return false;
            }
        }
        return true;
    }
}
