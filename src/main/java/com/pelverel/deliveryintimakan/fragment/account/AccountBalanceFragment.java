/*
 * Loads the signed-in user's balance entries and profile with one POST, then fills a balance list,
 * a total, an app name and icon, and top-up and withdraw buttons that open dialogs. onCreateView
 * builds the ViewHolder, init labels the views from the app type and stored balance mode, and
 * viewBalance checks connectivity and login before viewBalanceOnline sends the request. The
 * response listener stores the balances and account fields and calls loadBalances and loadAccount,
 * which read them. Throughout, a balance mode equal to "open" selects balance wording and any
 * other value selects coin wording.
 */
package com.pelverel.deliveryintimakan.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.adapter.cta.AccountBalanceAdapter;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.CustomColor;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.Account;
import com.pelverel.deliveryintimakan.model.Balance;
import com.pelverel.deliveryintimakan.widget.dialog.BalanceTopupDialog;
import com.pelverel.deliveryintimakan.widget.dialog.BalanceWithdrawDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the account's balance list, total and top-up/withdraw buttons. Data is fetched once per
 * onCreateView and the request is cancelled in onDestroyView.
 */
public class AccountBalanceFragment extends Fragment {


    /*Tags*/
    private static final String TAG = AccountBalanceFragment.class.getSimpleName();
    /**
     * Tag under which the request is queued and which prefixes every log line for it.
     */
    private static final String TAG_VIEW_ACCOUNT_BALANCE = "view_account_balance";
    /**
     * JSON key of the profile object in the response; TAG_BALANCE below is the key of the balance
     * array.
     */
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_BALANCE = "balance";
    /**
     * Fragment manager tags for the top-up and withdraw dialogs.
     */
    private static final String TAG_BALANCE_TOPUP = "balance_topup";
    private static final String TAG_BALANCE_WITHDRAW = "balance_withdraw";

    /*Fields*/
    private ViewHolder viewHolder;
    /**
     * Set only when the request is built, so it stays null if viewBalance returned early;
     * onDestroyView checks for that, and the dialogs receive this same object.
     */
    private StringRequest strReq;
    private PrefManager prefManager;
    /**
     * Null until a successful response with a non-null balance array arrives.
     */
    private ArrayList<Balance> balances;
    private Account account;


    /*ViewHolder class*/
    public static class ViewHolder {
        public final ListView listBalance;
        public final TextView toolbarText;
        public final TextView accountBalanceLabel;
        public final TextView noBalanceView;
        public final TextView balanceTotalView;
        public final TextView balanceAppView;
        public final ImageView balancePhoto;
        public final Button balanceTopUpView;
        public final Button balanceWithdrawView;

        public ViewHolder(View view, Activity activity) {

            // Looked up through the activity rather than the inflated fragment view, so the
            // toolbar title must exist in the host activity's layout when onCreateView runs.
            this.toolbarText = activity.findViewById(R.id.toolbar_title);
            this.listBalance = view.findViewById(R.id.balance_list);
            this.noBalanceView = view.findViewById(R.id.no_balance);
            this.balanceAppView = view.findViewById(R.id.account_balance_app);
            this.balanceTotalView = view.findViewById(R.id.account_balance_total);
            this.balanceTopUpView = view.findViewById(R.id.account_balance_topup);
            this.balanceWithdrawView = view.findViewById(R.id.account_balance_withdraw);
            this.balancePhoto = view.findViewById(R.id.account_balance_photo);
            this.accountBalanceLabel = view.findViewById(R.id.account_balance_label);
        }

    }

    //Required empty constructor
    public AccountBalanceFragment() {
    }


    public static AccountBalanceFragment newInstance() {
        return new AccountBalanceFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_balance, container, false);

        this.viewHolder = new ViewHolder(view, getActivity());
        view.setTag(this.viewHolder);

        // Init
        init();
        viewBalance();

