/*
 * Lets an admin enter a positive whole number, pick add or subtract, write an optional note and
 * choose whether the admin balance changes too, then posts this to the balance-adjust endpoint
 * through the shared Volley queue. Pressing submit runs adjust, which checks the connection, the
 * login and the amount, and then calls adjustOnline to send the request. A successful reply writes
 * the returned balance into the same Account object, refreshes the adapter and closes the dialog.
 * The submit button stays disabled while a request is in flight, and each failure path enables it
 * again.
 */
package com.pelverel.deliveryintimakan.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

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
import com.pelverel.deliveryintimakan.helper.utility.CustomColor;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.Account;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that adds to or subtracts from an account's balance. setAccount, setPrefManager and
 * setContext must be called before it is shown: onCreateView reads the account and preferences,
 * and adjust() reads the context. setAdapter is needed for a successful reply, and
 * setAppViewUid supplies a request field.
 */
public class BalanceAdjustDialog extends DialogFragment {

    private final static String TAG = "BalanceAdjustDialog";

    // Value sent when the admin balance should be adjusted too
    public final int ADJUST_BALANCE_ADMIN = 1;

    // request and response keys
    private final static String TAG_BALANCE_ADJUST = "balance_adjust";
    private final static String TAG_ADJUST_BALANCE_ADMIN = "adjust_balance_admin";
    /**
     * This key is read from the reply, not sent; it holds the account's new balance as a long.
     */
    private final static String TAG_BALANCE = "balance";
    private final static String TAG_VALUE = "value";
    private final static String TAG_TYPE = "type";
    private final static String TAG_NOTE = "note";
    private final static String TAG_APP_VIEW_UID = "app_view_uid";
    private final static String TAG_ACCOUNT_VIEW_UID = "account_view_uid";

    // View holder
    private ViewHolder viewHolder;
    /**
     * The spinner position doubles as the submit label index and as the type value sent, so 0
     * means add and 1 means subtract.
     */
    private final String[] typeStatus = {"Tambahkan", "Kurangkan"};

    // data
    private Context context;
    private Account account;
    private AdminBalanceDetailAdapter adapter;
    private String app_view_uid;
    /**
     * Each adjustOnline call replaces this with the new request.
     */
    private StringRequest strReq;

    // preference
    private PrefManager prefManager;

