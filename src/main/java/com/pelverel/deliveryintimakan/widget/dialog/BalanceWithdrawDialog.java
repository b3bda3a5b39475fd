/*
 * Shows the account balance in a bottom sheet, takes a withdrawal amount and three bank fields,
 * and posts them to the withdraw checkout endpoint. onCreateView fills the balance, the withdraw
 * note and the optional fee line from account and prefManager. The submit button runs withdraw,
 * which checks connectivity, login, the amount and the bank fields, then builds one note text from
 * the bank fields and hands it with the amount to withdrawOnline. A successful reply opens the
 * order detail screen for the returned order id and dismisses the sheet. viewHolder links the view
 * to the asynchronous reply, and the button stays disabled while a request is pending.
 */
package com.pelverel.deliveryintimakan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.item.ItemViewActivity;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;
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
 * Requires setAccount and setPrefManager before the sheet is shown and setContext before a submit,
 * because these fields are read without null checks and a fragment rebuilt through the empty
 * constructor starts with them null.
 */
public class BalanceWithdrawDialog extends BottomSheetDialogFragment {
    private static final String TAG = BalanceWithdrawDialog.class.getSimpleName();

    /**
     * Used only for the connectivity check in withdraw; the other calls use the fragment's own
     * getContext().
     */
    private Context context;

    /**
     * Null before onCreateView and after onDestroyView, which is how the request callbacks tell
     * whether the sheet still has a view.
     */
    private ViewHolder viewHolder;

    /**
     * Supplies the withdraw note, the withdraw order fee, the login state, the token and the
     * language.
     */
    private PrefManager prefManager;

    private StringRequest strReq;

    // tag json obj
    private static final String TAG_VALUE = "value";
    /**
     * Form key for the bank details text built in withdraw.
     */
    private static final String TAG_NOTE = "note";
    /**
     * Key of the order id in a successful reply, passed on to the order detail screen.
     */
    private static final String TAG_ORDER_UNIQUE_ID = "order_unique_id";

    // tag json obj
    private static final String TAG_BALANCE_WITHDRAW = "balance_withdraw";

    private Account account;

    public BalanceWithdrawDialog() {

    }

