/*
 * Single callback fired when one of a product's images is chosen.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Product;

public interface ImageSelectedListener {

    void ProductImageSelected(Product.Images image);
}
