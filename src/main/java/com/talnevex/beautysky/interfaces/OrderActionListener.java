/*
 * Callbacks for opening an order and for starting a review of one ordered item.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Order;
import com.talnevex.beautysky.models.OrderItem;

public interface OrderActionListener {

    void OrderSelected(Order order);

    void AddReview(OrderItem orderItem);
}
