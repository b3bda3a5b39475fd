/*
 * Holds a server call used from more than one screen. checkQRCode builds a Volley POST carrying
 * the session token, the device language and the code, then queues it under its own tag. Its
 * listeners handle the reply later, using the Activity passed in both to start the next screen and
 * to show toasts. Unlike the product screens, it sends no app uid.
 */
package com.pelverel.deliveryintimakan.helper.utility;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests that more than one screen sends.
 */
public class RequestsGlobal {

    /**
     * Used as the queue tag and log label, while the caller's tag only names the log lines.
     */
    private static final String TAG_CHECK_QR_CODE = "check_qr_code";
    private static final String TAG_CODE = "code";
    private static final String TAG_ORDER_UNIQUE_ID = "order_unique_id";

    /**
     * Sends a scanned code to the server and opens the order that it names.
     */
    public static void checkQRCode(final Activity activity, final PrefManager prefManager, StringRequest strReq, final String tag, final String code) {
        // The listeners and getParams capture the final parameters and run later, on reply and at
        // send time.
        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ORDER_CHECK_QR_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(tag, String.format("[%s][%s] %s", TAG_CHECK_QR_CODE, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean(ConstantsTag.TAG_ERROR)) {
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        // The id text from order_unique_id travels to OrderDetailActivity as the
                        // EXTRA_SELECTED_ORDER_ID extra.
                        intent.putExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID, jObj.getString(TAG_ORDER_UNIQUE_ID));
                        activity.startActivity(intent);
                    } else {
                        // With "error" true, the server's message shows as a toast and no screen
                        // opens.
                        Toast.makeText(activity, jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing order id is only printed, so nothing opens.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is logged under the caller's tag and the user sees
                // nothing.
                Log.e(tag, String.format("[%s][%s] %s", TAG_CHECK_QR_CODE, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                // The scanned code is sent as given.
                params.put(TAG_CODE, code);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, TAG_CHECK_QR_CODE);
    }
}
