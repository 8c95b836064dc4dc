/*
 * Single callback fired when a category is chosen.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Category;

public interface CategoryActionListener {

    void CategorySelected(Category category);
}
