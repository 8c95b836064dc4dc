/*
 * Lets the user pick values for a product's attributes, then adds one unit of the product to
 * either the cart or the wish list, depending on the addToCart flag. onCreate builds the attribute
 * list from the product. On submit, the adapter's chosen CartAttributes are sent with the user
 * token stored in AppSettings. A successful cart add raises the cached cart count by one and shows
 * a confirmation. A successful wish list add instead starts a wish info refresh, and the dialog
 * closes only after that refresh ends.
 */
package com.talnevex.beautysky.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.AppController;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.adapter.AttributeAdapter;
import com.talnevex.beautysky.api.ApiClient;
import com.talnevex.beautysky.api.RequestModel;
import com.talnevex.beautysky.api.models.CommonResponse;
import com.talnevex.beautysky.api.models.WishInfoResponse;
import com.talnevex.beautysky.db.AppSettings;
import com.talnevex.beautysky.interfaces.AttributeActionListener;
import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.Product;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseAttributeDialog extends Dialog implements View.OnClickListener, AttributeActionListener {

    public static final String TAG = "Beautysky -> " + ChooseAttributeDialog.class.getSimpleName();

    Context activity;
    Product product;
    /**
     * True picks the cart request and the ADD_TO_CART label. False picks the wish list request and
     * the ADD_TO_WISH_LIST label.
     */
    boolean addToCart = true;
    ArrayList<Attribute> attributes;
    AttributeAdapter attributeAdapter;

    // Controls
    ImageView imgClose;
    Button btnSubmit;
    RecyclerView rvAttributes;

    public ChooseAttributeDialog( Context activity, boolean addToCart, Product product) {
        super(activity);
        this.activity = activity;
        this.addToCart = addToCart;
        this.product = product;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_attribute);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        rvAttributes = findViewById(R.id.rvAttributes);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvAttributes.setLayoutManager(layoutManager);

        // The product must be non-null here, and the attributes field must be set before
        // populateProductAttributes runs, because that method reads the field.
        attributes = product.getAttributes();
        populateProductAttributes();

        imgClose = findViewById(R.id.imgClose);
        btnSubmit = findViewById(R.id.btnSubmit);

        if ( addToCart) {
            btnSubmit.setText(activity.getString(R.string.ADD_TO_CART));
        }
        else
        {
            btnSubmit.setText(activity.getString(R.string.ADD_TO_WISH_LIST));
        }

        imgClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSubmit:
                // attributeAdapter stays null when the product had no attributes, and in that case
                // null is passed on to the request builder unchanged.
                ArrayList<CartAttributes> attributes = null;
                if ( attributeAdapter != null) {
                    attributes = attributeAdapter.getCartAttributes();
                }
                if ( addToCart)
                    addProductToCart(attributes);
                else
                    addProductToWishlist(attributes);
                break;

            case R.id.imgClose:
                dismiss();
                break;
        }
    }

    /**
     * An adapter is created only for a non-empty list, which is why onClick checks
     * attributeAdapter for null before reading selections.
     */
    private void populateProductAttributes() {

        if ( attributes != null && attributes.size() > 0) {
            attributeAdapter = new AttributeAdapter(activity, this, attributes);
            rvAttributes.setAdapter(attributeAdapter);
            attributeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void AttributeSelected(Attribute attributeItem, AttributeValues valueItem) {

    }

    @Override
    public void AttributeValueSelected(AttributeValues valueItem) {

    }

    private void addProductToCart(ArrayList<CartAttributes> attributes) {

        int quantity = 1;
        // The token is read under the key "UserToken". If it is missing, or the request builder
        // returns null, nothing is sent and the dialog stays open with no message.
        String userToken = AppSettings.getInstance(activity).getStringValue("UserToken");
        JsonObject jsonObject =  RequestModel.getAddToCartRequest(product.getId(), quantity, attributes);

        if (userToken != null && jsonObject != null) {

            ApiClient.addToCart(userToken, jsonObject).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                    if (response != null && response.body() != null) {
                        // A code of 0 counts as success. The cart count is raised locally instead
                        // of being fetched again, so a cached count of 3 becomes 4. The attribute
                        // dialog closes first and the confirmation is shown in its place.
                        if (response.body().getCode() == 0) {
                            int cartCount = AppController.getInstance().getCartCount();
                            cartCount++;
                            AppController.getInstance().setCartCount(cartCount);
                            dismiss();
                            new CommonDialog_Ok(activity, activity.getString(R.string.Product_Added_To_Cart)).show();
                        } else if (response.body().getCode() == 4) {
                            new CommonDialog_Ok(activity, activity.getString(R.string.Server_Error)).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // Network failures show a server error, log to logcat and send an Answers
                    // custom event. The dialog stays open so the user can submit again.
                    new CommonDialog_Ok(activity, activity.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToCart : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "addProductToCart() =>  " +  t.getMessage()));
                }
            });
        }
    }

    private void addProductToWishlist(ArrayList<CartAttributes> attributes) {

        int quantity = 1;
        String userToken = AppSettings.getInstance(activity).getStringValue("UserToken");
        // The wish list request reuses the cart request body, with the same fixed quantity of 1
        // and the same attribute selections.
        JsonObject jsonObject =  RequestModel.getAddToCartRequest(product.getId(), quantity, attributes);

        if (userToken != null && jsonObject != null) {

            ApiClient.addToWishList(userToken, jsonObject).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    // An accepted add triggers a wish info refresh, and the dialog closes only once
                    // that refresh completes. Otherwise the dialog stays open with a server error.
                    if (response != null && response.body() != null && response.body().getCode() == 0) {
                        getWishInfoListFromServer();
                    } else {
                        new CommonDialog_Ok(activity, activity.getString(R.string.Server_Error)).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    new CommonDialog_Ok(activity, activity.getString(R.string.Server_Error)).show();
                    Log.d(TAG, "addProductToWishlist : onFailure : " + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "addProductToWishlist() =>  " +  t.getMessage()));
                }
            });
        }
    }

    /**
     * The refreshed wish info replaces the copy held in AppController, and both callbacks end by
     * dismissing the dialog. With no stored token no call is made, and the dialog stays open.
     */
    private void getWishInfoListFromServer() {

        String userToken = AppSettings.getInstance(this.activity).getStringValue("UserToken");
        if (userToken != null) {

            ApiClient.getWishInfoList(userToken).enqueue(new Callback<WishInfoResponse>() {
                @Override
                public void onResponse(Call<WishInfoResponse> call, Response<WishInfoResponse> response) {

                    // A response without a body leaves the cached wish info as it was, but the
                    // dialog still closes below.
                    if ( response != null && response.body() != null) {
                        AppController.getInstance().setWishInfo(response.body().getWishInfo());
                    }

                    dismiss();
                }

                @Override
                public void onFailure(Call<WishInfoResponse> call, Throwable t) {
                    Log.d(TAG, "getWishInfoListFromServer : onFailure : "  + t.getMessage());
                    Answers.getInstance().logCustom(new CustomEvent("ApiClient").putCustomAttribute("onFailure", "getWishInfoListFromServer() =>  " + t.getMessage()));

                    dismiss();
                }
            });
        }
    }

}
