/*
 * Hosts the app's top-level screens. onCreate applies the stored language, wires the button row to
 * onClick and shows the home or profile fragment; every later switch goes through showScreen,
 * which clears the back stack before replacing contentView. While resumed, the activity registers
 * itself with AppController, so a changed cart count redraws the cart button through
 * showCartCount. It also turns a camera or gallery result into a Bitmap for the one registered
 * MediaSelectedListener, storing the image Uri in Constants.imageUri before the listener is
 * called.
 */
package com.talnevex.beautysky;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.RestartApplicationDialog;
import com.talnevex.beautysky.fragments.CartFragment;
import com.talnevex.beautysky.fragments.DealsFragment;
import com.talnevex.beautysky.fragments.HomeFragment;
import com.talnevex.beautysky.fragments.MyAddressFragment;
import com.talnevex.beautysky.fragments.MyOrdersFragment;
import com.talnevex.beautysky.fragments.ProfileFragment;
import com.talnevex.beautysky.fragments.SearchFragment;
import com.talnevex.beautysky.fragments.WishListFragment;
import com.talnevex.beautysky.utils.Constants;
import com.talnevex.beautysky.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The launcher. A row of buttons opens the top-level screens in contentView, where every screen
 * is added. It also receives the camera / gallery result of ChooseImageDialog.
 */
