package com.talnevex.beautysky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.LoginResponse;
import com.talnevex.beautysky.db.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * Base of the app's tests: a fresh store stand-in on the app's port for each test, ActivityHome
 * started under Robolectric, and waits that run the main looper until Retrofit's callbacks have
 * landed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StoreServer store;
    protected ActivityController<ActivityHome> controller;
    protected ActivityHome activity;

    @Before
    public void startStore() {
        // The stand-in listens where the app's setting points.
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        store = StoreServer.start(Uri.parse(baseUrl).getPort());
    }

    @After
    public void stopStore() {
        idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (store != null) {
            store.stop();
        }
    }

    /** Starts ActivityHome as the launcher does, and waits for the first screen's calls. */
    protected ActivityHome launch() {
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        activity = controller.get();
        // A user waits for the first screen to load before tapping on.
        waitUntil(() -> top() != null && top().getView() != null
                && top().getView().findViewById(R.id.progressLayout).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Logs a customer in through the store's login call, as LoginFragment stores it. */
    protected void login(String email, String password) throws Exception {
        LoginResponse response = ApiClient.login(RequestModel.getLoginRequest(email, password)).execute().body();
        AppSettings.getInstance(AppController.getInstance()).setStringValue("UserToken", response.getToken());
        AppController.getInstance().setUser(response.getUser());
    }

    protected void loginSara() throws Exception {
        login("sara@example.com", "secret1");
    }

    /** Runs the main looper (and ButterKnife's click debounce reset) until nothing is pending. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Lets the calls that a screen started come back before the test goes on, as a user waits. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Clicks a view and lets the click and its debounce reset run. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    /** The fragment on top of R.id.contentView. */
    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    protected void waitForTop(Class<? extends Fragment> type) {
        waitUntil(() -> type.isInstance(top()) && top().getView() != null);
    }

    /** Waits for a dialog whose message view shows the given string resource. */
    protected void waitForMessage(int stringRes) {
        String text = activity.getString(stringRes);
        waitUntil(() -> text.equals(latestDialogMessage()));
    }

    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.txtMessage);
        return message == null ? null : message.getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
