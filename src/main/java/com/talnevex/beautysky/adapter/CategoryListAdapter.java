/*
 * Shows categories as picture-and-name rows, using the category name in the app language, and
 * reports a tap on a row as CategorySelected.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.CategoryActionListener;
import com.talnevex.beautysky.models.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends RowAdapter<Category> {

    CategoryActionListener listener;

    public CategoryListAdapter(Context context, CategoryActionListener listener, ArrayList<Category> categories) {
        super(context, categories, R.layout.row_category);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, Category category) {
        String name = null;
        // Every entry is checked, so the last one in the app language wins; with none the name
        // stays null.
        for (Category.CategoryInfo info : category.getCategoryInfo()) {
            if (info.getLanguage_id() == language) {
                name = info.getCategory_name();
            }
        }
        // A category without an image passes a null URL to loadImage.
        showImageRow(holder, category.getCategoryImage() != null ? category.getCategoryImage().getSrc() : null, name);
    }

    @Override
    void onAction(Category category, int viewId) {
        listener.CategorySelected(category);
    }
}