    @Override
    public void onResume() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_balance_withdraw, container);

        // On API 35 and later, 25 dp is added below the layout's captured bottom padding on each
        // insets dispatch; at density 3.0 that is 75 px, and reusing the captured values keeps it
        // from adding up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final int left = view.getPaddingLeft();
            final int right = view.getPaddingRight();
            final int top = view.getPaddingTop();
            final int bottom = view.getPaddingBottom();
            final int extraBottomPadding = Math.round(25 * view.getResources().getDisplayMetrics().density);

            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                v.setPadding(left, top, right, bottom + extraBottomPadding);
                return windowInsets;
            });
        }

        // Pins the window to the bottom with a transparent background, and a touch outside cancels
        // the sheet.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        view.setTag(viewHolder = new ViewHolder(view));

        // The balance always carries the account currency; with "IDR" and 15000 in a US English
        // locale it reads "IDR 15,000".
        viewHolder.balanceText.setText(
                String.format(
                        Locale.getDefault(),
                        "%s %s",
                        account.currency,
                        NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance_total)
                )
        );

        CustomColor.changeBackgroundColor(getContext(), viewHolder.submitButton);

        // Each click goes to withdraw; the button is disabled while a request is pending, so a
        // second click cannot send a duplicate.
        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdraw();
            }
        });

        // Shows the withdraw note text that prefManager holds.
        viewHolder.balanceWithdrawNote.setText(prefManager.getBalanceWithdrawNote());

        // The fee line shows only when the withdraw order fee is above zero, formatted with the
        // account currency like the balance.
        if (prefManager != null && prefManager.getOrderFeeWithdraw() > 0) {
            viewHolder.balanceOrderFeeView.setVisibility(View.VISIBLE);
            viewHolder.balanceOrderFeeView.setText(
                    String.format(
                            Locale.getDefault(),
                            getString(R.string.charge_order_fee),
                            account.currency,
                            NumberFormat.getNumberInstance(Locale.getDefault()).format(prefManager.getOrderFeeWithdraw())
                    )
            );
        } else {
            viewHolder.balanceOrderFeeView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The amount is parsed before the bank fields are read. A parse failure shows
     * dialog_balance_value_error, while zero or a negative amount shows the withdraw-specific
     * value error.
     */
    private void withdraw() {
        if (FunctionsGlobal.isOnline(context)) {
            if (prefManager.isLoggedIn()) {
                try {
                    int value = Integer.parseInt(viewHolder.valueText.getText().toString());

                    // The bank fields are read only after the amount parses, so non-numeric input
                    // never reaches them.
                    String bankAccount = viewHolder.bankAccountText.getText().toString();
                    String bankAccountName = viewHolder.bankAccountNameText.getText().toString();
                    String bankAccountNumber = viewHolder.bankAccountNumberText.getText().toString();

                    // A positive amount is checked before the bank fields, so zero with an empty
                    // bank field shows the amount error, not the bank error.
                    if (value > 0) {
                        // Each bank field only has to be non-empty; a single space passes.
                        if (bankAccount.length() > 0 && bankAccountName.length() > 0 && bankAccountNumber.length() > 0) {
                            // With bank fields "X", "Y" and "123" the note is " \n<bank hint>: X
                            // \n<name hint>: Y \n<number hint>: 123 \n", each label taken from its
                            // hint string.
                            String note = " \n" +
                                    getString(R.string.dialog_balance_withdraw_note_bank_name_hint) + ": " + bankAccount + " \n" +
                                    getString(R.string.dialog_balance_withdraw_note_bank_account_name_hint) + ": " + bankAccountName + " \n" +
                                    getString(R.string.dialog_balance_withdraw_note_bank_account_number_hint) + ": " + bankAccountNumber + " \n";

                            // The parsed int is sent back as text, so input "007" is sent as "7".
                            withdrawOnline(String.valueOf(value), note);
                        } else {
                            Toast.makeText(getContext(), R.string.dialog_balance_withdraw_note_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.dialog_balance_withdraw_value_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.dialog_balance_value_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the button, then queues a form POST to the withdraw checkout URL through
     * AppController; whichever callback runs re-enables the button if the view still exists.
     */
    private void withdrawOnline(final String value, final String note) {
        viewHolder.submitButton.setEnabled(false);

        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ORDER_CHECKOUT_WITHDRAW, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s",
                        TAG_BALANCE_WITHDRAW, ConstantsTag.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object with a boolean error field; non-JSON text or
                    // a missing field only re-enables the button and shows no message.
                    final boolean error = jsonObject.getBoolean(ConstantsTag.TAG_ERROR);

                    if (viewHolder != null) {
                        viewHolder.submitButton.setEnabled(true);

                        if (!error) {
                            // On success the returned order_unique_id goes to OrderDetailActivity
                            // as the selected order id, and the sheet is dismissed after that
                            // activity starts.
                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID, jsonObject.getString(TAG_ORDER_UNIQUE_ID));
                            startActivity(intent);
                            dismiss();
                        } else {
                            // On a server-reported error the sheet stays open and shows the
                            // server's message in a long toast.
                            String errorMsg = jsonObject.getString(ConstantsTag.TAG_ERROR_MESSAGE);
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (viewHolder != null) {
                        viewHolder.submitButton.setEnabled(true);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged and re-enable the button; the user sees
                // no message.
                if (viewHolder != null) {
                    Log.e(TAG, String.format("[%s][%s] %s",
                            TAG_BALANCE_WITHDRAW, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
                    viewHolder.submitButton.setEnabled(true);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(TAG_VALUE, value);
                params.put(TAG_NOTE, note);
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_BALANCE_WITHDRAW);
    }

    @Override
    public void onDestroyView() {
        // A reply that comes after this finds no view and is left unused.
        viewHolder = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // After normal dismissal, a host that is an ItemViewActivity is told through
        // finishFragment; other hosts get no call.
        super.onDismiss(dialog);

        if (getContext() != null && (getContext() instanceof ItemViewActivity)) {
            ((ItemViewActivity) getContext()).finishFragment();
        }
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Looks up the sheet's views once by id; valueText is the amount input and the three bank
     * fields feed the note.
     */
    public static class ViewHolder {
        public final TextView balanceText, balanceOrderFeeView;
        public final EditText valueText, bankAccountText, bankAccountNameText, bankAccountNumberText;
        public final Button submitButton;
        public final TextView balanceWithdrawNote;

        public ViewHolder(View v) {
            this.balanceText = v.findViewById(R.id.dialog_balance_value);
            this.valueText = v.findViewById(R.id.dialog_withdraw_type_value);
            this.bankAccountText = v.findViewById(R.id.dialog_withdraw_bank_name_value);

            this.bankAccountNameText = v.findViewById(R.id.dialog_withdraw_bank_account_name_value);
            this.bankAccountNumberText = v.findViewById(R.id.dialog_withdraw_bank_account_number_value);
            this.submitButton = v.findViewById(R.id.dialog_withdraw_submit);

            this.balanceWithdrawNote = v.findViewById(R.id.balance_withdraw_note);
            this.balanceOrderFeeView = v.findViewById(R.id.balance_order_fee);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPrefManager(PrefManager prefManager) {
        this.prefManager = prefManager;
    }

    /**
     * Replaces the stored request, which the next submit replaces again.
     */
    public void setStrReq(StringRequest strReq) {
        this.strReq = strReq;
    }
}
