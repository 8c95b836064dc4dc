/*
 * Base of the RecyclerView adapters: a subclass gives a row layout and the ids of the buttons to
 * wire, fills rows in bind() and acts in onAction(). Each ViewHolder sends clicks on the row and
 * on those buttons to click(), which looks up the item at the bound position and passes it to
 * onAction with the tapped view's id. The language code read when a row is created selects the
 * localized names, both in the getName helpers and in the subclasses' bind methods.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.talnevex.beautysky.R;
import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;
import com.talnevex.beautysky.models.Product;
import com.talnevex.beautysky.utils.Helper;

import java.util.ArrayList;

/**
 * Base of the list adapters: inflates the row layout, binds each item through bind() and passes
 * taps on the row or on the given button ids to onAction() with the id of the tapped view.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

    Context context;
    ArrayList<T> items;
    int layout;
    /**
     * Ids wired in every ViewHolder; each must exist in the layout, because the result of
     * findViewById gets a listener directly. Empty for lists that react only to a tap on the row.
     */
    int[] buttons;
    /**
     * Language id that localized names are matched against; it stays 0 until the first
     * onCreateViewHolder.
     */
    int language;

    RowAdapter(Context context, ArrayList<T> items, int layout, int... buttons) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.buttons = buttons;
    }

    abstract void bind(ViewHolder holder, T item);

    /**
     * viewId is the id of the tapped button, or of the row itself.
     */
    abstract void onAction(T item, int viewId);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read here, not when built: a screen that is left before its list arrives still builds
        // its adapter, without a context, but never shows a row.
        language = Integer.parseInt(Helper.getLanguageCode(context));
        // The holder gets this adapter so it can read buttons and send taps to click().
        return new ViewHolder(this, LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bind can rely on language, because RecyclerView creates a holder before it binds one.
        bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position is the holder's binding position at the moment of the tap, so the item is looked up
     * in the current list.
     */
    void click(int position, int viewId) {
        onAction(items.get(position), viewId);
    }

    static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // The white color is shown while the image loads and when loading fails.
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(R.color.White)
                .error(R.color.White)
                .into(imageView);
    }

    void showImageRow(ViewHolder holder, String imageUrl, String name) {
        loadImage(context, imageUrl, (ImageView) holder.itemView.findViewById(R.id.imgPicture));
        holder.setText(R.id.txtName, name);
    }

    void showProductRow(ViewHolder holder, String imageUrl, String name, float price) {
        showImageRow(holder, imageUrl, name);
        // String.valueOf(float) keeps one decimal for whole numbers: 25f shows "25.0" and 25.5f
        // shows "25.5".
        holder.setText(R.id.txtPrice, String.valueOf(price));
    }

    String getName(Product product) {
        // Returns the first entry in the app language, or null when there is none.
        for (Product.ProductInfo info : product.getProductInfo()) {
            if (info.getLanguage_id() == language) {
                return info.getProduct_name();
            }
        }
        return null;
    }

    String getName(Attribute attribute) {
        // Returns the first attribute name in the app language, or null.
        for (Attribute.AttributeInfo info : attribute.getAttributeInfo()) {
            if (info.getLanguage_id() == language) {
                return info.getLocalized_name();
            }
        }
        return null;
    }

    String getName(AttributeValues value) {
        // Returns the first value name in the app language, or null.
        for (AttributeValues.AttributeValuesInfo info : value.getAttributeValuesInfo()) {
            if (info.getLanguage_id() == language) {
                return info.getLocalized_name();
            }
        }
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RowAdapter<?> adapter;

        /**
         * The holder is static, so it keeps its own adapter reference to read the button ids and
         * to call click().
         */
        ViewHolder(RowAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The row itself is wired as well, so a tap outside the buttons passes the row's id as
            // viewId.
            itemView.setOnClickListener(this);
            for (int id : adapter.buttons) {
                itemView.findViewById(id).setOnClickListener(this);
            }
        }

        /**
         * The view with this id must be a TextView or a subclass of it, because of the cast.
         */
        void setText(int id, CharSequence text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        @Override
        public void onClick(View v) {
            // The tap goes back to the adapter with the current bound position and the id of
            // whichever view was clicked.
            adapter.click(getBindingAdapterPosition(), v.getId());
        }
    }
}
