package com.pelverel.deliveryintimakan.fragment.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.adapter.admin.AdminBalanceDetailAdapter;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.Account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin balances tab: the accounts that the admin sees, with their balances, each one adjustable.
 */
public class AdminBalanceDetailFragment extends Fragment {
    private static final String TAG = "AdminBalanceDetailFragment";

    private static final String TAG_VIEW_ADMIN_BALANCE = "view_admin_balance";
    private static final String TAG_ACCOUNT = "account";

    private PrefManager prefManager;
    private StringRequest strReq;
    private RecyclerView listBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_balance_detail, container, false);
        prefManager = new PrefManager(getActivity());
        listBalance = view.findViewById(R.id.balance_detail_list);
        listBalance.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        if (FunctionsGlobal.isOnline(getActivity())) {
            if (prefManager.isLoggedIn()) {
                viewBalanceOnline();
            } else {
                Toast.makeText(getActivity(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void viewBalanceOnline() {
        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ADMIN_VIEW_BALANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_ADMIN_BALANCE, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean(ConstantsTag.TAG_ERROR)) {
                        listBalance.setAdapter(new AdminBalanceDetailAdapter((AppCompatActivity) getActivity(),
                                Account.fromJsonAdminBalance(jObj.getJSONArray(TAG_ACCOUNT)), prefManager, strReq));
                    } else {
                        Toast.makeText(getActivity(), jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ADMIN_BALANCE, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_ADMIN_BALANCE);
    }

    @Override
    public void onDestroyView() {
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroyView();
    }
}
