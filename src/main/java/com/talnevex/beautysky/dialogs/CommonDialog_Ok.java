/*
 * Shows a single-button message box that is 80% of the device width, with an optional title.
 * Tapping OK or touching outside the box closes it.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;

public class CommonDialog_Ok extends Dialog implements View.OnClickListener {

    Context activity;
    String title;
    String message;

    // Controls
    TextView txtTitle;
    TextView txtMessage;
    TextView txtOk;

    /**
     * Using the message-only constructor gives an empty title, which onCreate turns into a hidden
     * title row.
     */
    public CommonDialog_Ok(Context activity, String message) {
        super(activity);
        this.activity = activity;
        this.title = "";
        this.message = message;
    }

    public CommonDialog_Ok(Context activity, String title, String message) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_ok);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // The cast drops any fraction, so a device width of 1080 gives 864 and a width of 1081
        // gives 864 as well, from 864.8.
        int width = (int)(AppController.getInstance().getDeviceWidth() * 0.8); // 80% of device width
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        txtTitle = findViewById(R.id.txtTitle);
        txtMessage = findViewById(R.id.txtMessage);
        txtOk = findViewById(R.id.txtOk);

        // Null, empty and whitespace-only titles all count as blank, so a title of "  " hides the
        // row. GONE also frees its space in the layout.
        if (title != null && title.trim().length() > 0) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        txtMessage.setText(message);

        txtOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtOk:
                dismiss();
                break;
        }
    }

}
