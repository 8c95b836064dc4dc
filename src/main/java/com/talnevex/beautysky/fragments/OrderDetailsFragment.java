/*
 * Reads the Order from the arguments bundle in onCreateView, picks the currency, then fills the
 * layout's text views in populateOrderDetails. Amounts pass through formatAmount, which prefixes
 * the chosen currency, and addresses pass through formatAddress. Item rows are built in code as
 * plain TextViews and appended to llOrderItems. onCreateView reads the "Order" argument without a
 * check, so the fragment is meant to be created through newInstance.
 */
package com.talnevex.beautysky.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.models.Address;
import com.talnevex.beautysky.models.Order;
import com.talnevex.beautysky.models.OrderItem;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

/**
 * Shows one order as the order list passed it: number, date, statuses, items, addresses and
 * totals. Nothing is requested from the store.
 */
public class OrderDetailsFragment extends Fragment {
    public static final String TAG = "Beautysky -> " + OrderDetailsFragment.class.getSimpleName();
    View rootView;
    Order order;
    String currency;

    public static OrderDetailsFragment newInstance(Order order) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        // Stored under the key "Order", the same key onCreateView reads back.
        args.putSerializable("Order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_order_details, container, false);
        this.order = (Order) getArguments().getSerializable("Order");
        // The customer's currency code is used when the order has one; otherwise the SAR string
        // resource is used.
        this.currency = this.order.getCustomer_currency_code() != null ? this.order.getCustomer_currency_code() : getResources().getString(R.string.SAR);
        populateOrderDetails();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    private void populateOrderDetails() {
        setText(R.id.txtOrderId, String.valueOf(this.order.getId()));
        setText(R.id.txtOrderDate, this.order.getCreated_on_utc());
        setText(R.id.txtOrderStatus, this.order.getOrder_status());
        setText(R.id.txtPaymentStatus, this.order.getPayment_status());
        setText(R.id.txtShippingStatus, this.order.getShipping_status());
        setText(R.id.txtShippingAddress, formatAddress(this.order.getShipping_address()));
        setText(R.id.txtBillingAddress, formatAddress(this.order.getBilling_address()));
        setText(R.id.txtSubTotal, formatAmount(this.order.getOrder_subtotal_incl_tax()));
        setText(R.id.txtShippingCost, formatAmount(this.order.getOrder_shipping_incl_tax()));
        setText(R.id.txtPaymentFee, formatAmount(this.order.getPayment_method_additional_fee_incl_tax()));
        setText(R.id.txtDiscount, formatAmount(this.order.getOrder_discount()));
        setText(R.id.txtTotal, formatAmount(this.order.getOrder_total()));

        // One TextView per item: name in the app language, quantity and unit price.
        LinearLayout llOrderItems = this.rootView.findViewById(R.id.llOrderItems);
        if (this.order.getOrder_items() != null) {
            // The app's language code is parsed as an integer so it can be compared with each
            // ProductInfo's language_id.
            int language = Integer.parseInt(Helper.getLanguageCode(getActivity()));
            for (OrderItem item : this.order.getOrder_items()) {
                // These defaults are kept when the item has no product or no matching language
                // entry, giving a row with an empty name and price 0.
                String name = "";
                float price = 0;
                if (item.getProduct() != null) {
                    price = item.getProduct().getPrice();
                    if (item.getProduct().getProductInfo() != null) {
                        for (Product.ProductInfo productInfo : item.getProduct().getProductInfo()) {
                            // The loop does not break, so if several entries share the language,
                            // the last one wins.
                            if (productInfo.getLanguage_id() == language) {
                                name = productInfo.getProduct_name();
                            }
                        }
                    }
                }
                TextView txtItem = new TextView(getActivity());
                // setPadding takes pixels, so this is 8 px above and below each row.
                txtItem.setPadding(0, 8, 0, 8);
                // For example, name "Lipstick", quantity 2 and price 45.0 with currency "SAR" give
                // "Lipstick" on one line and "2 x SAR 45.0" on the next.
                txtItem.setText(name + "\n" + item.getQuantity() + " x " + formatAmount(price));
                llOrderItems.addView(txtItem);
            }
        }
    }

    private void setText(int id, String text) {
        ((TextView) this.rootView.findViewById(id)).setText(text);
    }

    /**
     * Plain string concatenation of the float, with no rounding: currency "SAR" and 12.5f give
     * "SAR 12.5", and 10f gives "SAR 10.0".
     */
    private String formatAmount(float amount) {
        return this.currency + " " + amount;
    }

    private String formatAddress(Address address) {
        // A missing address shows as an empty text rather than failing.
        if (address == null) {
            return "";
        }
        // Three lines: first and last name, then address1, then city and postal code; address2 is
        // not shown.
        return address.getFirst_name() + " " + address.getLast_name() + "\n" + address.getAddress1() + "\n" + address.getCity() + " " + address.getZip_postal_code();
    }
}