        return view;
    }

    private void init() {
        this.prefManager = new PrefManager(getActivity());
        // An app_type of 1 shows the app name in the toolbar whatever the balance mode; otherwise
        // the title depends on whether the stored mode equals "open".
        if (getResources().getInteger(R.integer.app_type) == 1) {
            this.viewHolder.toolbarText.setText(getString(R.string.app_name));
        } else {
            if (this.prefManager.getBalanceMode().equals("open")) {
                this.viewHolder.toolbarText.setText(getString(R.string.account_balance_title));
            } else {
                this.viewHolder.toolbarText.setText(getString(R.string.coin));
            }
        }
        // One total-balance format string serves both modes, filled with the balance word in open
        // mode and the coin word in any other mode.
        if (this.prefManager.getBalanceMode().equals("open")) {
            this.viewHolder.accountBalanceLabel.setText(String.format(Locale.getDefault(), getString(R.string.account_balance_total_balance), getString(R.string.balance)));
        } else {
            this.viewHolder.accountBalanceLabel.setText(String.format(Locale.getDefault(), getString(R.string.account_balance_total_balance), getString(R.string.coin)));
        }
        //Change background colors
        CustomColor.changeBackgroundColorCustomCircle(getContext(), viewHolder.balanceTopUpView, 10);
        CustomColor.changeBackgroundColorCustomCircle(getContext(), viewHolder.balanceWithdrawView, 10);
    }


    private void viewBalance() {
        // Offline or logged-out users get a toast and no request is made, leaving strReq null and
        // the list in its inflated state.
        if (FunctionsGlobal.isOnline(getActivity())) {
            // Created again here as well as in init, so getParams reads preferences through this
            // instance.
            this.prefManager = new PrefManager(getActivity());
            if (this.prefManager.isLoggedIn()) {
                viewBalanceOnline();
            } else {
                // User is not logged in
                Toast.makeText(getActivity(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }


    private void viewBalanceOnline() {
        // Hide list until the balances are loaded
        viewHolder.listBalance.setVisibility(View.INVISIBLE);

        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ACCOUNT_BALANCE_VIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_BALANCE, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    // Parse the JSON response
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException if the error key is missing, and the catch
                    // below only prints the trace, leaving the screen as it was.
                    boolean error = jsonObject.getBoolean(ConstantsTag.TAG_ERROR);

                    if (!error) {
                        // If the balance key is absent or null, loadBalances is skipped, so the
                        // list stays invisible and the no-balance text keeps its inflated state.
                        if (!jsonObject.isNull(TAG_BALANCE)) {
                            balances = Balance.fromJsonAccountBalance(jsonObject.getJSONArray(TAG_BALANCE));
                            loadBalances();
                        }

                        // Handled independently of the balances, so a response can update the
                        // header and buttons without a list, or the list without the header.
                        if (!jsonObject.isNull(TAG_PROFILE)) {
                            JSONObject jsonObjectProfile = jsonObject.getJSONObject(TAG_PROFILE);
                            account = new Account(jsonObjectProfile, 8);
                            loadAccount();
                        }
                    } else {
                        // Get error message
                        String errorMsg = jsonObject.getString(ConstantsTag.TAG_ERROR_MESSAGE);

                        Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_BALANCE, ConstantsTag.TAG_LOG_ERROR, errorMsg));
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the user sees no message and the list
                // stays invisible.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_BALANCE, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            // Volley calls this when it builds the POST body, so the token and language are read
            // from preferences at send time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to server.
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_ACCOUNT_BALANCE);
    }


    @Override
    public void onDestroyView() {
        // Cancelling stops the callbacks from touching views or getActivity() after the view is
        // gone. strReq is null if no request was ever sent.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroyView();
    }


    private void loadBalances() {
        // A null list and an empty list both show the no-balance view instead of the list.
        if (balances != null && balances.size() > 0) {
            //Show
            this.viewHolder.listBalance.setVisibility(View.VISIBLE);
            //Hide
            this.viewHolder.noBalanceView.setVisibility(View.GONE);

            // A new adapter wrapping the balances list is created on each load.
            this.viewHolder.listBalance.setAdapter(new AccountBalanceAdapter(getActivity(), R.layout.list_account_balance, balances));
            this.viewHolder.listBalance.setVisibility(View.VISIBLE);
        } else {
            //Show
            this.viewHolder.noBalanceView.setVisibility(View.VISIBLE);
            //Hide
            this.viewHolder.listBalance.setVisibility(View.GONE);
        }
    }


    private void loadAccount() {
        this.viewHolder.balanceAppView.setText(account.app_name);
        if (prefManager.getBalanceMode().equals("open")) {
            // In open mode the total is the currency, a space, then the amount grouped for the
            // default locale, e.g. currency "USD" and 2500 show "USD 2,500" in an English locale;
            // other modes show only the amount and hide the withdraw button.
            this.viewHolder.balanceTotalView.setText(String.format(Locale.getDefault(), "%s %s", account.currency, NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance_total)));
            //Show
            this.viewHolder.balanceWithdrawView.setVisibility(View.VISIBLE);
            this.viewHolder.balanceTopUpView.setText(String.format(Locale.getDefault(), getString(R.string.account_balance_top_up), getString(R.string.balance)));
        } else {
            this.viewHolder.balanceTotalView.setText(String.format(Locale.getDefault(), "%s", NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance_total)));
            //Hide
            this.viewHolder.balanceWithdrawView.setVisibility(View.GONE);
            this.viewHolder.balanceTopUpView.setText(String.format(Locale.getDefault(), getString(R.string.account_balance_top_up), getString(R.string.coin)));
        }
        // The icon URL is the fixed base URL with app_icon appended; Glide loads it with corners
        // rounded to a 15-pixel radius.
        String iconImage = ConstantsUrl.URL_APP_ICON + account.app_icon;
        Glide.with(getContext())
                .load(iconImage)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(this.viewHolder.balancePhoto);

        // The listeners are attached here rather than in init because they need the loaded
        // account, so until a profile arrives the buttons have no click handler from this
        // fragment.
        this.viewHolder.balanceTopUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh dialog and hands it the current account, request,
                // preferences and context through setters.
                BalanceTopupDialog balanceTopupDialog = new BalanceTopupDialog();
                balanceTopupDialog.setAccount(account);
                balanceTopupDialog.setStrReq(strReq);
                balanceTopupDialog.setPrefManager(prefManager);
                balanceTopupDialog.setContext(getContext());
                balanceTopupDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), TAG_BALANCE_TOPUP);
                balanceTopupDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
            }
        });
        this.viewHolder.balanceWithdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only in open mode, since loadAccount hides this button otherwise.
                BalanceWithdrawDialog balanceWithdrawDialog = new BalanceWithdrawDialog();
                balanceWithdrawDialog.setAccount(account);
                balanceWithdrawDialog.setStrReq(strReq);
                balanceWithdrawDialog.setPrefManager(prefManager);
                balanceWithdrawDialog.setContext(getContext());
                balanceWithdrawDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), TAG_BALANCE_WITHDRAW);
                balanceWithdrawDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
            }
        });
    }
}
