package com.talnevex.beautysky.utils;

import android.net.Uri;

/**
 * Values shared between screens.
 */
public class Constants {

    // Uri of the picture last picked through ChooseImageDialog (set by ActivityHome).
    public static Uri imageUri;
}