public class ActivityHome extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "Beautysky -> " + ActivityHome.class.getSimpleName();

    // Request codes of ChooseImageDialog.
    public static final int REQUEST_CAMERA = 101;
    /**
     * onActivityResult tells camera from gallery by these codes; any other request code leaves the
     * bitmap null and the listener uncalled.
     */
    public static final int REQUEST_GALLERY = 102;

    /**
     * Receives the decoded picture from onActivityResult, only ever with a non-null Bitmap.
     */
    public interface MediaSelectedListener {
        void mediaSelected(Bitmap bitmap);
    }

    /**
     * Holds one listener at a time: setting a new one replaces the old one, and a late remove by
     * the old one leaves the newer one in place.
     */
    private MediaSelectedListener mediaSelectedListener;

    /**
     * Kept as a field because showCartCount rewrites its text on every count change, not only in
     * onCreate.
     */
    Button btnCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language must be applied before the layout inflates.
        Helper.setLocale(this, AppSettings.getInstance(this).getLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The title was read from the manifest before the language was applied.
        setTitle(R.string.app_name);
        Log.d(TAG, "onCreate()");

        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnDeals).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.btnWishList).setOnClickListener(this);
        findViewById(R.id.btnMyOrders).setOnClickListener(this);
        findViewById(R.id.btnMyAddresses).setOnClickListener(this);
        findViewById(R.id.btnProfile).setOnClickListener(this);
        findViewById(R.id.btnLanguage).setOnClickListener(this);
        btnCart = findViewById(R.id.btnCart);
        btnCart.setOnClickListener(this);

        // A restored activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // After a language change RestartApplicationDialog reopens the profile.
            if (getIntent().getBooleanExtra("FromMyAccount", false)) {
                showScreen(new ProfileFragment());
            } else {
                showScreen(new HomeFragment());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so AppController's setCartCount redraws
        // the button only while this screen is in front; a change made while paused is picked up
        // by the showCartCount call below.
        AppController.getInstance().setActivityHome(this);
        showCartCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so setCartCount stops calling showCartCount on this activity while it is paused
        // or gone.
        AppController.getInstance().setActivityHome(null);
    }

    /**
     * Shows AppController's cart count on the cart button.
     */
    public void showCartCount() {
        int count = AppController.getInstance().getCartCount();
        // Zero and negative counts both show the plain label; a count of 3 is formatted into
        // Cart_Count.
        if (count > 0) {
            btnCart.setText(getString(R.string.Cart_Count, count));
        } else {
            btnCart.setText(R.string.Cart);
        }
    }

    @Override
    public void onClick(View v) {
        // Each screen button builds a fresh fragment, so returning to a screen starts it anew
        // instead of bringing back the earlier instance.
        switch (v.getId()) {
            case R.id.btnHome:
                showScreen(new HomeFragment());
                break;
            case R.id.btnDeals:
                showScreen(new DealsFragment());
                break;
            case R.id.btnSearch:
                showScreen(new SearchFragment());
                break;
            case R.id.btnCart:
                showScreen(new CartFragment());
                break;
            case R.id.btnWishList:
                showScreen(new WishListFragment());
                break;
            case R.id.btnMyOrders:
                showScreen(new MyOrdersFragment());
                break;
            case R.id.btnMyAddresses:
                showScreen(new MyAddressFragment());
                break;
            case R.id.btnProfile:
                showScreen(new ProfileFragment());
                break;
            case R.id.btnLanguage:
                // Toggles between two codes: a stored "en" becomes "ar", and anything else, "ar"
                // or an unset value, becomes "en". Calling equals on the literal keeps a null
                // setting from throwing.
                String language = "en".equals(AppSettings.getInstance(this).getLanguage()) ? "ar" : "en";
                new RestartApplicationDialog(this, language).show();
                break;
        }
    }

    /**
     * Replaces whatever is shown, the screens stacked on top included, with this screen.
     */
    private void showScreen(Fragment fragment) {
        Log.d(TAG, "showScreen(): " + fragment.getClass().getSimpleName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so screens pushed on top of
        // the current one are gone too. Popping immediately means the replace below starts from an
        // empty stack.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so Back from a top-level screen leaves the activity.
        // commitAllowingStateLoss does not throw when called after the state was saved, but the
        // change may then be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
    }

    public void setOnMediaSelectedListener(MediaSelectedListener listener) {
        this.mediaSelectedListener = listener;
    }

    /**
     * Drops the listener unless another has taken its place since.
     */
    public void removeOnMediaSelectedListener(MediaSelectedListener listener) {
        // Compared by reference, so only the listener currently set can clear itself.
        if (this.mediaSelectedListener == listener) {
            this.mediaSelectedListener = null;
        }
    }

    /**
     * The picture taken or picked through ChooseImageDialog goes to the listener as a Bitmap, with
     * Constants.imageUri set to its Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(): " + requestCode + ", " + resultCode);

        // A cancelled pick or a missing Intent ends here, without touching Constants.imageUri or
        // calling the listener.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        Bitmap bitmap = null;
        try {
            // The camera branch needs the extras, since the thumbnail is read from the "data"
            // extra.
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    // The camera returns only a thumbnail; without a Uri it is saved to a cache file.
                    Constants.imageUri = data.getData() != null ? data.getData() : saveToCacheFile(bitmap);
                }
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                Uri uri = data.getData();
                // try-with-resources closes the stream even when decoding throws. decodeStream
                // returns null for data it cannot decode; imageUri is still set then, but the
                // listener is skipped.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                Constants.imageUri = uri;
            }
        } catch (Exception ex) {
            // Any failure, such as an unreadable Uri or a failed cache write, is only logged. The
            // bitmap keeps whatever was assigned before the throw, so a camera thumbnail whose
            // cache write failed still reaches the listener, with Constants.imageUri left
            // unchanged.
            Log.d(TAG, "onActivityResult Exception: " + ex.getMessage());
        }

        // No listener registered means the picture is dropped, even though Constants.imageUri has
        // already been updated.
        if (bitmap != null && mediaSelectedListener != null) {
            mediaSelectedListener.mediaSelected(bitmap);
        }
    }

    private Uri saveToCacheFile(Bitmap bitmap) throws Exception {
        // Uses one fixed name in the cache directory, so each camera result overwrites the last
        // one, and any earlier Uri from here then points at the newest image.
        File file = new File(getCacheDir(), "camera_image.jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality, which keeps loss small when re-encoding an
            // already small thumbnail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        return Uri.fromFile(file);
    }
}
