package com.talnevex.beautysky.utils;

import android.widget.EditText;

/**
 * One field to check with ViewsValidation: either a length check (minLength, required) or an
 * e-mail check, and the message shown when it fails.
 */
public class ValidationObject {

    // Read by ViewsValidation.
    EditText editText;
    int minLength;
    boolean required;
    boolean email;
    int messageRes;

    public ValidationObject(EditText editText, int minLength, boolean required, int messageRes) {
        this.editText = editText;
        this.minLength = minLength;
        this.required = required;
        this.messageRes = messageRes;
    }

    public ValidationObject(EditText editText, boolean email, int messageRes) {
        this.editText = editText;
        this.email = email;
        this.messageRes = messageRes;
    }
}
