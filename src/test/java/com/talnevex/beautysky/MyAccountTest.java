/*
 * Drives the account screens of ActivityHome after logging in as Sara, checking each result both
 * on screen and by reading the store back through ApiClient with the "UserToken" setting. The
 * address tests add, edit and delete addresses through the form dialog with its linked country and
 * state spinners, check the form's field errors and check the dialog that hands a picked address
 * to its listener. Other tests open the order list and one order's details, show the error path
 * when the order call fails, and move wish-list products into the cart, one of them through an
 * attribute choice. The helpers wait for list rows to be laid out before reading them, because the
 * screens fill their lists after their store calls answer.
 */
package com.talnevex.beautysky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.dialogs.AddAddressDialog;
import com.talnevex.beautysky.dialogs.ChooseAddressDialog;
import com.talnevex.beautysky.dialogs.ChooseAttributeDialog;
import com.talnevex.beautysky.fragments.MyAddressFragment;
import com.talnevex.beautysky.fragments.MyOrdersFragment;
import com.talnevex.beautysky.fragments.OrderDetailsFragment;
import com.talnevex.beautysky.fragments.ProductDetailsFragment;
import com.talnevex.beautysky.fragments.WishListFragment;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.CartItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The customer's own lists: addresses (and choosing one), orders and the wish list. */
public class MyAccountTest extends AppTest {

