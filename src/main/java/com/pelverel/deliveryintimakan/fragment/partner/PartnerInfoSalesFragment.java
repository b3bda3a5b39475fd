/*
 * Shows a partner's sales screen: a list of orders from one POST endpoint, plus dashboard totals
 * and an order-taking switch from a GET endpoint that sends a bearer token. onCreateView builds
 * the ViewHolder, init wires the labels and listeners, and then the orders and dashboard requests
 * go out; their replies fill the views through loadOrders and loadDashboard. strReq holds the
 * request created last, ordersReq holds the orders request, and loaded decides whether a switch
 * change is posted to the server. Results from the sound picker, the QR scanner and other screens
 * come back through onActivityResult, and onDestroyView cancels pending requests before clearing
 * viewHolder.
 */
package com.pelverel.deliveryintimakan.fragment.partner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.account.AccountBalanceActivity;
import com.pelverel.deliveryintimakan.act.main.QRScanActivity;
import com.pelverel.deliveryintimakan.adapter.partner.PartnerInfoSalesAdapter;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.Constants;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.CustomColor;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.helper.utility.RequestsGlobal;
import com.pelverel.deliveryintimakan.model.Account;
import com.pelverel.deliveryintimakan.model.Order;
import com.pelverel.deliveryintimakan.widget.customfont.CustomFontSwitch;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every response handler writes through viewHolder, so the cancellations in onDestroyView keep
 * handlers from running once the view is gone.
 */
public class PartnerInfoSalesFragment extends Fragment {
    /**
     * Used as the log tag for every message here, and also passed to RequestsGlobal.checkQRCode
     * together with strReq.
     */
    private static final String TAG = "PartnerInfoSalesFragment";

    /**
     * Null before onCreateView and again after onDestroyView; every method that touches views
     * expects it to be set.
     */
    private PartnerInfoSalesFragment.ViewHolder viewHolder;

    // URL Tags
    private static final String TAG_VIEW_DASHBOARD = "view_dashboard";

    /**
     * Each request tag is used both as the label inside log lines and as the tag its request is
     * queued under in AppController.
     */
    private static final String TAG_VIEW_ACCOUNT_SALES = "view_account_sales";
    /**
     * Response key; only the integer 1 shows the QR scan button, and a missing, null or other
     * value hides it.
     */
    private static final String TAG_ALLOW_QR = "allow_qr";
    /**
     * Form field that carries the switch state to the server as "1" or "0".
     */
    private static final String TAG_PARTNER_ORDER = "partner_order";

    private static final String TAG_UPDATE_ACCOUNT_PARTNER_ORDER = "update_account_partner_order";

    // Request Codes
    private static final int NOTIFICATION_SOUND_PICKER = 15;
    /**
     * Local request code for QRScanActivity. It and NOTIFICATION_SOUND_PICKER must differ from
     * ConstantRequests.REQUEST_PARTNER_VIEW_ORDER_SALES, because onActivityResult tests that code
     * separately and would also reload the orders.
     */
    private static final int QR_CODE_SCAN = 23;

    // String
    private static final String TAG_ORDER = "order";
    /**
     * Optional key in the update reply; when it is present, its text is shown as a long toast.
     */
    private static final String TAG_MESSAGE = "message";

    private static final String TAG_BALANCE = "balance";
    private static final String TAG_BALANCE_TOTAL = "total_balance";
    private static final String TAG_BALANCE_CURRENCY = "currency";

    /**
     * Bundle key for the list scroll position, read in onCreateView and onViewStateRestored.
     */
    private static final String SCROLL_POSITION = "SCROLL_POSITION";

    // Variable
    private PrefManager prefManager;

    /**
     * Set by viewOrderOnline, updatePartnerOnline and viewDashboardOnline in turn, so it refers to
     * whichever request was created last.
     */
    private StringRequest strReq;
    // The orders request, kept apart because the dashboard request replaces strReq right after it.
    private StringRequest ordersReq;

    /**
     * Filled only by a successful dashboard reply whose data field is not null; loadDashboard
     * reads it right afterwards.
     */
    private Account account;
    /**
     * Replaced on each successful orders reply that has an order array; read by loadOrders.
     */
    private ArrayList<Order> orders;

    /**
     * While false, a switch change only relabels the switch; while true, the change is posted to
     * the server. It becomes true at the end of loadDashboard and is cleared briefly around each
     * revert in updatePartnerOnline.
     */
    private boolean loaded = false;

