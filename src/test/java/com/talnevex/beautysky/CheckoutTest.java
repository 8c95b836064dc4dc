/*
 * Runs the cart, coupon, address and checkout screens against the store server. The cart is seeded
 * straight through ApiClient with the saved token, and both the figures on screen and the store's
 * own records are checked. Helpers chain: openCheckout calls start, then openCartScreen, then taps
 * place order and waits for either spinner to get an adapter. openCart stops at the cart screen.
 * Each test logs in before adding to the cart, since token() reads the saved token, and
 * letCallsReturn settles the last screen after every test.
 */
package com.talnevex.beautysky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.AddAddressDialog;
import com.talnevex.beautysky.fragments.CartFragment;
import com.talnevex.beautysky.fragments.CheckoutFragment;
import com.talnevex.beautysky.fragments.HomeFragment;
import com.talnevex.beautysky.fragments.MyAddressFragment;
import com.talnevex.beautysky.fragments.ThankyouFragment;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.CartItem;
import com.talnevex.beautysky.models.Order;
import com.talnevex.beautysky.models.WishListItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.PaidGateway;

/** Cart, coupon and checkout as a customer runs them, with both payment paths. */
public class CheckoutTest extends AppTest {

    /**
     * Two lines go in through the store, one with a size attribute. Each row shows name,
     * attributes, price and quantity, and the totals start at 166.0. Increase, decrease, delete
     * and move to wish list each change the store as read back by storeCart().
     */
    @Test
    public void cartShowsItemsAndTotalsAndChangesThemOnTheStore() throws Exception {
        loginSara();
        // Product 2 twice with attribute 21 set to value 211, shown below as "Size: 50 ml".
        addToCart(2, 2, new CartAttributes(21, "211"));
        addToCart(3, 1);
        RecyclerView rows = openCart();
        assertEquals("Hydrating Day Cream|Size: 50 ml|65.5|2", rowText(row(rows, 0)));
        assertEquals("Gentle Foam Cleanser||35.0|1", rowText(row(rows, 1)));
        // 2 x 65.5 + 1 x 35.0
        assertScreen("2", R.id.txtCartItemCount, "166.0", R.id.txtCartTotal, "166.0", R.id.txtGrandTotal);

        click(row(rows, 0).findViewById(R.id.txtIncrease));
        // Three of the cream: 3 x 65.5 + 35.0 = 231.5.
        waitUntil(() -> screenText(R.id.txtCartTotal).equals("231.5"));
        // settle lets the quantity call reach the store before the cart is read back.
        settle();
        assertEquals(3, storeCart().get(0).getQuantity());
        // Decreasing a quantity of 1 leaves it at 1 both on the store and on screen.
        click(row(rows, 1).findViewById(R.id.txtDecrease));
        settle();
        assertEquals(1, storeCart().get(1).getQuantity());
        assertEquals("1", text(row(rows, 1), R.id.txtQuantity));
        click(row(rows, 0).findViewById(R.id.txtDecrease));
        // Back to 2 x 65.5 + 35.0 = 166.0.
        waitUntil(() -> screenText(R.id.txtGrandTotal).equals("166.0"));
        settle();
        assertEquals(2, storeCart().get(0).getQuantity());

        click(row(rows, 1).findViewById(R.id.btnDelete));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("1", screenText(R.id.txtCartItemCount));
        assertEquals(1, storeCart().size());

        // Moving the last line empties the cart and puts product 2 on the wish list with its
        // chosen value 211 kept.
        click(row(rows, 0).findViewById(R.id.btnMoveToWishList));
        waitUntil(() -> activity.findViewById(R.id.txtEmptyCart).getVisibility() == View.VISIBLE);
        assertTrue(storeCart().isEmpty());
        WishListItem wish = ApiClient.getWishList(token(), 1, 50).execute().body().getWishListItems().get(0);
        assertEquals(2, wish.getProduct_id());
        assertEquals("211", wish.getProduct_attributes().get(0).getValue());
    }

