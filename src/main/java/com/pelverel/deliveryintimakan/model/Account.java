/*
 * Builds an Account from one JSON object, filling only the fields of the answer type it is given,
 * while the rest keep Java defaults: null for text and 0 for numbers. fromJsonAdminBalance turns a
 * JSON array into a list of type-15 accounts in array order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An account as one of the server's answers describes it. The type names the answer: 8 the
 * balance profile, 14 the partner dashboard, 15 a row of the admin's balance list.
 */
public class Account {
    public String view_uid;
    public String username;
    public String currency;
    public long balance;

    public String app_name;
    public String app_icon;
    public long balance_total;

    public int total_transaction;
    public int total_product;
    public int partner_order;
    public String partner_name;
    /**
     * Kept as the server's text, unlike balance and balance_total, which are read as longs.
     */
    public String total_balance;

    /**
     * Any type other than 8, 14 or 15 leaves every field at its default, and a missing key or
     * wrong value type throws JSONException out of the constructor.
     */
    public Account(JSONObject jsonObject, int type) throws JSONException {
        if (type == 8) {
            app_name = jsonObject.getString("app_name");
            app_icon = jsonObject.getString("app_icon");
            currency = jsonObject.getString("currency");
            balance_total = jsonObject.getLong("balance_total");
        } else if (type == 14) {
            total_transaction = jsonObject.getInt("total_transaction");
            total_product = jsonObject.getInt("total_product");
            partner_order = jsonObject.getInt("partner_order");
            partner_name = jsonObject.getString("partner_name");
            currency = jsonObject.getString("currency");
            total_balance = jsonObject.getString("total_balance");
        } else if (type == 15) {
            view_uid = jsonObject.getString("view_uid");
            username = jsonObject.getString("username");
            currency = jsonObject.getString("currency");
            balance = jsonObject.getLong("balance");
        }
    }

    /**
     * One failing element stops the whole conversion with JSONException, and an empty array gives
     * an empty list.
     */
    public static ArrayList<Account> fromJsonAdminBalance(JSONArray jsonArray) throws JSONException {
        ArrayList<Account> accounts = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            accounts.add(new Account(jsonArray.getJSONObject(i), 15));
        }
        return accounts;
    }
}