    // Constructor
    public BalanceAdjustDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_balance_adjust, container);

        // Removes the dialog's title bar; the window must be told this before its content is set,
        // which happens after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);

        // On this API level and above, the listener puts the padding read here back on every
        // insets pass and returns the insets unchanged, so system bars don't alter the layout's
        // own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Keep the original padding when window insets are applied
            final int padLeft  = view.getPaddingLeft();
            final int padRight = view.getPaddingRight();
            final int padTop   = view.getPaddingTop();
            final int padBottom= view.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                v.setPadding(padLeft, padTop, padRight, padBottom);
                return insets;
            });
        }

        // init
        viewHolder.usernameText.setText(account.username);
        // In "open" mode the balance is shown with its currency and the balance label; in any
        // other mode the coin label is used and no currency is shown.
        if (prefManager.getBalanceMode().equals("open")) {
            viewHolder.dialogTitle.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_title), getString(R.string.balance)));
            viewHolder.dialogBalance.setText(R.string.dialog_balance_adjust_balance);
            // For example, currency "Rp" and balance 15000 give "Rp 15,000" in a locale that
            // groups thousands with commas.
            viewHolder.balanceText.setText(String.format(Locale.getDefault(), "%s %s", account.currency, NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance)));
        } else {
            viewHolder.dialogTitle.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_title), getString(R.string.coin)));
            viewHolder.dialogBalance.setText(R.string.coin);
            viewHolder.balanceText.setText(String.format(Locale.getDefault(), "%s", NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance)));
        }

        if (getContext() != null) {
            // Without a context the spinner gets no adapter or listener, so the submit text and
            // checkbox label are never set from a selection.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, typeStatus);
            arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            viewHolder.typeSpinner.setAdapter(arrayAdapter);
            viewHolder.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting an entry, including the first one the spinner selects once its
                    // adapter is set, relabels the submit button and the checkbox to match add or
                    // subtract.
                    changeSubmitText();
                    if (position == 0) {
                        if (prefManager.getBalanceMode().equals("open")) {
                            viewHolder.balanceAdminCheckBox.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_balance_admin_add), getString(R.string.balance)));
                        } else {
                            viewHolder.balanceAdminCheckBox.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_balance_admin_add), getString(R.string.coin)));
                        }
                    } else {
                        if (prefManager.getBalanceMode().equals("open")) {
                            viewHolder.balanceAdminCheckBox.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_balance_admin_reduce), getString(R.string.balance)));
                        } else {
                            viewHolder.balanceAdminCheckBox.setText(String.format(Locale.getDefault(), getString(R.string.dialog_balance_adjust_balance_admin_reduce), getString(R.string.coin)));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        CustomColor.changeBackgroundColor(getContext(), viewHolder.submitButton);
        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjust();
            }
        });

        return view;
    }

    public void changeSubmitText() {
        // The selected position indexes typeStatus directly, so the spinner must only ever hold
        // these two entries.
        viewHolder.submitButton.setText(typeStatus[viewHolder.typeSpinner.getSelectedItemPosition()]);
    }

    private void adjust() {
        // The button is disabled first so a second tap can't send a duplicate request; each branch
        // below that doesn't send enables it again.
        viewHolder.submitButton.setEnabled(false);

        if (FunctionsGlobal.isOnline(context)) {
            if (prefManager.isLoggedIn()) {
                try {
                    // Empty text, non-digits and numbers outside the int range make parseInt
                    // throw, and the catch below shows the same amount error.
                    int value = Integer.parseInt(viewHolder.valueText.getText().toString());

                    // Only amounts above zero are sent, so "0" or "-5" gets the error toast; the
                    // sign of the change comes from the type, not from the value.
                    if (value > 0) adjustOnline(account.view_uid, String.valueOf(value), String.valueOf(viewHolder.typeSpinner.getSelectedItemPosition()));
                    else {
                        viewHolder.submitButton.setEnabled(true);
                        Toast.makeText(getContext(), R.string.dialog_balance_adjust_value_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    viewHolder.submitButton.setEnabled(true);
                    Toast.makeText(getContext(), R.string.dialog_balance_adjust_value_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                viewHolder.submitButton.setEnabled(true);
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            viewHolder.submitButton.setEnabled(true);
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void adjustOnline(String accountViewUid, String value, String type) {
        // Disabled again because this method owns the in-flight state until a reply or an error
        // re-enables the button.
        viewHolder.submitButton.setEnabled(false);

        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_BALANCE_ADJUST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, String.format("[%s][%s] %s", TAG_BALANCE_ADJUST, ConstantsTag.TAG_LOG_RESPONSE, response));

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The reply must hold a boolean error field; if that or the balance is
                            // missing, the JSONException is only printed and the dialog stays
                            // open.
                            boolean error = jObj.getBoolean(ConstantsTag.TAG_ERROR);

                            if (viewHolder != null) {
                                // Check for error node in json
                                if (!error) {
                                    // changing balance value
                                    account.balance = jObj.getLong(TAG_BALANCE);

                                    adapter.notifyDataSetChanged();
                                    dismiss();
                                } else {
                                    // Error occurred. Get the error
                                    // message and show toast
                                    String errorMsg = jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE);
                                    // context is the host's, set by the caller, so the toast
                                    // shows even when the dialog was closed before the reply.
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after both success and server-reported errors, so the admin can
                        // retry after an error toast.
                        viewHolder.submitButton.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only logs the error and re-enables the button; no
                // message is shown to the admin.
                if (viewHolder != null) {
                    Log.e(TAG, String.format("[%s][%s] %s", TAG_BALANCE_ADJUST, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
                    viewHolder.submitButton.setEnabled(true);
                }
            }
        }) {

            // Passing request parameters
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the note and checkbox are
                // read at that moment, not when submit was pressed.
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(TAG_ACCOUNT_VIEW_UID, accountViewUid);
                params.put(TAG_VALUE, value);
                params.put(TAG_TYPE, type);
                params.put(TAG_APP_VIEW_UID, app_view_uid);
                params.put(TAG_NOTE, viewHolder.noteText.getText().toString());
                // The admin-adjust field is only sent when the box is checked; an unchecked box
                // leaves the key out of the request entirely.
                if (viewHolder.balanceAdminCheckBox.isChecked())
                    params.put(TAG_ADJUST_BALANCE_ADMIN, String.valueOf(ADJUST_BALANCE_ADMIN));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_BALANCE_ADJUST);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAdapter(AdminBalanceDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAppViewUid(String app_view_uid) {
        this.app_view_uid = app_view_uid;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPrefManager(PrefManager prefManager) {
        this.prefManager = prefManager;
    }

    public void setStrReq(StringRequest strReq) {
        this.strReq = strReq;
    }

    public static class ViewHolder {
        public final TextView dialogTitle;
        public final TextView usernameText;
        public final TextView dialogBalance;
        public final TextView balanceText;
        public final EditText valueText;
        public final EditText noteText;
        public final Spinner typeSpinner;
        public final Button submitButton;
        public final CheckBox balanceAdminCheckBox;

        /**
         * The ids must exist in dialog_balance_adjust, because onCreateView uses every one of
         * these views without a null check.
         */
        public ViewHolder(View view) {
            dialogTitle = view.findViewById(R.id.dialog_title);
            usernameText = view.findViewById(R.id.dialog_username_value);
            dialogBalance = view.findViewById(R.id.dialog_balance);
            balanceText = view.findViewById(R.id.dialog_balance_value);
            valueText = view.findViewById(R.id.dialog_adjust_type_value);
            typeSpinner = view.findViewById(R.id.dialog_adjust_type);
            submitButton = view.findViewById(R.id.dialog_adjust_submit);
            noteText = view.findViewById(R.id.dialog_note);
            balanceAdminCheckBox = view.findViewById(R.id.dialog_adjust_balance_admin);
        }
    }
}