    /**
     * A valid code takes 7.0 off a 70.0 cart and swaps the apply button for remove. Removing it
     * restores 70.0 and leaves no discount on the store. An unknown code clears the field and
     * applies nothing.
     */
    @Test
    public void couponAppliesTheStoreDiscountAndComesOffAgain() throws Exception {
        loginSara();
        addToCart(3, 2);
        openCart();
        EditText code = activity.findViewById(R.id.edtTxtPamoCode);
        code.setText("SAVE10");
        click(R.id.btnApplyCode);
        waitUntil(() -> activity.findViewById(R.id.llDiscountInfo).getVisibility() == View.VISIBLE);
        // 10% of 2 x 35.0, in whole units
        assertScreen("7.0", R.id.txtDiscount, "63.0", R.id.txtGrandTotal, "70.0", R.id.txtCartTotal);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRemoveCode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnApplyCode).getVisibility());

        click(R.id.btnRemoveCode);
        waitUntil(() -> activity.findViewById(R.id.llDiscountInfo).getVisibility() == View.GONE);
        assertEquals("70.0", screenText(R.id.txtGrandTotal));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnApplyCode).getVisibility());
        assertEquals(null, ApiClient.getAppliedDiscounts(token(), 12).execute().body().getData().getDiscounts());

        code.setText("NOPE");
        click(R.id.btnApplyCode);
        // The cleared field is the sign the refused code has been handled.
        waitUntil(() -> code.getText().length() == 0);
        assertEquals(View.GONE, activity.findViewById(R.id.llDiscountInfo).getVisibility());
        assertEquals("70.0", screenText(R.id.txtGrandTotal));
    }

    /**
     * With a coupon and a second address on the store, checkout starts from the first saved
     * address with three options in each spinner. Each selection changes the payable amount and
     * the free labels. A new shipping address resets shipping to the first option, and a billing
     * change leaves shipping as it was.
     */
    @Test
    public void checkoutShowsTheSavedAddressAndTheStoresOptionsInThePayableAmount() throws Exception {
        loginSara();
        addToCart(3, 2);
        // Applied on the store before the screen opens, so checkout must take the discount from
        // there.
        ApiClient.applyDiscountCoupon(token(), "SAVE10", 12).execute();
        ApiClient.addNewAddress(token(), RequestModel.getAddNewAddressRequest("Sara", "Hassan", "sara@example.com",
                "0501234567", "5 Marina Walk", "Dubai", "00000", 2, 201, "United Arab Emirates", "Dubai")).execute();
        openCheckout();
        assertTrue(screenText(R.id.txtShippingAddress).contains("12 Olaya Street"));
        assertTrue(screenText(R.id.txtBillingAddress).contains("12 Olaya Street"));
        Spinner shipping = activity.findViewById(R.id.spnrShipping), payment = activity.findViewById(R.id.spnrPaymentMode);
        assertEquals(3, shipping.getCount());
        assertEquals(3, payment.getCount());
        // 2 x 35.0 + Standard 25 + cash on delivery fee 10 - SAVE10 7
        assertScreen("98.0", R.id.txtAmountPayable, "7.0", R.id.txtDiscount, "25.0", R.id.txtShippingCost,
                "10.0", R.id.txtPaymentModeCost);
        assertFree(false, R.id.txtShippingFree, R.id.llShippingCost, R.id.txtPaymentModeFree, R.id.llPaymentModeCost);
        assertEquals(activity.getString(R.string.PLACE_ORDER), screenText(R.id.btnProceedToPay));

        // Position 1 is Express at 50 and a payment method with no fee, whose button reads
        // PROCEED_TO_PAY.
        shipping.setSelection(1);
        payment.setSelection(1);
        idle();
        // 70 + Express 50 + PayFort fee 0 - 7
        assertScreen("113.0", R.id.txtAmountPayable, "50.0", R.id.txtShippingCost);
        assertFree(false, R.id.txtShippingFree, R.id.llShippingCost);
        assertFree(true, R.id.txtPaymentModeFree, R.id.llPaymentModeCost);
        assertEquals(activity.getString(R.string.PROCEED_TO_PAY), screenText(R.id.btnProceedToPay));
        // Store Pickup costs 0, so shipping shows its free label instead of a cost.
        shipping.setSelection(2);
        idle();
        // 70 + Store Pickup 0 + 0 - 7
        assertScreen("63.0", R.id.txtAmountPayable);
        assertFree(true, R.id.txtShippingFree, R.id.llShippingCost);

        click(R.id.btnChangeShippingAddress);
        waitForTop(MyAddressFragment.class);
        click(row(top().getView().findViewById(R.id.recyclerView), 1));
        waitForTop(CheckoutFragment.class);
        // A new shipping address sends the shipping spinner back to position 0, Standard at 25, so
        // the total returns to 98.0; billing follows the new shipping address.
        waitUntil(() -> screenText(R.id.txtShippingAddress).contains("5 Marina Walk") && shipping.getSelectedItemPosition() == 0);
        settle();
        assertTrue(screenText(R.id.txtBillingAddress).contains("5 Marina Walk"));
        assertEquals("98.0", screenText(R.id.txtAmountPayable));

        // The billing address alone changes back; the order still ships to the second address.
        click(R.id.btnChangeBillingAddress);
        waitForTop(MyAddressFragment.class);
        click(row(top().getView().findViewById(R.id.recyclerView), 0));
        waitForTop(CheckoutFragment.class);
        waitUntil(() -> screenText(R.id.txtBillingAddress).contains("12 Olaya Street"));
        settle();
        assertTrue(screenText(R.id.txtBillingAddress).endsWith("Riyadh, 12211"));
        assertTrue(screenText(R.id.txtShippingAddress).contains("5 Marina Walk"));
    }

    /**
     * A second user with no saved address gets AddAddressDialog on place order. Saving stores the
     * address with country id 2 and state id 201 after the second country is chosen, and checkout
     * uses it for both shipping and billing.
     */
    @Test
    public void checkoutWithoutAddressSavesAndUsesTheOneEntered() throws Exception {
        login("omar@example.com", "secret2");
        addToCart(8, 1);
        // The cart is filled before launch, so the first cart load already has the item.
        start();
        openCartScreen();
        click(R.id.btnPlaceOrder);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddAddressDialog && ShadowDialog.getLatestDialog().isShowing());
        AddAddressDialog dialog = (AddAddressDialog) ShadowDialog.getLatestDialog();
        String[] fields = {"Omar", "Farouk", "omar@example.com", "551112233", "7 Palm Road", "Dubai", "11111"};
        int[] ids = {R.id.edtTxtFirstName, R.id.edtTxtLastName, R.id.edtTxtEmail, R.id.edtTxtPhone, R.id.edtTxtAddress,
                R.id.edtTxtCity, R.id.edtTxtZipCode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        ((Spinner) dialog.findViewById(R.id.spnrCountry)).setSelection(1);
        // idle lets the country selection be processed before save is tapped.
        idle();
        click(dialog.findViewById(R.id.btnSave));
        // 75.0 + Standard 25 + cash on delivery fee 10
        waitUntil(() -> screenText(R.id.txtShippingAddress).contains("7 Palm Road") && screenText(R.id.txtAmountPayable).equals("110.0"));
        assertTrue(screenText(R.id.txtBillingAddress).contains("7 Palm Road"));
        // The first saved address is the one just entered.
        Address saved = ApiClient.getMyAddressList(token()).execute().body().getAddresses().get(0);
        assertEquals("7 Palm Road|2|201", saved.getAddress1() + "|" + saved.getCountry_id() + "|" + saved.getState_province_id());
    }

    /**
     * The default cash-on-delivery choice places the order. The thank-you screen shows the store's
     * order id, the order totals 105.0 (70 + 25 + 10, no coupon) and the cart is emptied. Continue
     * goes home, and a later add shows on a fresh cart screen.
     */
    @Test
    public void cashOnDeliveryPlacesTheOrderAndEndsAtThankyou() throws Exception {
        loginSara();
        addToCart(3, 2);
        openCheckout();
        click(R.id.btnProceedToPay);
        waitForTop(ThankyouFragment.class);
        Order order = lastOrder();
        assertEquals(String.valueOf(order.getId()), screenText(R.id.txtOrderId));
        assertEquals("Payments.CashOnDelivery", order.getPayment_method_system_name());
        assertEquals(105.0f, order.getOrder_total(), 0.001);
        assertTrue(storeCart().isEmpty());

        click(R.id.btnContinue);
        waitForTop(HomeFragment.class);
        settle();
        addToCart(5, 1);
        RecyclerView rows = openCartScreen();
        // One line here shows the cart screen loaded the store's new cart and did not keep the
        // emptied list.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(top() instanceof CartFragment);
    }

    /**
     * Paying by the second method with the gateway left as is keeps the order Pending, shows
     * payment-not-completed and stays on checkout.
     */
    @Test
    public void payFortUnpaidTellsTheUserAndSendsNoConfirmation() throws Exception {
        loginSara();
        addToCart(3, 2);
        payWithPayFort();
        waitForMessage(R.string.Payment_Not_Completed);
        settle();
        assertEquals("Pending", lastOrder().getPayment_status());
        assertTrue(top() instanceof CheckoutFragment);
    }

    @Test
    public void payFortPaidConfirmsTheOrder() throws Exception {
        // The paid answer is installed for this test only; restore in finally puts it back even
        // when an assert fails.
        PaidGateway.install();
        try {
            loginSara();
            addToCart(3, 2);
            payWithPayFort();
            waitForTop(ThankyouFragment.class);
            Order order = lastOrder();
            assertEquals(String.valueOf(order.getId()), screenText(R.id.txtOrderId));
            assertEquals("Paid", order.getPayment_status());
        } finally {
            PaidGateway.restore();
        }
    }

    @Test
    public void checkoutRefusesAMissingShippingOptionOrPaymentMethod() throws Exception {
        // The store fails to list payment methods, then shipping options too: nothing is selected.
        loginSara();
        addToCart(3, 2);
        store.fail("GET payment_methods");
        openCheckout();
        click(R.id.btnProceedToPay);
        waitForMessage(R.string.Payment_Mode_Error);
        ShadowDialog.getLatestDialog().dismiss();
        store.fail("GET shipping_options");
        // Pops back to the cart, so place order opens checkout again, now with both lists failing.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(R.id.btnPlaceOrder);
        waitForTop(CheckoutFragment.class);
        settle();
        click(R.id.btnProceedToPay);
        waitForMessage(R.string.Shipping_Option_Error);
        // The user still has two orders, so neither refusal placed one.
        assertEquals(2, ApiClient.getOrderList(token()).execute().body().getOrders().size());
    }

    @Test
    public void unsupportedPaymentMethodIsRefused() throws Exception {
        loginSara();
        addToCart(3, 2);
        openCheckout();
        ((Spinner) activity.findViewById(R.id.spnrPaymentMode)).setSelection(2);
        idle();
        // Position 2 is the third payment method, which the app refuses with its not-supported
        // message.
        click(R.id.btnProceedToPay);
        waitForMessage(R.string.Payment_Method_Not_Supported);
        assertEquals(2, ApiClient.getOrderList(token()).execute().body().getOrders().size());
    }

    @Test
    public void moveToWishListThatTheStoreRefusesKeepsTheItemInTheCart() throws Exception {
        loginSara();
        addToCart(3, 1);
        // Only the wish-list call fails, so the cart loads and just the move is refused.
        store.fail("POST wishlist");
        RecyclerView rows = openCart();
        click(row(rows, 0).findViewById(R.id.btnMoveToWishList));
        waitForMessage(R.string.Server_Error);
        settle();
        // The line stays in the store's cart after the refusal.
        assertEquals(1, storeCart().size());
    }

    @Test
    public void storeErrorOnTheCartShowsServerError() throws Exception {
        loginSara();
        // Set before the cart screen opens, so its first load already fails.
        store.fail("GET cart");
        openCart();
        waitForMessage(R.string.Server_Error);
    }

    /** Lets the last screen's calls return before the store stops, as a user waits. */
    @After
    public void letCallsReturn() {
        settle();
    }

    // ---- helpers ----

    /** Launches the app and lets the home screen load. */
    private void start() {
        // settle lets the home screen's loads finish before the next screen is opened.
        launch();
        settle();
    }

    private String token() {
        // Reads the settings from the application, so it works before launch, when no activity
        // exists yet.
        return AppSettings.getInstance(AppController.getInstance()).getStringValue("UserToken");
    }

    private void addToCart(int productId, int quantity, CartAttributes... attributes) throws Exception {
        // Empty varargs send null attributes, not an empty list.
        ApiClient.addToCart(token(), RequestModel.getAddToCartRequest(productId, quantity,
                attributes.length == 0 ? null : new ArrayList<>(Arrays.asList(attributes)))).execute();
    }

    private List<CartItem> storeCart() throws Exception {
        return ApiClient.getCartList(token(), 1, 50).execute().body().getCartItem();
    }

    private Order lastOrder() throws Exception {
        List<Order> orders = ApiClient.getOrderList(token()).execute().body().getOrders();
        // The last entry is taken as the order just placed.
        return orders.get(orders.size() - 1);
    }

    private RecyclerView openCart() {
        start();
        return openCartScreen();
    }

    private RecyclerView openCartScreen() {
        click(R.id.btnCart);
        waitForTop(CartFragment.class);
        // settle lets the cart load before the list is handed back.
        settle();
        return activity.findViewById(R.id.rvProducts);
    }

    private void openCheckout() {
        start();
        openCheckoutScreen();
    }

    private void openCheckoutScreen() {
        openCartScreen();
        click(R.id.btnPlaceOrder);
        waitForTop(CheckoutFragment.class);
        // Either spinner is enough, since one test makes the payment list fail before checkout
        // opens.
        waitUntil(() -> ((Spinner) activity.findViewById(R.id.spnrShipping)).getAdapter() != null
                || ((Spinner) activity.findViewById(R.id.spnrPaymentMode)).getAdapter() != null);
        settle();
    }

    private void payWithPayFort() {
        openCheckout();
        ((Spinner) activity.findViewById(R.id.spnrPaymentMode)).setSelection(1);
        idle();
        click(R.id.btnProceedToPay);
    }

    /** The row at position i, scrolled to as a user does (the list shows about one row), once laid out. */
    private static View row(RecyclerView rows, int i) {
        // Scrolling is repeated on each poll until the layout manager has laid out that position.
        waitUntil(() -> {
            rows.scrollToPosition(i);
            return rows.getLayoutManager().findViewByPosition(i) != null;
        });
        return rows.getLayoutManager().findViewByPosition(i);
    }

    private static String rowText(View row) {
        return text(row, R.id.txtName) + "|" + text(row, R.id.txtAttributes) + "|" + text(row, R.id.txtPrice) + "|"
                + text(row, R.id.txtQuantity);
    }

    /**
     * Reads from the top fragment's view, so the caller must already be on the screen that owns
     * the id.
     */
    private String screenText(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    /** Pairs of a "Free" view and its cost line: only the one that fits the cost shows. */
    private void assertFree(boolean free, int... freeAndCostIds) {
        for (int i = 0; i < freeAndCostIds.length; i += 2) {
            assertEquals(free ? View.VISIBLE : View.GONE, top().getView().findViewById(freeAndCostIds[i]).getVisibility());
            assertEquals(free ? View.GONE : View.VISIBLE, top().getView().findViewById(freeAndCostIds[i + 1]).getVisibility());
        }
    }

    /** Pairs of expected text and view id on the screen on top. */
    private void assertScreen(Object... expectedAndIds) {
        for (int i = 0; i < expectedAndIds.length; i += 2) {
            // Values are compared as strings, so totals must be written as shown, such as "166.0".
            assertEquals(expectedAndIds[i], screenText((Integer) expectedAndIds[i + 1]));
        }
    }
}
