/*
 * Keeps the signed-in user's tokens and the settings returned at login in one private
 * SharedPreferences file, and reads them back with fixed defaults. setLogin writes every login
 * value in one edit, and isLoggedIn depends only on the user token being present, which the
 * fragments check before each request. The language is not stored but read from the device locale
 * on each call. The partner notification address is written separately through
 * setPartnerNotificationUri.
 */
package com.pelverel.deliveryintimakan.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The user's session and the app settings that the login returns, kept in SharedPreferences.
 */
public class PrefManager {

    /**
     * Every instance opens the same file by this name, so values written through one PrefManager
     * are seen by any other.
     */
    private static final String PREF_NAME = "deliveryintimakan";

    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_BEARER_TOKEN = "bearer_token";
    private static final String KEY_BALANCE_MODE = "balance_mode";
    private static final String KEY_ORDER_FEE_TOPUP = "order_fee_topup";
    private static final String KEY_ORDER_FEE_WITHDRAW = "order_fee_withdraw";
    private static final String KEY_BALANCE_WITHDRAW_NOTE = "balance_withdraw_note";
    private static final String KEY_LAYOUT_COLOR_ICON = "layout_color_icon";
    private static final String KEY_PARTNER_NOTIFICATION_URI = "partner_notification_uri";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores what a successful login returns. A setting the server leaves out gets its default.
     */
    public void setLogin(String userToken, String bearerToken, String balanceMode, int orderFeeTopup,
                         int orderFeeWithdraw, String balanceWithdrawNote, boolean layoutColorIcon) {
        // One editor writes all seven values together; apply updates the in-memory values at once
        // and writes to disk in the background, so a read right after sees the new token.
        pref.edit()
                .putString(KEY_USER_TOKEN, userToken)
                .putString(KEY_BEARER_TOKEN, bearerToken)
                .putString(KEY_BALANCE_MODE, balanceMode)
                .putInt(KEY_ORDER_FEE_TOPUP, orderFeeTopup)
                .putInt(KEY_ORDER_FEE_WITHDRAW, orderFeeWithdraw)
                .putString(KEY_BALANCE_WITHDRAW_NOTE, balanceWithdrawNote)
                .putBoolean(KEY_LAYOUT_COLOR_ICON, layoutColorIcon)
                .apply();
    }

    public boolean isLoggedIn() {
        // Any stored token text, even an empty one, counts as logged in; only an absent key gives
        // false.
        return getUserToken() != null;
    }

    public String getUserToken() {
        return pref.getString(KEY_USER_TOKEN, null);
    }

    public String getBearerToken() {
        return pref.getString(KEY_BEARER_TOKEN, null);
    }

    public String getLanguage() {
        // Gives a code such as "en" on an English device, reflecting the current locale even if it
        // changed after login.
        return Locale.getDefault().getLanguage();
    }

    /**
     * "open" for a balance in money, anything else for coins. Never null.
     */
    public String getBalanceMode() {
        return pref.getString(KEY_BALANCE_MODE, "open");
    }

    public int getOrderFeeTopup() {
        // Gives 0 when no login has stored a fee.
        return pref.getInt(KEY_ORDER_FEE_TOPUP, 0);
    }

    public int getOrderFeeWithdraw() {
        return pref.getInt(KEY_ORDER_FEE_WITHDRAW, 0);
    }

    public String getBalanceWithdrawNote() {
        // Gives an empty string, not null, before any login.
        return pref.getString(KEY_BALANCE_WITHDRAW_NOTE, "");
    }

    public boolean getLayoutColorIcon() {
        return pref.getBoolean(KEY_LAYOUT_COLOR_ICON, false);
    }

    public String getPartnerNotificationUri() {
        // Stays null until setPartnerNotificationUri stores a value, because setLogin never writes
        // this key.
        return pref.getString(KEY_PARTNER_NOTIFICATION_URI, null);
    }

    public void setPartnerNotificationUri(String uri) {
        pref.edit().putString(KEY_PARTNER_NOTIFICATION_URI, uri).apply();
    }
}
