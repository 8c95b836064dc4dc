package com.talnevex.beautysky;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.models.Country;
import com.talnevex.beautysky.models.Currency;
import com.talnevex.beautysky.models.User;
import com.talnevex.beautysky.models.WishListItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The application. Holds what the screens share while the app runs: cart count, country list,
 * logged-in user, checkout state and the wish-list info.
 */
public class AppController extends Application {

    public static final String TAG = "Beautysky -> " + AppController.class.getSimpleName();

    private static AppController mInstance;

    private int cartCount = 0;
    private ArrayList<Country> countries;
    private User user;
    private boolean completeCheckout = false;
    private String completedOrderId;
    private ArrayList<WishListItem> wishInfo;

    // The running home screen, so a new cart count shows on its cart button at once.
    private ActivityHome activityHome;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        mInstance = this;
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public boolean checkLoginStatus(Context context) {
        return AppSettings.getInstance(context).getStringValue("UserToken") != null;
    }

    // Set by ActivityHome in onResume, cleared (null) in onPause.
    public void setActivityHome(ActivityHome activityHome) {
        this.activityHome = activityHome;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        Log.d(TAG, "setCartCount(): " + cartCount);
        this.cartCount = cartCount;
        if (activityHome != null) {
            activityHome.showCartCount();
        }
    }

    /**
     * Null until a country list was fetched.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    /**
     * Null when the list is not loaded or holds no country with this id.
     */
    public Country getCountry(int id) {
        if (countries != null) {
            for (Country country : countries) {
                if (country.getId() == id) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * The country whose country_code is the device locale's country, else null.
     */
    public Country getUserCountry() {
        String countryCode = Locale.getDefault().getCountry();
        Log.d(TAG, "getUserCountry(): " + countryCode);
        if (countries != null && countryCode != null && !countryCode.isEmpty()) {
            for (Country country : countries) {
                if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * The store serves no currency list and nothing else fills one, so no Currency is known here:
     * this is always null, and the screens then show their SAR string (currency 12).
     */
    public Currency getCurrency(int id) {
        Log.d(TAG, "getCurrency(): no currency list, id " + id);
        return null;
    }

    /**
     * The logged-in user as last fetched; not getUser, which ContextWrapper already has.
     */
    public User getCachedUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isCompleteCheckout() {
        return completeCheckout;
    }

    public void setCompleteCheckout(boolean completeCheckout) {
        this.completeCheckout = completeCheckout;
    }

    public String getCompletedOrderId() {
        return completedOrderId;
    }

    public void setCompletedOrderId(String completedOrderId) {
        this.completedOrderId = completedOrderId;
    }

    public void setWishInfo(ArrayList<WishListItem> wishInfo) {
        this.wishInfo = wishInfo;
    }

    public boolean isFavouriteProduct(int productId) {
        return getWishListId(productId) != 0;
    }

    /**
     * The id of the wish-list entry of this product, 0 when it is not in the wish list.
     */
    public int getWishListId(int productId) {
        if (wishInfo != null) {
            for (WishListItem item : wishInfo) {
                if (item.getProduct_id() == productId) {
                    return item.getId();
                }
            }
        }
        return 0;
    }

    public void removeFromWishList(int wishId) {
        if (wishInfo != null) {
            for (int i = 0; i < wishInfo.size(); i++) {
                if (wishInfo.get(i).getId() == wishId) {
                    wishInfo.remove(i);
                    break;
                }
            }
        }
    }
}
