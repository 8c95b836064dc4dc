/*
 * Gson-mapped brand record: a default name and description, per-language names in Localized_names,
 * an id, and an image holding a source string. Both nested types are static and Serializable, so
 * serializing a Manufacturer does not fail on its nested fields.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Manufacturer implements Serializable {

    /**
     * A default name and per-language names are both kept; nothing here picks one over the other.
     */
    @SerializedName("localized_names")
    private ArrayList<Localized_names> localized_names;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private Image image;

    public Image getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Localized_names> getLocalized_names() {
        return localized_names;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }


    public static class Localized_names implements Serializable {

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

    public static class Image implements Serializable {

        @SerializedName("src")
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
