/*
 * Loads the logged-in partner's components from the server and offers two buttons that open a
 * component picker, one to make a sub-menu and one to make a product. onCreateView wires both
 * buttons to selectComponent and starts viewComponent. viewComponent checks connectivity and the
 * stored session before viewComponentOnline queues a Volley POST. The reply refills the components
 * list in place, and that same list object is what every picker dialog receives. When
 * onActivityResult sees one of the two create request codes, the list is loaded again, and
 * onDestroyView cancels the pending request in strReq.
 */
package com.pelverel.deliveryintimakan.fragment.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.Component;
import com.pelverel.deliveryintimakan.widget.dialog.SelectPartnerComponentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Partner products tab. It loads the partner's components, in which a new sub-menu or product is
 * made, and reloads them when one was made.
 */
public class PartnerInfoProductFragment extends Fragment {
    private static final String TAG = "PartnerInfoProductFragment";

    private static final String TAG_VIEW_PARTNER_COMPONENT = "view_partner_component";
    private static final String TAG_SELECT_PARTNER_COMPONENT = "select_partner_component";
    private static final String TAG_COMPONENT = "component";

    private PrefManager prefManager;
    private StringRequest strReq;
    /**
     * Created once and never replaced: it is empty rather than null before the first load, and
     * refills change its contents, so any holder of this list sees the newest entries.
     */
    private ArrayList<Component> components = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_info_product, container, false);
        prefManager = new PrefManager(getActivity());

        view.findViewById(R.id.create_sub_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 goes with the sub-menu button.
                selectComponent(0);
            }
        });
        view.findViewById(R.id.create_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 goes with the product button.
                selectComponent(1);
            }
        });

        // The load runs each time the view is created.
        viewComponent();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes trigger a reload, and resultCode is not checked, so a
        // create screen closed without saving also reloads the list.
        if (requestCode == ConstantRequests.REQUEST_PARTNER_VIEW_SUB_MENU_CREATE || requestCode == ConstantRequests.REQUEST_PARTNER_VIEW_PRODUCT_CREATE) {
            viewComponent();
        }
    }

    private void selectComponent(int checkFlag) {
        // A fresh dialog per click gets the shared list, this fragment and the flag of the pressed
        // button.
        SelectPartnerComponentDialog dialog = new SelectPartnerComponentDialog();
        dialog.init(components, this, checkFlag);
        dialog.show(getChildFragmentManager(), TAG_SELECT_PARTNER_COMPONENT);
    }

    private void viewComponent() {
        // With no network it shows the no-connection toast, and with no stored user token it shows
        // the not-logged-in toast. The request goes out only when both checks pass.
        if (FunctionsGlobal.isOnline(getActivity())) {
            if (prefManager.isLoggedIn()) {
                viewComponentOnline();
            } else {
                Toast.makeText(getActivity(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void viewComponentOnline() {
        // Each call builds a new POST and stores it in strReq; an earlier request still in the
        // queue is not cancelled here.
        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_PARTNER_VIEW_COMPONENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_PARTNER_COMPONENT, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean(ConstantsTag.TAG_ERROR)) {
                        // Clearing first makes the list mirror the reply: three components held
                        // and a reply with two leaves two. Because clear runs before the array is
                        // parsed, a parse failure after this point leaves the list empty. A reply
                        // with "error" true instead shows its error_message and keeps the old
                        // list.
                        components.clear();
                        components.addAll(Component.fromJsonPartnerComponent(jObj.getJSONArray(TAG_COMPONENT)));
                    } else {
                        Toast.makeText(getActivity(), jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing key is only printed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure is only logged and the list stays as it was.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_PARTNER_COMPONENT, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so the token and language are taken at send
                // time.
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };
        // The queue tag is the same label used in the log lines.
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_PARTNER_COMPONENT);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the listeners from running after the view is gone; strReq is null only
        // if no load was sent.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroyView();
    }
}
