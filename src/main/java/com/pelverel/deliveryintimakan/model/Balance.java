/*
 * Turns an account's balance history array into Balance objects, one per element, in array order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of an account's balance history. A negative value takes from the balance.
 */
public class Balance {
    public long value;
    public String note;
    public String created_at;

    /**
     * Any element missing value, note or created_at throws, and no list is returned.
     */
    public static ArrayList<Balance> fromJsonAccountBalance(JSONArray jsonArray) throws JSONException {
        ArrayList<Balance> balances = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Balance balance = new Balance();
            balance.value = jsonObject.getLong("value");
            balance.note = jsonObject.getString("note");
            // created_at is kept as the server's text, unparsed.
            balance.created_at = jsonObject.getString("created_at");
            balances.add(balance);
        }
        return balances;
    }
}
