/*
 * Offers three choices in a dialog 80% as wide as the device: camera, gallery and cancel. Camera
 * and gallery each start an activity for result on the Activity passed in, using a request code
 * from ActivityHome, and then dismiss the dialog. Cancel only dismisses it.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevex.beautysky.ActivityHome;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;

/**
 * Lets the user take a picture with the camera or pick one from the gallery. The result goes to
 * the activity's onActivityResult (ActivityHome), which hands it to its MediaSelectedListener.
 */
public class ChooseImageDialog extends Dialog implements View.OnClickListener {

    Activity activity;

    // Controls
    TextView txtCamera;
    TextView txtGallery;
    TextView txtCancel;

    public ChooseImageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_image);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // The cast truncates. For example, a width of 1080 gives 864.
        int width = (int)(AppController.getInstance().getDeviceWidth() * 0.8); // 80% of device width
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        txtCamera = findViewById(R.id.txtCamera);
        txtGallery = findViewById(R.id.txtGallery);
        txtCancel = findViewById(R.id.txtCancel);

        txtCamera.setOnClickListener(this);
        txtGallery.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtCamera:
                // No output URI is given, so the camera app returns only a small bitmap in the
                // result's extras.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ActivityHome.REQUEST_CAMERA);
                // The dialog is dismissed right away; the result arrives later in the activity.
                dismiss();
                break;

            case R.id.txtGallery:
                // ACTION_PICK on the external images URI returns the chosen image's content URI as
                // the result data.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ActivityHome.REQUEST_GALLERY);
                dismiss();
                break;

            case R.id.txtCancel:
                dismiss();
                break;
        }
    }
}
