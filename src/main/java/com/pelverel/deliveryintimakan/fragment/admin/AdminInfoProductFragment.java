/*
 * Loads the logged-in admin's product list from the server and lets a dialog pick one, whose name
 * then shows on screen. onCreateView inflates the layout, wires the menu button and starts
 * viewProduct. viewProduct checks connectivity and the stored session before viewProductOnline
 * queues a Volley POST. The reply fills the products field, which the menu button later hands to
 * AdminMenuDialog together with this fragment, and the dialog reports a pick back through
 * sendData. The pending request is kept in strReq so onDestroyView can cancel it.
 */
package com.pelverel.deliveryintimakan.fragment.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.AdminProduct;
import com.pelverel.deliveryintimakan.widget.dialog.AdminMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin products tab. It loads the admin's product list; AdminMenuDialog picks one of them, whose
 * name it then shows.
 */
public class AdminInfoProductFragment extends Fragment {
    private static final String TAG = "AdminInfoProductFragment";

    /**
     * Names the load request both in the log lines and as its queue tag.
     */
    private static final String TAG_VIEW_ADMIN_PRODUCT = "view_admin_product";
    private static final String TAG_ADMIN_MENU = "admin_menu";
    private static final String TAG_PRODUCT = "product";

    private PrefManager prefManager;
    private StringRequest strReq;
    /**
     * Null until a reply with "error" false arrives; each such reply replaces it with a new list.
     */
    private ArrayList<AdminProduct> products;
    private TextView selectedProductView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_info_product, container, false);
        prefManager = new PrefManager(getActivity());
        selectedProductView = view.findViewById(R.id.admin_product_selected);

        // Each click builds a new dialog and gives it the list held at that moment, which is null
        // if no load has succeeded yet.
        view.findViewById(R.id.admin_product_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminMenuDialog adminMenuDialog = new AdminMenuDialog();
                adminMenuDialog.init(products, AdminInfoProductFragment.this);
                adminMenuDialog.show(getChildFragmentManager(), TAG_ADMIN_MENU);
            }
        });

        // The load runs each time the view is created, so a recreated view fetches the list again.
        viewProduct();
        return view;
    }

    /**
     * The product picked in AdminMenuDialog.
     */
    public void sendData(String uid, int type, String name) {
        // Only the name reaches the screen; uid and type are received but not used here.
        selectedProductView.setText(name);
    }

    private void viewProduct() {
        // The guards run in order: with no network it shows the no-connection toast, and with a
        // network but no stored user token it shows the not-logged-in toast. The request is sent
        // only when both checks pass.
        if (FunctionsGlobal.isOnline(getActivity())) {
            if (prefManager.isLoggedIn()) {
                viewProductOnline();
            } else {
                Toast.makeText(getActivity(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void viewProductOnline() {
        // Each call builds a new POST and stores it in strReq, replacing any earlier reference.
        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ADMIN_VIEW_PRODUCT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_ADMIN_PRODUCT, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply such as {"error":false,"product":[...]} fills the list, while
                    // {"error":true,"error_message":"..."} shows that message as a toast and
                    // leaves the list as it was.
                    if (!jObj.getBoolean(ConstantsTag.TAG_ERROR)) {
                        products = AdminProduct.fromJsonAdminProduct(jObj.getJSONArray(TAG_PRODUCT));
                    } else {
                        Toast.makeText(getActivity(), jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparsable text or a missing key lands here and is only printed, so the
                    // screen keeps its previous state.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged and the user sees nothing.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ADMIN_PRODUCT, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the token comes from the
                // stored session and the language from the device locale at send time.
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_ADMIN_PRODUCT);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the listeners from running for a view that is gone; strReq is null only
        // if no load was ever sent.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroyView();
    }
}
