/*
 * Gson-mapped product attribute holding two identifiers, a required flag, a default value, prompt
 * text, per-language names and the selectable values. Each AttributeInfo entry pairs one localized
 * name with a language_id, and the options are AttributeValues objects. There are no setters, so
 * fields keep what deserialization put there; keys absent from the JSON leave ints at 0, the
 * boolean false and references null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute implements Serializable {

    /**
     * Kept apart from id; the two come from separate JSON keys and nothing here relates them.
     */
    @SerializedName("product_attribute_id")
    private int product_attribute_id;

    @SerializedName("id")
    private int id;

    @SerializedName("default_value")
    private String default_value;

    @SerializedName("is_required")
    private boolean is_required;

    @SerializedName("text_prompt")
    private String text_prompt;

    /**
     * The Java name differs from the JSON key localized_names; only the annotation ties them, so
     * renaming the field keeps the mapping while changing the string breaks it.
     */
    @SerializedName("localized_names")
    private ArrayList<AttributeInfo> attributeInfo;

    @SerializedName("attribute_values")
    private ArrayList<AttributeValues> attribute_values;

    public ArrayList<AttributeInfo> getAttributeInfo() {
        return attributeInfo;
    }

    public ArrayList<AttributeValues> getAttribute_values() {
        return attribute_values;
    }

    public String getDefault_value() {
        return default_value;
    }

    public boolean isIs_required() {
        return is_required;
    }

    public String getText_prompt() {
        return text_prompt;
    }

    public int getProduct_attribute_id() {
        return product_attribute_id;
    }

    public int getId() {
        return id;
    }

    public static class AttributeInfo implements Serializable{
        @SerializedName("localized_name")
        private String localized_name;

        @SerializedName("language_id")
        private int language_id;

        public String getLocalized_name() {
            return localized_name;
        }

        public int getLanguage_id() {
            return language_id;
        }
    }
}
