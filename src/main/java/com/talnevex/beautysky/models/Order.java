/*
 * Gson-mapped order as returned by the server: items, shipping and billing addresses, status
 * strings, recurrence settings, payment and shipping method names, currency and amount fields.
 * Each getter returns its field as deserialized and no total is recomputed here, so the amounts
 * are only as consistent as the payload. A constructor taking only an id builds a bare Order,
 * whose other fields stay null, 0 or false.
 */
package com.talnevex.beautysky.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("order_items")
    private ArrayList<OrderItem> order_items;

    @SerializedName("shipping_address")
    private Address shipping_address;

    @SerializedName("billing_address")
    private Address billing_address;

    /**
     * Order, payment and shipping statuses are free strings from the payload; nothing here limits
     * them to a fixed set.
     */
    @SerializedName("order_status")
    private String order_status;

    @SerializedName("payment_status")
    private String payment_status;

    @SerializedName("shipping_status")
    private String shipping_status;

    @SerializedName("shipping_method")
    private String shipping_method;

    /**
     * Recurrence fields are plain ints with no meaning enforced here; for a non-recurring order
     * they hold whatever the payload sends, or 0 if absent.
     */
    @SerializedName("recurring_cycle_length")
    private int recurring_cycle_length;

    @SerializedName("recurring_cycle_period")
    private int recurring_cycle_period;

    @SerializedName("recurring_total_cycles")
    private int recurring_total_cycles;

    @SerializedName("order_guid")
    private String order_guid;

    @SerializedName("is_recurring")
    private boolean is_recurring;

    /**
     * Creation time is kept as the raw string; no date parsing or time-zone handling happens here.
     */
    @SerializedName("created_on_utc")
    private String created_on_utc;

    @SerializedName("payment_method_system_name")
    private String payment_method_system_name;

    @SerializedName("shipping_rate_computation_method_system_name")
    private String shipping_rate_computation_method_system_name;

    @SerializedName("customer_id")
    private int customer_id;

    /**
     * Money values are float, so an amount such as 0.1 is held only approximately, and summing
     * many of them can drift by small fractions.
     */
    @SerializedName("order_discount")
    private float order_discount;

    /**
     * String rather than boolean; Gson turns a JSON true or false into the text "true" or "false",
     * and a missing key gives null.
     */
    @SerializedName("reward_points_were_added")
    private String reward_points_were_added;

    /**
     * Stored as given; nothing here multiplies amounts by it, so the currency of the other figures
     * is whatever the payload uses.
     */
    @SerializedName("currency_rate")
    private float currency_rate;

    @SerializedName("customer_currency_code")
    private String customer_currency_code;

    @SerializedName("customer_ip")
    private String customer_ip;

    @SerializedName("refunded_amount")
    private float refunded_amount;

    @SerializedName("order_total")
    private float order_total;

    @SerializedName("order_tax")
    private float order_tax;

    /**
     * Raw string; its format is not parsed here.
     */
    @SerializedName("tax_rates")
    private String tax_rates;

    @SerializedName("payment_method_additional_fee_incl_tax")
    private float payment_method_additional_fee_incl_tax;

    @SerializedName("order_shipping_incl_tax")
    private float order_shipping_incl_tax;

    @SerializedName("order_sub_total_discount_incl_tax")
    private float order_sub_total_discount_incl_tax;

    @SerializedName("order_subtotal_incl_tax")
    private float order_subtotal_incl_tax;

    /**
     * Gson does not use this constructor, since the class has no no-argument one, so deserialized
     * orders take every field, id included, from the JSON.
     */
    public Order(int id) {
        this.id = id;
    }

    /**
     * Named without the get prefix the other getters use, and unlike them it repeats the field
     * name in full.
     */
    public boolean is_recurring() {
        return is_recurring;
    }

    public int getRecurring_cycle_period() {
        return recurring_cycle_period;
    }

    public int getRecurring_cycle_length() {
        return recurring_cycle_length;
    }

    public int getRecurring_total_cycles() {
        return recurring_total_cycles;
    }

    public String getOrder_guid() {
        return order_guid;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public ArrayList<OrderItem> getOrder_items() {
        return order_items;
    }

    public Address getShipping_address() {
        return shipping_address;
    }

    public Address getBilling_address() {
        return billing_address;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCreated_on_utc() {
        return created_on_utc;
    }

    public String getShipping_rate_computation_method_system_name() {
        return shipping_rate_computation_method_system_name;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public String getCustomer_ip() {
        return customer_ip;
    }

    public String getReward_points_were_added() {
        return reward_points_were_added;
    }

    public float getRefunded_amount() {
        return refunded_amount;
    }

    public float getOrder_total() {
        return order_total;
    }

    public float getOrder_discount() {
        return order_discount;
    }

    public float getOrder_tax() {
        return order_tax;
    }

    public String getTax_rates() {
        return tax_rates;
    }

    public float getPayment_method_additional_fee_incl_tax() {
        return payment_method_additional_fee_incl_tax;
    }

    public float getOrder_shipping_incl_tax() {
        return order_shipping_incl_tax;
    }

    public float getOrder_sub_total_discount_incl_tax() {
        return order_sub_total_discount_incl_tax;
    }

    public float getOrder_subtotal_incl_tax() {
        return order_subtotal_incl_tax;
    }

    public float getCurrency_rate() {
        return currency_rate;
    }

    public String getCustomer_currency_code() {
        return customer_currency_code;
    }

    public String getPayment_method_system_name() {
        return payment_method_system_name;
    }

    public int getId() {
        return id;
    }
}