    @Test
    public void myAddressesAddsEditsAndDeletesOnTheStore() throws Exception {
        loginSara();
        // Sara starts with exactly one address, so it is row 0 and a new address becomes row 1.
        RecyclerView list = openAddresses();
        assertEquals("Sara Hassan", text(row(list, 0), R.id.txtName));
        assertEquals("12 Olaya Street, Riyadh 12211", text(row(list, 0), R.id.txtAddress));

        AddAddressDialog form = openNewAddressForm();
        Spinner countries = form.findViewById(R.id.spnrCountry), states = form.findViewById(R.id.spnrState);
        // The country spinner holds three entries, and the state spinner starts with the first
        // country's states, Riyadh first.
        assertEquals(3, countries.getCount());
        assertEquals("Riyadh", states.getItemAtPosition(0));
        countries.setSelection(1);
        // Lets the country spinner's selection handler run so the state spinner is reloaded for
        // the second country, Dubai first.
        idle();
        assertEquals("Dubai", states.getItemAtPosition(0));
        states.setSelection(1);
        fill(form, "Lina", "Saleh", "lina@example.com", "0559876543", "7 Marina Walk", "Abu Dhabi", "51133");
        click(form.findViewById(R.id.btnSave));
        // Saving goes to the store, and the list only grows once the reload answers, so the test
        // waits for two rows instead of reading at once.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("7 Marina Walk, Abu Dhabi 51133", text(row(list, 1), R.id.txtAddress));
        Address saved = storeAddresses().get(1);
        // Choosing position 1 in both spinners was stored as country id 2 and state id 202.
        // Comparing one joined string checks all nine fields in a single assert.
        assertEquals("Lina|Saleh|lina@example.com|0559876543|7 Marina Walk|Abu Dhabi|51133|2|202", fields(saved));

        click(row(list, 0).findViewById(R.id.btnEdit));
        // The edit button opens the same form dialog, filled with the row's address, as the latest
        // dialog.
        AddAddressDialog edit = (AddAddressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sara", ((EditText) edit.findViewById(R.id.edtTxtFirstName)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtTxtCity)).setText("Jeddah");
        ((Spinner) edit.findViewById(R.id.spnrState)).setSelection(1);
        click(edit.findViewById(R.id.btnSave));
        waitUntil(() -> text(row(list, 0), R.id.txtAddress).contains("Jeddah"));
        // Sara keeps country id 1, and position 1 in that country's state list is stored as state
        // id 102. The zip code 12211 is kept from the original address.
        assertEquals("Sara|Hassan|sara@example.com|0501234567|12 Olaya Street|Jeddah|12211|1|102", fields(storeAddresses().get(0)));

        click(row(list, 1).findViewById(R.id.btnDelete));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // No wait follows the last delete, because the empty-state wait below covers it.
        click(row(list, 0).findViewById(R.id.btnDelete));
        View empty = activity.findViewById(R.id.noResultTextView);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // When the list is empty, the screen hides the list (GONE) and shows the no-result text in
        // its place.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(storeAddresses().isEmpty());
    }

    @Test
    public void addressFormRejectsAnEmptyNameAndAMalformedEmail() throws Exception {
        loginSara();
        openAddresses();
        AddAddressDialog form = openNewAddressForm();
        // The first name is empty and the zip code is empty. The error shown names the first name.
        fill(form, "", "Saleh", "lina@example.com", "0559876543", "7 Marina Walk", "Riyadh", "");
        click(form.findViewById(R.id.btnSave));
        assertEquals(activity.getString(R.string.First_Name_Error), latestDialogMessage());
        // An address without a dot after the "@" part is rejected with the invalid-email message.
        fill(form, "Lina", "Saleh", "lina@example", "0559876543", "7 Marina Walk", "Riyadh", "");
        click(form.findViewById(R.id.btnSave));
        assertEquals(activity.getString(R.string.Email_Invalid), latestDialogMessage());
        assertTrue(form.isShowing());
        settle();
        // Settling first gives any save that did go out time to land. The store still holds only
        // Sara's address, so neither failed save reached it.
        assertEquals(1, storeAddresses().size());
    }

    @Test
    public void chooseAddressDialogHandsTheTappedAddressToItsCaller() throws Exception {
        loginSara();
        launch();
        // Puts a second address on the store directly, without the form, so the dialog is handed a
        // list of two.
        ApiClient.addNewAddress(token(), RequestModel.getAddNewAddressRequest("Lina", "Saleh", "lina@example.com",
                "0559876543", "7 Marina Walk", "Dubai", "", 2, 201, "United Arab Emirates", "Dubai")).execute();
        // A one-element array lets the anonymous listener record the picked address, since the
        // local variable it captures must stay unchanged.
        Address[] chosen = new Address[1];
        ChooseAddressDialog dialog = new ChooseAddressDialog(activity, new AddressActionListener() {
            public void AddressSelected(Address address) { chosen[0] = address; }
            // Only AddressSelected matters here; the other callbacks are left empty.
            public void NewAddress(String a, String b, String c, String d, String e, String f, String g, int h, int i, String j, String k) { }
            public void UpdateAddress(int id, String a, String b, String c, String d, String e, String f, String g, int h, int i, String j, String k) { }
            public void EditAddress(Address address) { }
            public void DeleteAddress(Address address) { }
        }, storeAddresses());
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lina Saleh", text(row(list, 1), R.id.txtName));
        // In the choose dialog the rows hide their edit and delete buttons, so a tap on the row is
        // the only action.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.llButtons).getVisibility());
        click(row(list, 1));
        assertEquals("7 Marina Walk", chosen[0].getAddress1());
        // Tapping a row both reports the address and dismisses the dialog.
        assertFalse(dialog.isShowing());
        settle();
    }

    @Test
    public void myOrdersListsNewestFirstAndOpensTheDetails() throws Exception {
        loginSara();
        launch();
        click(R.id.btnMyOrders);
        waitForTop(MyOrdersFragment.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("#1002", text(row(list, 0), R.id.txtOrderId));
        // Order 1002 is listed before 1001, so the newer id comes first.
        assertEquals("#1001", text(row(list, 1), R.id.txtOrderId));

        click(row(list, 0));
        waitForTop(OrderDetailsFragment.class);
        View details = top().getView();
        // The expected values are listed in the same order as the ids below. The total is worked
        // out as 320.0 subtotal + 50.0 shipping + 0.0 payment fee − 32.0 discount = 338.0.
        String[] expected = {"1002", "2026-04-02T09:30:00", "Processing", "Paid", "Shipped",
                "Sara Hassan\n12 Olaya Street\nRiyadh 12211", "SAR 320.0", "SAR 50.0", "SAR 0.0", "SAR 32.0", "SAR 338.0"};
        int[] ids = {R.id.txtOrderId, R.id.txtOrderDate, R.id.txtOrderStatus, R.id.txtPaymentStatus, R.id.txtShippingStatus,
                R.id.txtBillingAddress, R.id.txtSubTotal, R.id.txtShippingCost, R.id.txtPaymentFee, R.id.txtDiscount, R.id.txtTotal};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(details, ids[i]));
        }
        // This order's shipping address is shown the same as its billing address.
        assertEquals(text(details, R.id.txtBillingAddress), text(details, R.id.txtShippingAddress));
        LinearLayout items = details.findViewById(R.id.llOrderItems);
        assertEquals(1, items.getChildCount());
        // The single item line, quantity 1 at SAR 320.0, matches the subtotal.
        assertEquals("Oud Rose Eau de Parfum\n1 x SAR 320.0", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void orderListCodeFourShowsServerError() throws Exception {
        // Marks the "GET orders" call to fail before launch, so the first load of the orders
        // screen takes the failure path.
        store.fail("GET orders");
        loginSara();
        launch();
        click(R.id.btnMyOrders);
        waitForMessage(R.string.Server_Error);
        // Besides the error message, the screen shows its no-result view, just as it does for an
        // empty list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultTextView).getVisibility());
    }

    @Test
    public void wishListOpensProductsAndAddsThemToTheCart() throws Exception {
        loginSara();
        // Two wish-list entries are put on the store before launch, so the wish-list screen loads
        // them on first open.
        ApiClient.addToWishList(token(), RequestModel.getAddToCartRequest(1, 1, null)).execute();
        ApiClient.addToWishList(token(), RequestModel.getAddToCartRequest(2, 1, null)).execute();
        launch();
        click(R.id.btnWishList);
        waitForTop(WishListFragment.class);
        RecyclerView list = activity.findViewById(R.id.rvProducts);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Hydrating Day Cream", text(row(list, 1), R.id.txtName));

        click(row(list, 1));
        waitForTop(ProductDetailsFragment.class);
        waitUntil(() -> "Hydrating Day Cream".equals(text(top().getView(), R.id.txtProductName)));
        // Lets the details screen finish its pending work before going back, so no late answer
        // lands during the back step.
        settle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForTop(WishListFragment.class);

        click(row(list, 0).findViewById(R.id.btnAddToCart));
        waitForMessage(R.string.Product_Added_To_Cart);
        Button cart = activity.findViewById(R.id.btnCart);
        // The first product needs no attribute choice: it is added at once and the cart button
        // shows a count of 1.
        waitUntil(() -> activity.getString(R.string.Cart_Count, 1).equals(cart.getText().toString()));

        click(row(list, 1).findViewById(R.id.btnAddToCart));
        // The second product opens the attribute dialog instead of adding at once, so the test
        // waits for that dialog to become the latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseAttributeDialog);
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView attributes = choose.findViewById(R.id.rvAttributes);
        RadioGroup values = row(attributes, 0).findViewById(R.id.rgValues);
        // Picks the second option of the first attribute.
        click(values.getChildAt(1));
        click(choose.findViewById(R.id.btnSubmit));
        waitForMessage(R.string.Product_Added_To_Cart);
        assertFalse(choose.isShowing());
        // Submitting adds the product and closes the dialog, which brings the cart count to 2.
        assertEquals(activity.getString(R.string.Cart_Count, 2), cart.getText().toString());
        ArrayList<CartItem> inCart = ApiClient.getCartList(token(), 1, 50).execute().body().getCartItem();
        assertEquals(2, inCart.size());
        // The store keeps the chosen option as value "212" on the second cart item's first
        // attribute.
        assertEquals("212", inCart.get(1).getProductAttributes().get(0).getValue());
    }

    /**
     * Opens the addresses screen from Home. It also waits for AppController's country list,
     * because the form's country spinner is filled from it.
     */
    private RecyclerView openAddresses() {
        launch();
        click(R.id.btnMyAddresses);
        waitForTop(MyAddressFragment.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && AppController.getInstance().getCountries() != null);
        return list;
    }

    private AddAddressDialog openNewAddressForm() {
        click(R.id.btnAddNew);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early with a clear assert if the add button opened some other dialog.
        assertTrue(dialog instanceof AddAddressDialog);
        return (AddAddressDialog) dialog;
    }

    /**
     * Values go in the order first name, last name, email, phone, address, city, zip code. Fewer
     * than seven values throw ArrayIndexOutOfBoundsException.
     */
    private static void fill(Dialog form, String... values) {
        int[] ids = {R.id.edtTxtFirstName, R.id.edtTxtLastName, R.id.edtTxtEmail, R.id.edtTxtPhone,
                R.id.edtTxtAddress, R.id.edtTxtCity, R.id.edtTxtZipCode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String fields(Address a) {
        // String.join writes "null" for a null field, so a missing value shows in the joined
        // string without throwing.
        return String.join("|", a.getFirst_name(), a.getLast_name(), a.getEmail(), a.getPhone(), a.getAddress1(), a.getCity(),
                a.getZip_postal_code(), String.valueOf(a.getCountry_id()), String.valueOf(a.getState_province_id()));
    }

    private String token() {
        // Reads the same "UserToken" setting the app uses, so the direct store calls act as the
        // logged-in user.
        return AppSettings.getInstance(AppController.getInstance()).getStringValue("UserToken");
    }

    private ArrayList<Address> storeAddresses() throws Exception {
        // Reads the store's current list, not the screen, so the asserts check what was really
        // saved.
        return ApiClient.getMyAddressList(token()).execute().body().getAddresses();
    }

    /** The row's view once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null until the layout manager has placed that position, so
        // this waits for it and then looks the row up again.
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
