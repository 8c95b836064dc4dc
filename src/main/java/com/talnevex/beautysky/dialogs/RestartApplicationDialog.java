/*
 * Asks the user to confirm restarting the app after a language change. Yes applies the new locale,
 * clears the cached country list, opens ActivityHome and finishes the current activity. No only
 * closes the dialog. The dialog is 80% of the device width and also closes when the user touches
 * outside it.
 */
package com.talnevex.beautysky.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevex.beautysky.ActivityHome;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.utils.Helper;

public class RestartApplicationDialog extends Dialog implements View.OnClickListener {

    Context activity;
    String language;

    // Controls
    TextView txtNo;
    TextView txtYes;

    /**
     * The context must actually be an Activity, because the Yes branch casts it to one in order to
     * finish it. Any other Context would throw a ClassCastException there.
     */
    public RestartApplicationDialog(Context activity, String language) {
        super(activity);
        this.activity =activity;
        this.language = language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_restart_application);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        int width = (int)(AppController.getInstance().getDeviceWidth() * 0.8); // 80% of device width
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        txtYes = findViewById(R.id.txtYes);
        txtNo = findViewById(R.id.txtNo);

        txtYes.setOnClickListener(this);
        txtNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtYes:
                // The dialog is dismissed before its owning activity is finished, so its window is
                // not still attached when that activity goes away.
                dismiss();

                Helper.setLocale(activity, language);
                // The cached countries are named in the old language: the new screen fetches them again.
                AppController.getInstance().setCountries(null);
                Intent intent = new Intent(activity, ActivityHome.class);
                // ActivityHome receives the boolean true under the key "FromMyAccount". The locale
                // was applied earlier, before this screen is started.
                intent.putExtra("FromMyAccount",true);
                activity.startActivity(intent);
                ((Activity)activity).finish();
                break;

            case R.id.txtNo:
                dismiss();
                break;
        }
    }
}
