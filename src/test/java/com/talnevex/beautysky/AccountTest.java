/*
 * Drives the account screens of ActivityHome end to end against the StoreServer started by
 * AppTest. It covers login reached from My Orders and from Profile, forgot password, showing and
 * saving the profile, taking and uploading a picture, the permission request, and restarting in
 * another language. Helpers type into the top fragment's fields and click as a user would, and
 * each step waits in AppTest's looper loops until Retrofit's answer has reached the screen. After
 * a save, the store's state is checked directly through ApiClient. The default Locale is put back
 * after each test because switching language changes it for the whole JVM.
 */
package com.talnevex.beautysky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.ChooseImageDialog;
import com.talnevex.beautysky.dialogs.RestartApplicationDialog;
import com.talnevex.beautysky.fragments.ForgotPasswordFragment;
import com.talnevex.beautysky.fragments.LoginFragment;
import com.talnevex.beautysky.fragments.MyOrdersFragment;
import com.talnevex.beautysky.fragments.ProfileFragment;
import com.talnevex.beautysky.models.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class AccountTest extends AppTest {
    /**
     * JUnit makes a new instance for every test, so this holds the default Locale from before that
     * test's own changes.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private String token() {
        // This is the same key that AppTest.login writes; it reads null until some login stores a
        // token.
        return AppSettings.getInstance(activity).getStringValue("UserToken");
    }

    /**
     * Looks the field up in the top fragment's view, so it only reaches fields of the screen
     * currently shown.
     */
    private void type(int id, String text) {
        ((EditText) top().getView().findViewById(id)).setText(text);
    }

    /** Fills the top screen's e-mail (and password) and taps the button, as a user does. */
    private void submit(String email, String password, int button) {
        type(R.id.edtTxtEmail, email);
        // A null password skips that field, for the forgot password screen, which has only an
        // e-mail field.
        if (password != null) {
            type(R.id.edtTxtPassword, password);
        }
        click(top().getView().findViewById(button));
    }

    /** The message shows and stays: nothing went to the store to answer it. */
    private void assertCaught(int message) {
        waitForMessage(message);
        // The pause gives any store call time to answer; had one answered with its own dialog, the
        // check below would see that message instead.
        settle();
        assertEquals(activity.getString(message), latestDialogMessage());
    }

    /** Launches and lets Home's data come back before the test leaves it, as a user waits. */
    private void start() {
        launch();
        RecyclerView categories = activity.findViewById(R.id.rvCategories);
        // The adapter appears once Home's categories are in, so later clicks do not race that
        // first load.
        waitUntil(() -> categories.getAdapter() != null);
    }

    /** Waits until Profile holds the store's customer (a new User) and the country list. */
    private void waitForProfile(User before) {
        waitForTop(ProfileFragment.class);
        Spinner codes = top().getView().findViewById(R.id.spnrCountryCode);
        // Profile replaces the cached User with a new object when the store answers, so an
        // identity check spots the reload even if every field is equal. A selected phone code
        // shows that the country list has arrived too.
        waitUntil(() -> AppController.getInstance().getCachedUser() != before && codes.getSelectedItem() != null);
    }

    private void openLoginFromProfile() {
        start();
        click(R.id.btnProfile);
        waitForTop(LoginFragment.class);
    }

    private void openProfile() throws Exception {
        // Logging in before launch makes the Profile button open Profile directly instead of
        // Login.
        loginSara();
        User cached = AppController.getInstance().getCachedUser();
        start();
        click(R.id.btnProfile);
        waitForProfile(cached);
    }

    private String spinnerText(int id) {
        return ((TextView) ((Spinner) top().getView().findViewById(id)).getSelectedView()).getText().toString();
    }

    @Test
    public void loginFromMyOrdersStoresTheCustomerAndLoadsTheOrders() {
        start();
        click(R.id.btnMyOrders);
        waitForTop(LoginFragment.class);
        submit("sara@example.com", "secret1", R.id.btnLogin);

        // After login the app goes on to the screen that asked for it, My Orders, rather than back
        // to Home.
        waitForTop(MyOrdersFragment.class);
        assertEquals("sara@example.com", AppController.getInstance().getCachedUser().getEmail());
        assertTrue(token().length() > 0);
        RecyclerView orders = activity.findViewById(R.id.recyclerView);
        // The store holds two orders for this customer.
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
    }

    @Test
    public void wrongPasswordStoresNothing() {
        openLoginFromProfile();
        submit("sara@example.com", "wrong", R.id.btnLogin);

        // The store's refusal shows its message, and nothing from the failed answer is kept.
        waitForMessage(R.string.Incorrect_Username_Password);
        assertNull(token());
        assertNull(AppController.getInstance().getCachedUser());
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void emptyLoginFieldsAreCaught() {
        openLoginFromProfile();
        // With both fields empty the e-mail error comes first, so fields are checked in order and
        // only the first failure shows.
        submit("", "", R.id.btnLogin);
        assertCaught(R.string.Email_Error);
        submit("sara@example.com", "", R.id.btnLogin);
        assertCaught(R.string.Password_Error);
        assertNull(token());
    }

    @Test
    public void forgotPasswordForAKnownEmailSaysTheLinkWasSent() {
        openLoginFromProfile();
        click(top().getView().findViewById(R.id.txtForgotPassword));
        waitForTop(ForgotPasswordFragment.class);

        submit("sara@example.com", null, R.id.btnSubmit);
        waitForMessage(R.string.ForgotPassword_Success_Message);
    }

    @Test
    public void forgotPasswordBranches() {
        openLoginFromProfile();
        click(top().getView().findViewById(R.id.txtForgotPassword));
        waitForTop(ForgotPasswordFragment.class);

        submit("nobody@example.com", null, R.id.btnSubmit);
        // An unknown address goes to the store and comes back with this message.
        waitForMessage(R.string.User_Not_Exist);
        // An unsent address would come back User_Not_Exist from the store.
        submit("", null, R.id.btnSubmit);
        assertCaught(R.string.Email_Error);
        // There is no at sign, so the e-mail pattern rejects this locally.
        submit("sara.example.com", null, R.id.btnSubmit);
        assertCaught(R.string.Email_Invalid);
    }

    @Test
    public void profileShowsTheCustomerAndSavesChangedNames() throws Exception {
        openProfile();
        assertEquals("Sara", text(top().getView(), R.id.edtTxtFirstName));
        assertEquals("Hassan", text(top().getView(), R.id.edtTxtLastName));
        assertEquals("sara@example.com", text(top().getView(), R.id.edtTxtEmail));
        assertEquals("501234567", text(top().getView(), R.id.edtTxtPhone));
        // The store's country list is matched to the customer's country id and phone country code
        // to pick these entries.
        assertEquals("Saudi Arabia", spinnerText(R.id.spnrCountry));
        assertEquals("SA", spinnerText(R.id.spnrCountryCode));

        type(R.id.edtTxtFirstName, "Sarah");
        type(R.id.edtTxtLastName, "Haddad");
        click(R.id.btnUpdate);
        waitForMessage(R.string.Profile_Updated);
        // The screen then reloads the customer from the store.
        waitUntil(() -> "Haddad".equals(AppController.getInstance().getCachedUser().getLast_name()));

        // Reads the store's copy directly, so the check does not depend on the app's cache.
        User saved = ApiClient.getUserProfile(token()).execute().body().getUser();
        assertEquals("Sarah Haddad", saved.getFirst_name() + " " + saved.getLast_name());
        // Reopening Profile fetches the customer again and swaps the cached User, and
        // waitForProfile needs the old one as its reference.
        User before = AppController.getInstance().getCachedUser();
        click(R.id.btnProfile);
        waitForProfile(before);
        assertEquals("Sarah", text(top().getView(), R.id.edtTxtFirstName));
        assertEquals("Haddad", text(top().getView(), R.id.edtTxtLastName));
    }

    @Test
    public void phoneCodeIsTheCustomersWhenTheCountriesArriveAfterTheProfile() throws Exception {
        login("omar@example.com", "secret2");
        User cached = AppController.getInstance().getCachedUser();
        start();
        // Holding the countries call makes the profile answer land before the country list.
        store.hold("GET countries");
        click(R.id.btnProfile);
        waitForTop(ProfileFragment.class);
        // The cached User is replaced once the profile answer is in, while the countries are still
        // held.
        waitUntil(() -> AppController.getInstance().getCachedUser() != cached);
        store.release("GET countries");
        waitForProfile(cached);
        // The code selected once the list arrives late is this customer's own.
        assertEquals("AE", spinnerText(R.id.spnrCountryCode));
    }

    @Test
    public void profileSavesWithoutTheCountryListAndSaysWhenTheStoreRefuses() throws Exception {
        loginSara();
        User cached = AppController.getInstance().getCachedUser();
        // Every countries call fails from here on, so Profile never gets a list for its spinners.
        store.fail("GET countries");
        start();
        click(R.id.btnProfile);
        waitForTop(ProfileFragment.class);
        waitUntil(() -> AppController.getInstance().getCachedUser() != cached);
        // Gives the failed countries call time to come back before the edit.
        settle();
        // No phone country code to pick: the one the store holds stays.
        type(R.id.edtTxtFirstName, "Sarah");
        click(R.id.btnUpdate);
        waitForMessage(R.string.Profile_Updated);
        User saved = ApiClient.getUserProfile(token()).execute().body().getUser();
        // The saved phone country code is still SA, although no list could offer one.
        assertEquals("Sarah SA", saved.getFirst_name() + " " + saved.getPhone_country_code());

        // Now the profile update itself fails at the store.
        store.fail("PUT profile");
        type(R.id.edtTxtFirstName, "Sally");
        click(R.id.btnUpdate);
        assertCaught(R.string.Server_Error);
        // The store still holds the earlier name, so the failed save changed nothing.
        assertEquals("Sarah", ApiClient.getUserProfile(token()).execute().body().getUser().getFirst_name());
    }

    @Test
    public void emptyFirstNameIsCaught() throws Exception {
        openProfile();
        type(R.id.edtTxtFirstName, "");
        click(R.id.btnUpdate);
        assertCaught(R.string.First_Name_Error);
        // Nothing reached the store: the first name stays as it was.
        assertEquals("Sara", ApiClient.getUserProfile(token()).execute().body().getUser().getFirst_name());
    }

    @Test
    public void pickedPictureIsShownAndUploaded() throws Exception {
        // The permissions are granted before Profile opens, so tapping the picture opens the
        // chooser instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openProfile();
        ImageView picture = activity.findViewById(R.id.imgProfilePic);

        click(R.id.imgChangePic);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseImageDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtCamera));
        // The photo is 40 x 30 in one colour, so the shown crop and the stored upload can be told
        // apart by size.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // Answers the camera intent that the dialog started, with the photo in the "data" extra,
        // the way a camera returns a thumbnail.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // CircleTransform crops the shown picture to a 30 x 30 circle (the avatar is 48 x 48,
        // the store's pictures 64 x 64).
        // Picasso batches its results 200 ms apart on its own looper: let that time pass.
        waitUntil(() -> {
            // Advances the main looper's clock in 100 ms steps so Picasso's delayed delivery can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 30;
        });

        click(R.id.btnUpdate);
        waitForMessage(R.string.Profile_Updated);
        // The screen then reloads the customer, with the store's URL of the upload.
        waitUntil(() -> AppController.getInstance().getCachedUser().getProfile_image_url().endsWith(".jpg"));
        String url = AppController.getInstance().getCachedUser().getProfile_image_url();
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // The upload keeps the photo's 40 x 30 size, so the circle crop only changes what is
            // shown.
            assertEquals(40, served.getWidth());
            assertEquals(30, served.getHeight());
        }
    }

    @Test
    public void withoutPermissionsThePictureDialogDoesNotOpen() throws Exception {
        openProfile();
        click(R.id.imgChangePic);
        // Without granted permissions, the tap requests all three in this order and does not open
        // the chooser.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChooseImageDialog);
    }

    @Test
    public void languageYesRestartsInArabicOnTheProfileAndBackInEnglish() throws Exception {
        loginSara();
        start();
        // The Yes text is still English here; the Arabic strings are checked after the restart.
        restartInLanguage("ar", "Yes");
        assertScreenLanguage("الرئيسية", "تحديث", "المملكة العربية السعودية");
        assertEquals("بيوتي سكاي", activity.getTitle().toString());

        click(R.id.btnHome);
        RecyclerView categories = activity.findViewById(R.id.rvCategories);
        // The store sends three categories, and their names follow the new language.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        // Position 0 gets a view only after layout, so this waits for it before reading its name.
        waitUntil(() -> categories.getLayoutManager().findViewByPosition(0) != null);
        assertEquals("العناية بالبشرة", text(categories.getLayoutManager().findViewByPosition(0), R.id.txtName));

        // The dialog now shows Yes in Arabic, since the app restarted in that language.
        restartInLanguage("en", "نعم");
        assertScreenLanguage("Home", "Update", "Saudi Arabia");
    }

    /** Language, then Yes in the dialog (whose text is given), and ActivityHome restarted as asked on the profile. */
    private void restartInLanguage(String language, String yes) {
        // Kept so waitForProfile can tell when the restarted activity has loaded a new User.
        User before = AppController.getInstance().getCachedUser();
        click(R.id.btnLanguage);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RestartApplicationDialog);
        TextView txtYes = ShadowDialog.getLatestDialog().findViewById(R.id.txtYes);
        assertEquals(yes, txtYes.getText().toString());
        click(txtYes);

        // The language is saved before the restart, so the new activity starts in it.
        assertEquals(language, AppSettings.getInstance(activity).getLanguage());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // This extra tells the restarted ActivityHome to open Profile again, which waitForProfile
        // below confirms.
        assertTrue(restart.getBooleanExtra("FromMyAccount", false));
        ActivityController<ActivityHome> old = controller;
        // The new activity is set up before the old one is destroyed. controller is swapped so
        // that AppTest's teardown destroys the new one.
        controller = Robolectric.buildActivity(ActivityHome.class, restart).setup();
        old.pause().stop().destroy();
        activity = controller.get();
        waitForProfile(before);
    }

    /** The Home button and the profile's Update button from the app's texts, and the store's name of the customer's country. */
    private void assertScreenLanguage(String home, String update, String country) {
        // The Home button belongs to the activity, not to the top fragment, so it is read from the
        // window.
        assertEquals(home, text(activity.getWindow().getDecorView(), R.id.btnHome));
        assertEquals(update, text(top().getView(), R.id.btnUpdate));
        // The list cached in the other language shows until the store's answer replaces it.
        Spinner countries = top().getView().findViewById(R.id.spnrCountry);
        waitUntil(() -> countries.getSelectedView() != null && country.equals(((TextView) countries.getSelectedView()).getText().toString()));
    }

    @Test
    public void languageNoChangesNothing() {
        start();
        click(R.id.btnLanguage);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtNo));

        // No dismisses the dialog without restarting: the language stays en and no activity
        // starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("en", AppSettings.getInstance(activity).getLanguage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
