/*
 * Callbacks for cart row actions: opening an item, moving it to the wish list, deleting it, and
 * raising or lowering its quantity.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.CartItem;

public interface CartActionListener {

    void ProductSelected(CartItem cartItem);

    void MoveToWishList(CartItem cartItem);

    void DeleteProduct(CartItem cartItem);

    void IncreaseCount(CartItem cartItem);

    void DecreaseCount(CartItem cartItem);
}
