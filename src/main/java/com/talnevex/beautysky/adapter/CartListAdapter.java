/*
 * Shows each cart item with its localized product name, its chosen attributes as text, its price
 * and its quantity. The plus, minus, delete and move-to-wish-list controls and a tap elsewhere on
 * the row each map to one CartActionListener call; the adapter changes no quantity itself.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.CartActionListener;
import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.CartItem;

import java.util.ArrayList;

public class CartListAdapter extends RowAdapter<CartItem> {

    CartActionListener listener;

    public CartListAdapter(Context context, CartActionListener listener, ArrayList<CartItem> cartItems) {
        super(context, cartItems, R.layout.row_cart, R.id.txtIncrease, R.id.txtDecrease, R.id.btnDelete, R.id.btnMoveToWishList);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, CartItem cartItem) {
        holder.setText(R.id.txtName, getName(cartItem.getProduct()));
        holder.setText(R.id.txtAttributes, getAttributesText(cartItem));
        // This is the product's own price, not multiplied by the quantity shown below.
        holder.setText(R.id.txtPrice, String.valueOf(cartItem.getProduct().getPrice()));
        holder.setText(R.id.txtQuantity, String.valueOf(cartItem.getQuantity()));
    }

    /**
     * "attribute: value" of each chosen attribute, joined by ", ".
     */
    private String getAttributesText(CartItem cartItem) {
        StringBuilder text = new StringBuilder();
        if (cartItem.getProductAttributes() != null) {
            // Each chosen pair is matched against the product's attributes: the attribute id must
            // be equal, and the value id, as a string, must equal the stored value. For example,
            // (4, "17") prints "Size: M" when attribute 4 is named Size and value 17 is named M. A
            // pair that matches nothing adds no text, so an item with no attributes shows an empty
            // string.
            for (CartAttributes chosen : cartItem.getProductAttributes()) {
                for (Attribute attribute : cartItem.getProduct().getAttributes()) {
                    for (AttributeValues value : attribute.getAttribute_values()) {
                        if (attribute.getId() == chosen.getId() && String.valueOf(value.getId()).equals(chosen.getValue())) {
                            // The separator is added before every part except the first.
                            text.append(text.length() > 0 ? ", " : "").append(getName(attribute)).append(": ").append(getName(value));
                        }
                    }
                }
            }
        }
        return text.toString();
    }

    @Override
    void onAction(CartItem cartItem, int viewId) {
        switch (viewId) {
            case R.id.txtIncrease:
                listener.IncreaseCount(cartItem);
                break;
            case R.id.txtDecrease:
                listener.DecreaseCount(cartItem);
                break;
            case R.id.btnDelete:
                listener.DeleteProduct(cartItem);
                break;
            case R.id.btnMoveToWishList:
                listener.MoveToWishList(cartItem);
                break;
            default:
                listener.ProductSelected(cartItem);
        }
    }
}
