/*
 * Shows one row per attribute, with a radio group of that attribute's values, and keeps the chosen
 * value of each attribute in picks, starting from its first value. A tap updates picks and then
 * notifies the listener. getCartAttributes turns picks into CartAttributes id pairs in the order
 * of the attribute list.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.AttributeActionListener;
import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;
import com.talnevex.beautysky.models.CartAttributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row an attribute with a radio button for each of its values. The first value of each
 * attribute starts picked.
 */
public class AttributeAdapter extends RowAdapter<Attribute> {

    AttributeActionListener listener;
    /**
     * Insertion order follows the attribute list, so getCartAttributes returns attributes in that
     * order; an attribute with no values never gets an entry.
     */
    LinkedHashMap<Attribute, AttributeValues> picks = new LinkedHashMap<>();

    public AttributeAdapter(Context context, AttributeActionListener listener, ArrayList<Attribute> attributes) {
        super(context, attributes, R.layout.row_attribute);
        this.listener = listener;
        for (Attribute attribute : attributes) {
            if (attribute.getAttribute_values().size() > 0) {
                picks.put(attribute, attribute.getAttribute_values().get(0));
            }
        }
    }

    @Override
    void bind(ViewHolder holder, final Attribute attribute) {
        holder.setText(R.id.txtName, getName(attribute));
        RadioGroup rgValues = holder.itemView.findViewById(R.id.rgValues);
        // Rows are recycled, so the previous attribute's buttons are removed before this one's are
        // added.
        rgValues.removeAllViews();
        for (final AttributeValues value : attribute.getAttribute_values()) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(getName(value));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before notifying, so getCartAttributes already reflects the new
                    // pick when the listener runs.
                    picks.put(attribute, value);
                    listener.AttributeSelected(attribute, value);
                }
            });
            // Checked after adding, so the group tracks it and unchecks it when another is picked.
            rgValues.addView(radioButton);
            // Compared by reference, so the button checked is the one whose value is the very
            // object stored in picks.
            radioButton.setChecked(value == picks.get(attribute));
        }
    }

    /**
     * Rows have no row-level action; only the radio buttons react, so a tap on the row itself does
     * nothing.
     */
    @Override
    void onAction(Attribute attribute, int viewId) {
    }

    public ArrayList<CartAttributes> getCartAttributes() {
        ArrayList<CartAttributes> cartAttributes = new ArrayList<>();
        for (Map.Entry<Attribute, AttributeValues> pick : picks.entrySet()) {
            // The value id is stored as a string: attribute 4 with value 17 gives
            // CartAttributes(4, "17"), the same form CartListAdapter compares against.
            cartAttributes.add(new CartAttributes(pick.getKey().getId(), String.valueOf(pick.getValue().getId())));
        }
        return cartAttributes;
    }
}
