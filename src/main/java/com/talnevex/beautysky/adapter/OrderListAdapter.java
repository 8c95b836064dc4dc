/*
 * Shows each order as a row of id, creation date, status and total, and reports a tap on a row as
 * OrderSelected.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.OrderActionListener;
import com.talnevex.beautysky.models.Order;

import java.util.ArrayList;

public class OrderListAdapter extends RowAdapter<Order> {

    OrderActionListener listener;

    public OrderListAdapter(Context context, OrderActionListener listener, ArrayList<Order> orders) {
        super(context, orders, R.layout.row_order);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, Order order) {
        // The id is prefixed with "#", so order 1052 shows as "#1052".
        holder.setText(R.id.txtOrderId, "#" + order.getId());
        // The date string is shown exactly as the order model holds it.
        holder.setText(R.id.txtDate, order.getCreated_on_utc());
        holder.setText(R.id.txtStatus, order.getOrder_status());
        holder.setText(R.id.txtTotal, String.valueOf(order.getOrder_total()));
    }

    @Override
    void onAction(Order order, int viewId) {
        listener.OrderSelected(order);
    }
}
