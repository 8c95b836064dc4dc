/*
 * Shows one image from a URL, full screen, in a PhotoView so that it can be zoomed. The image is
 * loaded by Picasso. The close button or a touch outside the image dismisses the dialog.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.talnevex.beautysky.R;

public class ZoomImageDialog extends Dialog implements View.OnClickListener {

    Activity activity;
    String imageUrl;

    // Controls
    ImageView imgClose;
    PhotoView photoView;

    /**
     * The link is only stored here and is not loaded until onCreate runs.
     */
    public ZoomImageDialog(Activity activity, String imageLink) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageLink;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zoom_image);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);

        imgClose = findViewById(R.id.imgClose);
        photoView = findViewById(R.id.photoView);

        // Picasso loads the image in the background. The view shows plain white while the image
        // loads and stays white if loading fails, so a bad link gives a blank white area with no
        // message.
        Picasso.with(activity)
                .load(imageUrl)
                .placeholder(R.color.White)
                .error(R.color.White)
                .into(photoView);

        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgClose:
                dismiss();
                break;
        }
    }
}
