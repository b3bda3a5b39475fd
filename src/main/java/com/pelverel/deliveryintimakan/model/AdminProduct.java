/*
 * Turns the server's product array into AdminProduct objects, copying uid, type and name from each
 * element in array order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A product of the admin's product list.
 */
public class AdminProduct {
    public String uid;
    public int type;
    public String name;

    /**
     * A missing key or non-numeric type in any element throws and no list is returned; an empty
     * array gives an empty list.
     */
    public static ArrayList<AdminProduct> fromJsonAdminProduct(JSONArray jsonArray) throws JSONException {
        ArrayList<AdminProduct> products = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            AdminProduct product = new AdminProduct();
            product.uid = jsonObject.getString("uid");
            product.type = jsonObject.getInt("type");
            product.name = jsonObject.getString("name");
            products.add(product);
        }
        return products;
    }
}
