/*
 * Builds the Gson JsonObject bodies taken by ApiClient's POST and PUT calls, one static factory
 * per request shape, mapping Java parameters onto the snake_case keys the server reads. The
 * product-search variants start from getAllProductRequest's page, limit and language_id and add
 * one filter key each. Every call returns a new object, so a caller can add further properties
 * without affecting later requests.
 */
package com.talnevex.beautysky.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnevex.beautysky.models.CartAttributes;
import com.talnevex.beautysky.models.Country;

import java.util.ArrayList;

public class RequestModel {

    /**
     * Email and password become the two body properties, stored exactly as given without trimming.
     */
    public static JsonObject getLoginRequest(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        return jsonObject;
    }

    /**
     * Base shape for product listings, e.g. page 2, limit 20, language "en" gives
     * {"page":2,"limit":20,"language_id":"en"}.
     */
    public static JsonObject getAllProductRequest(int page, int limit, String languageId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("limit", limit);
        jsonObject.addProperty("language_id", languageId);
        return jsonObject;
    }

    public static JsonObject getSearchProductRequest(int page, int limit, String languageId, String keyword) {
        JsonObject jsonObject = getAllProductRequest(page, limit, languageId);
        jsonObject.addProperty("keyword", keyword);
        return jsonObject;
    }

    /**
     * Adds one filter key to the base shape, e.g. categoryId 5 gives the base three keys plus
     * "category_id":5.
     */
    public static JsonObject getCategoryProductRequest(int page, int limit, String languageId, int categoryId) {
        JsonObject jsonObject = getAllProductRequest(page, limit, languageId);
        jsonObject.addProperty("category_id", categoryId);
        return jsonObject;
    }

    /**
     * Filters by the manufacturer id, sent under "manufacturer_id" next to the base three keys.
     */
    public static JsonObject getBrandProductRequest(int page, int limit, String languageId, int manufacturerId) {
        JsonObject jsonObject = getAllProductRequest(page, limit, languageId);
        jsonObject.addProperty("manufacturer_id", manufacturerId);
        return jsonObject;
    }

    /**
     * The deals flag is only ever sent as true; a listing without the deals filter uses
     * getAllProductRequest, which leaves the key out.
     */
    public static JsonObject getDealsProductRequest(int page, int limit, String languageId) {
        JsonObject jsonObject = getAllProductRequest(page, limit, languageId);
        jsonObject.addProperty("deals", true);
        return jsonObject;
    }

    /**
     * A null attributes list leaves out "product_attributes" entirely, while an empty list sends
     * an empty array. Each attribute becomes {"id","value"} in list order, e.g. product 7,
     * quantity 2 and one attribute id 3, value "Red" give
     * {"product_id":7,"quantity":2,"product_attributes":[{"id":3,"value":"Red"}]}.
     */
    public static JsonObject getAddToCartRequest(int productId, int quantity, ArrayList<CartAttributes> attributes) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("quantity", quantity);
        if (attributes != null) {
            JsonArray jsonArray = new JsonArray();
            for (CartAttributes attribute : attributes) {
                JsonObject item = new JsonObject();
                item.addProperty("id", attribute.getId());
                item.addProperty("value", attribute.getValue());
                jsonArray.add(item);
            }
            jsonObject.add("product_attributes", jsonArray);
        }
        return jsonObject;
    }

    /**
     * Several parameter names differ from their keys: addressDetails goes to address1, zipCode to
     * zip_postal_code, provinceId to state_province_id and stateName to province. Both the id and
     * the name of the country and of the province are sent.
     */
    public static JsonObject getAddNewAddressRequest(String firstName, String lastName, String email, String phone,
                                                     String addressDetails, String city, String zipCode, int countryId,
                                                     int provinceId, String countryName, String stateName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("first_name", firstName);
        jsonObject.addProperty("last_name", lastName);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("address1", addressDetails);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("zip_postal_code", zipCode);
        jsonObject.addProperty("country_id", countryId);
        jsonObject.addProperty("state_province_id", provinceId);
        jsonObject.addProperty("country", countryName);
        jsonObject.addProperty("province", stateName);
        return jsonObject;
    }

    /**
     * Shipping and billing address ids are separate keys, and nothing here requires them to
     * differ. The shipping option and payment method are identified by name strings, and the
     * payment name goes under payment_method_system_name.
     */
    public static JsonObject placeOrderRequest(int shippingAddressId, int billingAddressId, String shippingOptionName,
                                               String paymentMethodName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shipping_address_id", shippingAddressId);
        jsonObject.addProperty("billing_address_id", billingAddressId);
        jsonObject.addProperty("shipping_option_name", shippingOptionName);
        jsonObject.addProperty("payment_method_system_name", paymentMethodName);
        return jsonObject;
    }

    /**
     * orderId is the only int; the other three values are strings passed through unchanged under
     * their snake_case keys.
     */
    public static JsonObject getConfirmOrderRequest(int orderId, String paymentId, String signature, String merchantOrderId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", orderId);
        jsonObject.addProperty("payment_id", paymentId);
        jsonObject.addProperty("signature", signature);
        jsonObject.addProperty("merchant_order_id", merchantOrderId);
        return jsonObject;
    }

    /**
     * Only the id is taken from the Country, and a null country leaves "country_id" out of the
     * body; currencyId is sent as a number and languageId as a string.
     */
    public static JsonObject getUpdateProfileRequest(String firstName, String lastName, String phoneCountryCode, String phone,
                                                     int currencyId, String languageId, Country country) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("first_name", firstName);
        jsonObject.addProperty("last_name", lastName);
        jsonObject.addProperty("phone_country_code", phoneCountryCode);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("currency_id", currencyId);
        jsonObject.addProperty("language_id", languageId);
        if (country != null) {
            jsonObject.addProperty("country_id", country.getId());
        }
        return jsonObject;
    }
}
