/*
 * Callbacks for a product being opened, added to the cart or added to the wish list.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Product;

public interface ProductActionListener {

    void ProductSelected(Product product);

    void ProductAddToCart(Product product);

    void ProductAddToWishList(Product product);
}
