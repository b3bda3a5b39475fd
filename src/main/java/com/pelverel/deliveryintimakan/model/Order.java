/*
 * Turns a partner's sales array into Order objects, one per element, in array order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An order that a partner sold.
 */
public class Order {
    public String order_unique_id;
    public String status;
    public String currency;
    public long total;

    /**
     * A missing key or a non-numeric total in any element throws, and no list is returned.
     */
    public static ArrayList<Order> fromJsonAccountSales(JSONArray jsonArray) throws JSONException {
        ArrayList<Order> orders = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Order order = new Order();
            order.order_unique_id = jsonObject.getString("order_unique_id");
            order.status = jsonObject.getString("status");
            order.currency = jsonObject.getString("currency");
            // total is read as a long, with its currency carried separately as text.
            order.total = jsonObject.getLong("total");
            orders.add(order);
        }
        return orders;
    }
}