    /**
     * Index of the first visible order row. init seeds it from the default shared preference
     * "lastPos" (0 when absent), the scroll listener keeps it current, and a restored bundle
     * overwrites it.
     */
    private int listPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_info_sales, container, false);
        viewHolder = new PartnerInfoSalesFragment.ViewHolder(view, getActivity());
        view.setTag(viewHolder);

        // init must run after viewHolder is set, because it writes labels and listeners into those
        // views.
        init();

        // The bundle value replaces the one init read from preferences; the list was already
        // scrolled in init, so this line does not move it.
        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt(SCROLL_POSITION);
        }

        // The orders request goes first so ordersReq can keep it before viewDashboard replaces
        // strReq. With the two calls swapped, strReq would end up holding the orders request and
        // the dashboard request could not be cancelled. Both requests are sent without waiting for
        // each other, so their replies can arrive in either order.
        viewOrder();
        viewDashboard();

        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt(SCROLL_POSITION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the orders whenever that screen returns, whatever its result code, including a
        // cancel.
        if (requestCode == ConstantRequests.REQUEST_PARTNER_VIEW_ORDER_SALES) {
            viewOrder();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == NOTIFICATION_SOUND_PICKER) {
            // data is only read after RESULT_OK has been checked; the picker returns the chosen
            // sound's URI in this extra.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // "Silent" in the picker returns no URI
            if (uri != null) {
                // Shows the sound's display title and stores the URI as a string, which init turns
                // back into a Uri with Uri.parse the next time the view is created.
                Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
                viewHolder.partnerNotificationView.setText(ringtone.getTitle(getContext()));

                prefManager.setPartnerNotificationUri(uri.toString());
                Toast.makeText(getContext(), getString(R.string.account_partner_notification_done), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == QR_CODE_SCAN && resultCode == Activity.RESULT_OK){
            String scanResult = data.getStringExtra(Constants.RESULT_QR_TEXT);
            if (scanResult != null){
                // Passes the scanned text on with this fragment's current strReq and TAG; the
                // check itself is done inside RequestsGlobal.
                RequestsGlobal.checkQRCode(getActivity(), prefManager, strReq, TAG, scanResult);
            }
        }
    }

    private void init(){
        prefManager = new PrefManager(getActivity());

        // Balance mode "open" labels the total as a balance, and any other mode labels it as
        // coins. The same test in loadDashboard decides whether the currency is printed.
        if (prefManager.getBalanceMode().equals("open")){
            viewHolder.totalBalanceLabel.setText(getString(R.string.account_sales_balance));
            viewHolder.totalBalanceSubtitle.setText(String.format(Locale.getDefault(), getString(R.string.account_sales_total_balance), getString(R.string.balance)));
        } else {
            viewHolder.totalBalanceLabel.setText(getString(R.string.coin));
            viewHolder.totalBalanceSubtitle.setText(String.format(Locale.getDefault(), getString(R.string.account_sales_total_balance), getString(R.string.coin)));
        }

        // The same fragment instance can build a new view after onDestroyView, so loaded may still
        // be true from the last view. Resetting it here keeps the new switch silent until the next
        // dashboard reply.
        loaded = false;

        viewHolder.totalBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AccountBalanceActivity.class);
                // A result under this request code reaches onActivityResult but matches none of
                // its branches, so returning from the balance screen reloads nothing.
                startActivityForResult(intent, ConstantRequests.REQUEST_PARTNER_VIEW_ORDER_BALANCE);
            }
        });

        // This label stays until the listener relabels the switch, at the latest when
        // loadDashboard sets it from the server data.
        viewHolder.orderLabel.setText(getString(R.string.account_partner_form_order_inactive));
        viewHolder.orderButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    viewHolder.orderLabel.setText(getString(R.string.account_partner_form_order_active));
                } else {
                    viewHolder.orderLabel.setText(getString(R.string.account_partner_form_order_inactive));
                }

                // loaded is false until loadDashboard has set the switch from server data, so that
                // setChecked call does not send an update back. Once loaded is true, every later
                // change to the switch, by the user or by code, calls updatePartner, except the
                // revert of a refused or failed update in updatePartnerOnline.
                if (loaded){
                    updatePartner();
                }
            }
        });

        // Null while no sound has been picked; the text view then keeps its layout text.
        String notificationUri = prefManager.getPartnerNotificationUri();

        if (notificationUri != null){
            Ringtone ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(notificationUri));
            viewHolder.partnerNotificationView.setText(ringtone.getTitle(getContext()));
        }

        View.OnClickListener ringtonePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists notification sounds only, with nothing preselected because the existing
                // URI is null; the choice comes back to onActivityResult under
                // NOTIFICATION_SOUND_PICKER.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.account_partner_notification_picker_title));
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                startActivityForResult(intent, NOTIFICATION_SOUND_PICKER);
            }
        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        viewHolder.listOrder.setLayoutManager(layoutManager);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // With the default 0, the list starts at its top when no position is stored.
        // LinearLayoutManager keeps the requested position as pending and applies it at a later
        // layout, such as the one after loadOrders sets the adapter.
        listPosition = sharedPreferences.getInt("lastPos", 0);
        viewHolder.listOrder.scrollToPosition(listPosition);

        viewHolder.listOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded on every scroll state change (drag, settle, idle).
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) while no rows
                // are shown.
                listPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });

        // The icon and the sound's title both open the same picker.
        viewHolder.partnerNotificationButton.setOnClickListener(ringtonePickerListener);
        viewHolder.partnerNotificationView.setOnClickListener(ringtonePickerListener);

        // The layout colour setting chooses between a dark and a white QR icon.
        if (prefManager.getLayoutColorIcon()) {
            viewHolder.scanQr.setImageResource(R.drawable.outline_qr_code_scanner_black_48dp);
        } else {
            viewHolder.scanQr.setImageResource(R.drawable.ic_qr_code_white);
        }

        CustomColor.changeTextColor(getContext(), viewHolder.totalBalanceView);
        CustomColor.changeBackgroundColorOval(getContext(), viewHolder.scanQr);
    }

    private void viewOrder() {
        if (FunctionsGlobal.isOnline(getActivity())) {
            // A fresh PrefManager replaces the one made in init. The token and language are read
            // from it when Volley builds the request body, not at this point.
            prefManager = new PrefManager(getActivity());
            if (prefManager.isLoggedIn()){
                viewOrderOnline();
            } else {
                Toast.makeText(getActivity(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void viewOrderOnline(){
        // The list is hidden, but keeps its space, while the reply is pending. loadOrders or the
        // null-order branch sets its final visibility. A failed request, an error reply or an
        // unreadable reply leaves it invisible.
        viewHolder.listOrder.setVisibility(View.INVISIBLE);

        strReq = new StringRequest(Request.Method.POST,
                ConstantsUrl.URL_PARTNER_VIEW_SALES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_SALES, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean(ConstantsTag.TAG_ERROR);
                    if (!error) {
                        // A missing or null order field shows the no-order text right away; an
                        // empty array goes through loadOrders, which shows the same text.
                        if (!jObj.isNull(TAG_ORDER)) {
                            orders = Order.fromJsonAccountSales(jObj.getJSONArray(TAG_ORDER));
                            loadOrders();
                        } else {
                            viewHolder.listOrder.setVisibility(View.GONE);
                            viewHolder.noOrderView.setVisibility(View.VISIBLE);
                        }

                        // The listener is set only when QR is allowed; when it is not, the button
                        // is simply hidden.
                        if (!jObj.isNull(TAG_ALLOW_QR) && jObj.getInt(TAG_ALLOW_QR) == 1){
                            viewHolder.scanQr.setVisibility(View.VISIBLE);
                            viewHolder.scanQr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without camera permission, a tap only asks for it and does
                                    // not open the scanner on that tap.
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // Requested through the host activity, so Android delivers
                                        // the permission result to the activity rather than to
                                        // this fragment.
                                        ActivityCompat.requestPermissions(getActivity(), new
                                                String[]{Manifest.permission.CAMERA}, ConstantRequests.REQUEST_PERMISSION_CAMERA);
                                    } else {
                                        Intent intent = new Intent(getContext(), QRScanActivity.class);
                                        startActivityForResult(intent, QR_CODE_SCAN);
                                    }
                                }
                            });
                        } else {
                            viewHolder.scanQr.setVisibility(View.GONE);
                        }
                    } else {
                        String errorMessage = jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_SALES, ConstantsTag.TAG_LOG_ERROR, errorMessage));
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the failure; no message is shown and the list stays invisible.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_SALES, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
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

        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_ACCOUNT_SALES);
        ordersReq = strReq;
    }

    private void updatePartner(){
        // Disabled so that no further tap can start a second update while one is in flight; each
        // path below enables it again.
        viewHolder.orderButton.setEnabled(false);
        if (FunctionsGlobal.isOnline(getActivity())) {
            // Reads the state the switch already has after the tap, e.g. a tap from off to on
            // sends "1".
            String checked = viewHolder.orderButton.isChecked() ? "1" : "0";
            updatePartnerOnline(checked);
        } else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
            // Offline: no request is sent and the switch is enabled again.
            viewHolder.orderButton.setEnabled(true);
        }
    }

    /**
     * orderCheck is final so that getParams can still read it when Volley sends the request.
     */
    private void updatePartnerOnline(final String orderCheck){
        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ACCOUNT_PARTNER_UPDATE_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_UPDATE_ACCOUNT_PARTNER_ORDER, ConstantsTag.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean(ConstantsTag.TAG_ERROR);
                    // On success the switch keeps its tapped state.
                    if (!error) {
                        if (!jObj.isNull(TAG_MESSAGE)){
                            String message = jObj.getString(TAG_MESSAGE);
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // On a server error the switch is flipped back to its state before the
                        // tap. loaded is cleared around the flip, so the change listener only
                        // relabels the switch and sends no second update.
                        loaded = false;
                        // Example: the user turns the switch on, "1" is sent, and the reply has
                        // error true; the switch goes back off, the label reads inactive again,
                        // and no request follows.
                        viewHolder.orderButton.setChecked(!viewHolder.orderButton.isChecked());
                        loaded = true;
                        String errorMessage = jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_UPDATE_ACCOUNT_PARTNER_ORDER, ConstantsTag.TAG_LOG_ERROR, errorMessage));
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a success, a refusal or a JSON parse failure alike; after a parse
                // failure the switch keeps its tapped state.
                viewHolder.orderButton.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("[%s][%s] %s", TAG_UPDATE_ACCOUNT_PARTNER_ORDER, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
                // The server was not updated, so the switch goes back as on a refusal.
                loaded = false;
                viewHolder.orderButton.setChecked(!viewHolder.orderButton.isChecked());
                loaded = true;
                // Enabled again only after the revert, so the user cannot tap in between.
                viewHolder.orderButton.setEnabled(true);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                params.put(TAG_PARTNER_ORDER, orderCheck);
                params.put(ConstantsTag.TAG_APPUID, getString(R.string.app_view_uid));

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, TAG_UPDATE_ACCOUNT_PARTNER_ORDER);
    }

    private void viewDashboard(){
        if (FunctionsGlobal.isOnline(getActivity())) {
            // Uses whichever PrefManager was assigned last, from init or from viewOrder.
            if (prefManager.isLoggedIn()){
                viewDashboardOnline();
            } else {
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void viewDashboardOnline(){
        // Unlike the two POST requests, this one sends no form body; it authenticates with the
        // bearer token in getHeaders.
        strReq = new StringRequest(Request.Method.GET,
                ConstantsUrl.URL_VIEW_DASHBOARD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_DASHBOARD, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    // This endpoint reports through "success" and a message key, not through the
                    // error flag and error message of the other two.
                    boolean success = jObj.getBoolean(ConstantsTag.TAG_SUCCESS);
                    if (success) {
                        // On success with null data nothing is shown and loaded stays false, so
                        // switch changes are not posted until a later dashboard reply fills the
                        // data.
                        if (!jObj.isNull(ConstantsTag.TAG_DATA)) {
                            JSONObject data = jObj.getJSONObject(ConstantsTag.TAG_DATA);
                            account = new Account(data, 14);
                            loadDashboard();
                        }
                    } else {
                        String message = jObj.getString(ConstantsTag.TAG_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_DASHBOARD, ConstantsTag.TAG_LOG_ERROR, message));
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null when no HTTP reply arrived, such as on a
                // timeout, and then nothing is shown. An HTTP error whose body is a JSON object
                // with a message key gets that message shown as a toast.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null){
                    String response = new String(networkResponse.data);
                    Log.i(TAG, response);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (!jObj.isNull(ConstantsTag.TAG_MESSAGE)){
                            String message = jObj.getString(ConstantsTag.TAG_MESSAGE);
                            Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_DASHBOARD, ConstantsTag.TAG_LOG_ERROR, message));
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The language goes in as Accept-Language, where the POST requests send it as a
                // form field.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", String.format("Bearer %s", prefManager.getBearerToken()));
                headers.put("Accept-Language", prefManager.getLanguage());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_DASHBOARD);
    }

    private void loadDashboard(){
        // Counts are shown as plain integers, without digit grouping.
        viewHolder.totalTransactionView.setText(String.valueOf(account.total_transaction));
        viewHolder.totalProductView.setText(String.valueOf(account.total_product));

        // Runs while loaded is still false, so the listener only relabels the switch.
        // partner_order 1 turns it on, and any other value turns it off.
        viewHolder.orderButton.setChecked(account.partner_order == 1);
        viewHolder.partnerNameView.setText(String.format(Locale.getDefault(), getString(R.string.account_partner_name), account.partner_name));

        if (prefManager.getBalanceMode().equals("open")){
            // total_balance is parsed as an int and grouped by the device locale, e.g. 1234567
            // becomes "1,234,567" in Locale.US and "1.234.567" in Locale.GERMANY. The currency
            // from the reply is then put in front of it with a space.
            viewHolder.totalBalanceView.setText(String.format(Locale.getDefault(), "%s %s", account.currency, NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(account.total_balance))));
        } else {
            // Coin mode shows the same grouped number without any currency.
            viewHolder.totalBalanceView.setText(String.format(Locale.getDefault(), "%s", NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(account.total_balance))));
        }

        // Set last, so the setChecked above is not taken as a user change; from here on, each
        // change to the switch is posted to the server.
        loaded = true;
    }

    @Override
    public void onDestroyView() {
        // From here until the next onCreateView, viewHolder is null, so no reply may come back
        // after it: this screen's orders request and strReq, the last request created, are
        // cancelled. Another sales screen's requests under the same tag are left running.
        if (ordersReq != null){
            ordersReq.cancel();
        }
        if (strReq != null){
            strReq.cancel();
        }
        viewHolder = null;
        super.onDestroyView();
    }

    private void loadOrders() {
        // A null or empty list shows the no-order text in place of the list.
        if (orders != null && orders.size() > 0) {
            viewHolder.listOrder.setVisibility(View.VISIBLE);
            viewHolder.noOrderView.setVisibility(View.GONE);

            // A new adapter is built for each reply and is given this fragment as well as the
            // orders.
            PartnerInfoSalesAdapter adapter = new PartnerInfoSalesAdapter(getActivity(), orders, this);
            viewHolder.listOrder.setAdapter(adapter);
            viewHolder.listOrder.setVisibility(View.VISIBLE);
        } else {
            viewHolder.listOrder.setVisibility(View.GONE);
            viewHolder.noOrderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks each view up once per created view, so handlers and load methods reuse the same
     * references until onDestroyView drops them.
     */
    public static class ViewHolder {
        public final TextView toolbarText;

        public final RecyclerView listOrder;
        public final TextView noOrderView;
        public final TextView totalBalanceView;
        public final TextView totalTransactionView;
        public final TextView totalProductView;
        public final ImageButton partnerNotificationButton;
        public final TextView partnerNotificationView;
        public final TextView orderLabel;
        public final CustomFontSwitch orderButton;
        public final TextView partnerNameView;
        public final LinearLayout totalBalanceLayout;
        public final ImageButton scanQr;
        public final TextView totalBalanceLabel;
        public final TextView totalBalanceSubtitle;

        public ViewHolder(View view, Activity activity) {
            // Found in the activity's layout, not the fragment's, which is why the activity is
            // passed in; it is null if the activity has no view with that id.
            toolbarText = activity.findViewById(R.id.toolbar_title);

            listOrder = view.findViewById(R.id.order_list);
            noOrderView = view.findViewById(R.id.no_order);
            totalBalanceView = view.findViewById(R.id.total_balance);
            totalTransactionView = view.findViewById(R.id.total_transaction);
            totalProductView = view.findViewById(R.id.total_product);
            partnerNotificationButton = view.findViewById(R.id.partner_notification);
            partnerNotificationView = view.findViewById(R.id.partner_notification_text);
            orderLabel = view.findViewById(R.id.partner_order_label);
            orderButton = view.findViewById(R.id.partner_order);
            partnerNameView = view.findViewById(R.id.partner_name);
            totalBalanceLayout = view.findViewById(R.id.total_balance_layout);
            scanQr = view.findViewById(R.id.scan_qr);
            totalBalanceLabel = view.findViewById(R.id.total_balance_label);
            totalBalanceSubtitle = view.findViewById(R.id.total_balance_subtitle);
        }
    }
}
