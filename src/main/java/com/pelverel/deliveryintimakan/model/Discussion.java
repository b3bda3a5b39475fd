/*
 * Turns an account's discussion array into Discussion objects, one per element, in array order.
 */
package com.pelverel.deliveryintimakan.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A discussion that an account takes part in, about one order.
 */
public class Discussion {
    public String order_unique_id;
    public String username;
    public String content;
    public String created_at;

    /**
     * All four keys are required in every element, or JSONException stops the conversion.
     */
    public static ArrayList<Discussion> fromAccountDiscussion(JSONArray jsonArray) throws JSONException {
        ArrayList<Discussion> discussions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Discussion discussion = new Discussion();
            discussion.order_unique_id = jsonObject.getString("order_unique_id");
            discussion.username = jsonObject.getString("username");
            discussion.content = jsonObject.getString("content");
            // created_at is kept as the server's text, unparsed.
            discussion.created_at = jsonObject.getString("created_at");
            discussions.add(discussion);
        }
        return discussions;
    }
}
