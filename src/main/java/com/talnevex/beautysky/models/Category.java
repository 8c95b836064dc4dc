/*
 * Gson-mapped category with per-language names and descriptions, an image holding a source and an
 * attachment string, and a parent id. A constructor builds a bare instance from an id alone,
 * leaving every other field null or 0.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    @SerializedName("localized_info")
    private ArrayList<CategoryInfo> categoryInfo;

    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private CategoryImage categoryImage;

    /**
     * A payload without this key reads as 0, which cannot be told apart here from an explicit
     * parent id of 0.
     */
    @SerializedName("parent_category_id")
    private int parent_category_id;

    /**
     * Gson does not call this constructor, since the class has no no-argument one, so deserialized
     * instances get their fields only from the JSON.
     */
    public Category(int id) {
        this.id = id;
    }

    public int getParent_category_id() {
        return parent_category_id;
    }

    public CategoryImage getCategoryImage() {
        return categoryImage;
    }

    public ArrayList<CategoryInfo> getCategoryInfo() {
        return categoryInfo;
    }

    public int getId() {
        return id;
    }

    public static class CategoryInfo implements Serializable{
        @SerializedName("category_name")
        private String category_name;

        @SerializedName("description")
        private String description;

        @SerializedName("language_id")
        private int language_id;

        public String getDescription() {
            return description;
        }

        public String getCategory_name() {
            return category_name;
        }

        public int getLanguage_id() {
            return language_id;
        }
    }

    public static class CategoryImage implements Serializable{

        @SerializedName("src")
        private String src;

        @SerializedName("attachment")
        private String attachment;

        public String getAttachment() {
            return attachment;
        }

        public String getSrc() {
            return src;
        }
    }
}
