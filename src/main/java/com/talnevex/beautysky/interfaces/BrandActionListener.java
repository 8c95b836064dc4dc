/*
 * Single callback fired when a manufacturer is chosen as a brand.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Manufacturer;

public interface BrandActionListener {

    void BrandSelected(Manufacturer SelectedBrand);
}
