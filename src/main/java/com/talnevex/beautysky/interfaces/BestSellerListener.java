/*
 * Callbacks for a best-selling product being opened or sent to the cart.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.BestSellingProduct;

public interface BestSellerListener {

    void BestSellingProductSelected(BestSellingProduct product);

    void BestSellingProductToCart(BestSellingProduct product);
}
