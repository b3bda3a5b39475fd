/*
 * Shows the account balance in a bottom sheet, takes a whole-number top-up amount and posts it
 * with the user's token and language to the top-up checkout endpoint. onCreateView fills the
 * labels from account and prefManager according to the balance mode. The submit button runs topup,
 * which checks connectivity, login and the amount before topupOnline sends the request. A
 * successful reply opens the payment screen for the returned order id and dismisses the sheet,
 * while an error reply shows the server's message. viewHolder links the view to the asynchronous
 * reply, and the button stays disabled while a request is pending.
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
import com.pelverel.deliveryintimakan.act.order.OrderCheckPaymentActivity;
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
 * Bottom sheet that requests a balance or coin top-up and, on success, opens payment for the order
 * the server creates. setAccount, setPrefManager and setContext must all be called before the
 * sheet is shown. onCreateView reads account and prefManager, and topup() reads context, all
 * without null checks. These fields are plain fields, so a fragment rebuilt through
 * the empty constructor starts with them null.
 */
public class BalanceTopupDialog extends BottomSheetDialogFragment {
    private static final String TAG = BalanceTopupDialog.class.getSimpleName();

    /**
     * Set through setContext and used only for the connectivity check in topup; the other calls
     * use the fragment's own getContext().
     */
    private Context context;

    /**
     * Null before onCreateView and after onDestroyView, which is how the request callbacks tell
     * whether the sheet still has a view.
     */
    private ViewHolder viewHolder;

    /**
     * Supplies the balance mode, the top-up order fee, the login state, the token and the
     * language, read in onCreateView, topup and getParams.
     */
    private PrefManager prefManager;

    private StringRequest strReq;

    // tag json obj
    private static final String TAG_VALUE = "value";
    /**
     * Key of the order id in a successful reply, passed on to the payment screen.
     */
    private static final String TAG_ORDER_UNIQUE_ID = "order_unique_id";

    // tag json obj
    private static final String TAG_BALANCE_TOPUP = "balance_topup";

    /**
     * Supplies the currency and balance_total shown in the sheet.
     */
    private Account account;

