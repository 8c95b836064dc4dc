/*
 * Gson-mapped option of a product attribute: its id, a colour-square value kept as an unparsed
 * string, and one localized name per language held in AttributeValuesInfo. Missing keys leave id
 * at 0 and the other fields null.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttributeValues implements Serializable {

    /**
     * Mapped from localized_names; the field name differs, so the annotation alone links it to the
     * JSON.
     */
    @SerializedName("localized_names")
    private ArrayList<AttributeValuesInfo> attributeValuesInfo;

    @SerializedName("id")
    private int id;

    @SerializedName("color_squares_rgb")
    private String color_squares_rgb;

    public ArrayList<AttributeValuesInfo> getAttributeValuesInfo() {
        return attributeValuesInfo;
    }

    public String getColor_squares_rgb() {
        return color_squares_rgb;
    }

    public int getId() {
        return id;
    }

    public static class AttributeValuesInfo implements Serializable{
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
