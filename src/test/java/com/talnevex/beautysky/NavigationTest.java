package com.talnevex.beautysky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talnevex.beautysky.fragments.CartFragment;
import com.talnevex.beautysky.fragments.DealsFragment;
import com.talnevex.beautysky.fragments.HomeFragment;
import com.talnevex.beautysky.fragments.LoginFragment;
import com.talnevex.beautysky.fragments.MyAddressFragment;
import com.talnevex.beautysky.fragments.MyOrdersFragment;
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
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);

        int[] entries = {R.id.btnHome, R.id.btnDeals, R.id.btnSearch, R.id.btnCart, R.id.btnWishList,
                R.id.btnMyOrders, R.id.btnMyAddresses, R.id.btnProfile, R.id.btnLanguage};
        for (int entry : entries) {
            assertEquals(View.VISIBLE, activity.findViewById(entry).getVisibility());
        }

        assertOpens(R.id.btnDeals, DealsFragment.class);
        assertOpens(R.id.btnSearch, SearchFragment.class);
        assertOpens(R.id.btnCart, CartFragment.class);
        // Logged out, these screens put the login screen on top of themselves.
        assertOpens(R.id.btnWishList, LoginFragment.class);
        assertOpens(R.id.btnMyOrders, LoginFragment.class);
        assertOpens(R.id.btnMyAddresses, LoginFragment.class);
        assertOpens(R.id.btnProfile, LoginFragment.class);

        loginSara();
        assertOpens(R.id.btnWishList, WishListFragment.class);
        assertOpens(R.id.btnMyOrders, MyOrdersFragment.class);
        assertOpens(R.id.btnMyAddresses, MyAddressFragment.class);
        assertOpens(R.id.btnProfile, ProfileFragment.class);
        assertOpens(R.id.btnHome, HomeFragment.class);
    }

    @Test
    public void leavingHomeBeforeItsAnswerArrivesKeepsTheAppRunning() {
        store.hold("GET home");
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        activity = controller.get();
        waitForTop(HomeFragment.class);
        RecyclerView categories = activity.findViewById(R.id.rvCategories);
        click(R.id.btnDeals);
        waitForTop(DealsFragment.class);

        // Home's answer lands on the screen that was left.
        store.release("GET home");
        waitUntil(() -> categories.getAdapter() != null);
        settle();
        assertTrue(top() instanceof DealsFragment && top().isResumed());
    }

    private void assertOpens(int entry, Class<? extends Fragment> screen) {
        click(entry);
        waitForTop(screen);
        settle();
        assertTrue(top().isResumed());
    }
}
