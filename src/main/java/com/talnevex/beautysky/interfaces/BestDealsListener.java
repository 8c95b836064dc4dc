/*
 * Callbacks for a best-deals product being opened or sent to the cart.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.BestDealsProduct;

public interface BestDealsListener {

    void BestDealsProductSelected(BestDealsProduct product);

    void BestDealProductToCart(BestDealsProduct product);
}
