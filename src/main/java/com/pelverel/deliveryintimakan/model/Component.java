/*
 * Turns the partner's component array into Component objects holding view_uid and name, in array
 * order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A partner's component, such as a menu, that sub-menus and products are made in.
 */
public class Component {
    public String view_uid;
    public String name;

    /**
     * Any element missing a key throws, and no list is returned; an empty array gives an empty
     * list.
     */
    public static ArrayList<Component> fromJsonPartnerComponent(JSONArray jsonArray) throws JSONException {
        ArrayList<Component> components = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Component component = new Component();
            component.view_uid = jsonObject.getString("view_uid");
            component.name = jsonObject.getString("name");
            components.add(component);
        }
        return components;
    }
}