    public BalanceTopupDialog() {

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
        View view = inflater.inflate(R.layout.dialog_balance_topup, container);

        // On API 35 and later, 25 dp is added below the layout's own bottom padding; at density
        // 2.75 that is Math.round(68.75) = 69 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The original padding is captured once, so repeated insets dispatches set the same
            // values instead of adding 25 dp each time.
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

        // Pins the window to the bottom with a transparent background so only the layout's own
        // shape shows, and a touch outside cancels the sheet.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        view.setTag(viewHolder = new ViewHolder(view));

        // Balance mode "open" shows money with the account currency, and any other mode shows
        // coins as a bare number; equals is called on getBalanceMode(), so it must not return
        // null.
        if (prefManager.getBalanceMode().equals("open")) {
            viewHolder.dialogBalance.setText(
                    String.format(
                            Locale.getDefault(),
                            getString(R.string.dialog_balance_topup_balance),
                            getString(R.string.balance)
                    )
            );
            // With currency "IDR", balance_total 15000 and a US English default locale this reads
            // "IDR 15,000"; the grouping separator follows the default locale.
            viewHolder.balanceText.setText(
                    String.format(
                            Locale.getDefault(),
                            "%s %s",
                            account.currency,
                            NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance_total)
                    )
            );
            viewHolder.submitButton.setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.dialog_input_note_request),
                    getString(R.string.balance)
            ));
        } else {
            viewHolder.dialogBalance.setText(
                    String.format(
                            Locale.getDefault(),
                            getString(R.string.dialog_balance_topup_balance),
                            getString(R.string.coin)
                    )
            );

            viewHolder.balanceText.setText(
                    String.format(
                            Locale.getDefault(),
                            "%s",
                            NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance_total)
                    )
            );

            viewHolder.submitButton.setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.dialog_input_note_request),
                    getString(R.string.coin)
            ));
        }

        CustomColor.changeBackgroundColorCustomCircle(getContext(), viewHolder.submitButton, 10);

        // Each click goes to topup; the button is disabled while a request is pending, so a second
        // click cannot send a duplicate.
        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topup();
            }
        });

        // The fee line shows only when the top-up order fee is above zero; otherwise it is hidden.
        if (prefManager != null && prefManager.getOrderFeeTopup() > 0) {
            viewHolder.balanceOrderFeeView.setVisibility(View.VISIBLE);

            if (prefManager.getBalanceMode().equals("open")) {
                viewHolder.balanceOrderFeeView.setText(
                        String.format(
                                Locale.getDefault(),
                                getString(R.string.charge_order_fee),
                                account.currency,
                                NumberFormat.getNumberInstance(Locale.getDefault()).format(prefManager.getOrderFeeTopup())
                        )
                );
            } else {
                // Coin mode passes an empty currency so the charge_order_fee pattern still gets
                // both arguments; a fee of 2500 shows as "2,500" with nothing before it.
                viewHolder.balanceOrderFeeView.setText(
                        String.format(
                                Locale.getDefault(),
                                getString(R.string.charge_order_fee),
                                "",
                                NumberFormat.getNumberInstance(Locale.getDefault()).format(prefManager.getOrderFeeTopup())
                        )
                );
            }
        } else {
            viewHolder.balanceOrderFeeView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast: no connection, then
     * not logged in, then a bad amount.
     */
    private void topup() {
        if (FunctionsGlobal.isOnline(context)) {
            if (prefManager.isLoggedIn()) {
                try {
                    // Empty text, letters, decimals or a number past Integer.MAX_VALUE throw here
                    // and end in the catch below with the value error.
                    int value = Integer.parseInt(viewHolder.valueText.getText().toString());

                    // Zero and negatives such as "-5" parse but get the same error as unparsable
                    // input.
                    if (value > 0) {
                        // The parsed int is sent back as text, so input "007" or "+7" is sent as
                        // "7".
                        topupOnline(String.valueOf(value));
                    } else {
                        Toast.makeText(getContext(), R.string.dialog_balance_value_error, Toast.LENGTH_SHORT).show();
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
     * Disables the button, then queues a form POST to the top-up checkout URL through
     * AppController; whichever callback runs re-enables the button if the view still exists.
     */
    private void topupOnline(final String value) {
        viewHolder.submitButton.setEnabled(false);

        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ORDER_CHECKOUT_TOPUP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s",
                        TAG_BALANCE_TOPUP, ConstantsTag.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object with a boolean error field; non-JSON text or
                    // a missing field only re-enables the button and shows no message.
                    final boolean error = jsonObject.getBoolean(ConstantsTag.TAG_ERROR);

                    if (viewHolder != null) {
                        viewHolder.submitButton.setEnabled(true);

                        if (!error) {
                            // On success the returned order_unique_id goes to
                            // OrderCheckPaymentActivity as the selected order id, and the sheet is
                            // dismissed after that activity starts.
                            Intent intent = new Intent(getContext(), OrderCheckPaymentActivity.class);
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
                            TAG_BALANCE_TOPUP, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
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
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_BALANCE_TOPUP);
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
     * Looks up the sheet's views once by id; valueText is the amount input and dialogBalance the
     * heading above the balance.
     */
    public static class ViewHolder {
        public final TextView balanceText, balanceOrderFeeView;
        public final EditText valueText;
        public final Button submitButton;
        public final TextView dialogBalance;

        public ViewHolder(View v) {
            this.balanceText = v.findViewById(R.id.dialog_balance_value);
            this.balanceOrderFeeView = v.findViewById(R.id.balance_order_fee);
            this.valueText = v.findViewById(R.id.dialog_topup_type_value);
            this.submitButton = v.findViewById(R.id.dialog_topup_submit);
            this.dialogBalance = v.findViewById(R.id.dialog_balance);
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
