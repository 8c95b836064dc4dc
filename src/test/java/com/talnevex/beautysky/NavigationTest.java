/*
 * Checks moving between ActivityHome's screens: each home entry opens its screen, and the entries
 * that need an account open the login screen until Sara logs in. Other tests use the store's hold,
 * fail and release on a named call to keep a request waiting. The user leaves the screen, and then
 * the delayed error is let through. Each run passes when the screen the user moved to is still on
 * top and resumed after that error arrives.
 */
package com.talnevex.beautysky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.fragments.CartFragment;
import com.talnevex.beautysky.fragments.DealsFragment;
import com.talnevex.beautysky.fragments.ForgotPasswordFragment;
import com.talnevex.beautysky.fragments.HomeFragment;
import com.talnevex.beautysky.fragments.LoginFragment;
import com.talnevex.beautysky.fragments.MyAddressFragment;
import com.talnevex.beautysky.fragments.MyOrdersFragment;
import com.talnevex.beautysky.fragments.ProductsByCategoryFragment;
import com.talnevex.beautysky.fragments.ProfileFragment;
import com.talnevex.beautysky.fragments.SearchFragment;
import com.talnevex.beautysky.fragments.WishListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends AppTest {

    @Test
    public void homeShowsTheStoreAndEachEntryOpensItsScreen() throws Exception {
        launch();
        waitForTop(HomeFragment.class);
        RecyclerView categories = activity.findViewById(R.id.rvCategories);
        // The store serves three categories, so waiting for exactly three rows means the home data
        // has loaded.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);

        int[] entries = {R.id.btnHome, R.id.btnDeals, R.id.btnSearch, R.id.btnCart, R.id.btnWishList,
                R.id.btnMyOrders, R.id.btnMyAddresses, R.id.btnProfile, R.id.btnLanguage};
        for (int entry : entries) {
            // All nine entries must be visible whether or not anyone is logged in.
            assertEquals(View.VISIBLE, activity.findViewById(entry).getVisibility());
        }

        assertOpens(R.id.btnDeals, DealsFragment.class);
        assertOpens(R.id.btnSearch, SearchFragment.class);
        assertOpens(R.id.btnCart, CartFragment.class);
        // Logged out, these screens put the login screen on top of themselves.
        assertOpens(R.id.btnWishList, LoginFragment.class);
        // Each of the account entries opens the login screen while logged out.
        assertOpens(R.id.btnMyOrders, LoginFragment.class);
        assertOpens(R.id.btnMyAddresses, LoginFragment.class);
        assertOpens(R.id.btnProfile, LoginFragment.class);

        loginSara();
        // After login, the same entries open their own screens.
        assertOpens(R.id.btnWishList, WishListFragment.class);
        assertOpens(R.id.btnMyOrders, MyOrdersFragment.class);
        assertOpens(R.id.btnMyAddresses, MyAddressFragment.class);
        assertOpens(R.id.btnProfile, ProfileFragment.class);
        assertOpens(R.id.btnHome, HomeFragment.class);
    }

    @Test
    public void leavingHomeBeforeItsAnswerArrivesKeepsTheAppRunning() {
        // Holding and failing "GET home" before the activity is built keeps the first home request
        // waiting until it is released, and makes it fail when it is. The activity is built
        // directly here instead of through launch().
        store.hold("GET home");
        store.fail("GET home");
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        activity = controller.get();
        waitForTop(HomeFragment.class);
        click(R.id.btnDeals);
        waitForTop(DealsFragment.class);

        // Home's answer, an error, lands on the screen that was left.
        store.release("GET home");
        // Settling lets the released error be delivered while Deals is on top.
        settle();
        // Deals must still be on top and resumed after Home's error arrives.
        assertTrue(top() instanceof DealsFragment && top().isResumed());
    }

    @Test
    public void leavingAnyScreenBeforeItsAnswerArrivesKeepsTheAppRunning() throws Exception {
        launch();
        click(R.id.btnProfile);
        waitForTop(LoginFragment.class);
        click(top().getView().findViewById(R.id.txtForgotPassword));
        waitForTop(ForgotPasswordFragment.class);
        ((EditText) top().getView().findViewById(R.id.edtTxtEmail)).setText("sara@example.com");
        // Sends the forgot-password request while logged out, then leaves before its answer.
        leaveBeforeTheAnswer("POST forgot_password", () -> click(top().getView().findViewById(R.id.btnSubmit)));

        // Each case below starts from Home, because leaveBeforeTheAnswer always returns there.
        loginSara();
        ApiClient.addToWishList(AppSettings.getInstance(activity).getStringValue("UserToken"),
                RequestModel.getAddToCartRequest(1, 1, null)).execute();
        // The wish-list entry added above gives the wish-list case a row whose add-to-cart button
        // can be tapped.
        leaveBeforeTheAnswer("POST cart", () -> {
            click(row(R.id.rvCategories, 0));
            waitForTop(ProductsByCategoryFragment.class);
            click(row(R.id.rvProducts, 0).findViewById(R.id.btnAddToCart));
        });
        leaveBeforeTheAnswer("POST cart", () -> {
            click(R.id.btnWishList);
            waitForTop(WishListFragment.class);
            click(row(R.id.rvProducts, 0).findViewById(R.id.btnAddToCart));
        });
        // The remaining cases each start one call from a Home entry or a Home list row and leave
        // before it answers.
        leaveBeforeTheAnswer("GET products/{id}", () -> click(row(R.id.rvBestDeals, 0)));
        leaveBeforeTheAnswer("POST products/search", () -> click(row(R.id.rvBrands, 0)));
        leaveBeforeTheAnswer("POST products/search", () -> click(R.id.btnDeals));
        leaveBeforeTheAnswer("POST products/search", () -> click(R.id.btnSearch));
        leaveBeforeTheAnswer("GET cart", () -> click(R.id.btnCart));
        leaveBeforeTheAnswer("GET orders", () -> click(R.id.btnMyOrders));
        leaveBeforeTheAnswer("GET addresses", () -> click(R.id.btnMyAddresses));
        leaveBeforeTheAnswer("GET profile", () -> click(R.id.btnProfile));
    }

    /** The call waits and then fails; the user goes Home before it answers. */
    private void leaveBeforeTheAnswer(String call, Runnable action) {
        // Order matters: the call is held and marked to fail before the action, so the request the
        // action sends waits. The first settle lets it go out, and only after Home is on top is it
        // released, so its error reaches a screen that was left.
        store.hold(call);
        store.fail(call);
        action.run();
        settle();
        click(R.id.btnHome);
        waitForTop(HomeFragment.class);
        store.release(call);
        settle();
        assertTrue(top() instanceof HomeFragment && top().isResumed());
    }

    /** Row i of a list on the top screen, once laid out. */
    private View row(int list, int i) {
        // Looks the list up on the current top screen each time, so the same id can be read on
        // different screens.
        RecyclerView rows = top().getView().findViewById(list);
        // Waits for both the adapter and the laid-out row, because the lists are filled after
        // their store calls answer.
        waitUntil(() -> rows.getAdapter() != null && rows.getLayoutManager().findViewByPosition(i) != null);
        return rows.getLayoutManager().findViewByPosition(i);
    }

    private void assertOpens(int entry, Class<? extends Fragment> screen) {
        click(entry);
        waitForTop(screen);
        // Settling before the check lets the screen finish starting, so isResumed() reflects its
        // final state.
        settle();
        assertTrue(top().isResumed());
    }
}
