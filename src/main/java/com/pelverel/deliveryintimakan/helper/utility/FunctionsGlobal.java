/*
 * Holds a connectivity check that the screens run before each request, and a show listener that
 * recolours a dialog's buttons.
 */
package com.pelverel.deliveryintimakan.helper.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

public class FunctionsGlobal {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Colours the dialog's buttons with the app's colour once it shows.
     */
    public static DialogInterface.OnShowListener getDefaultOnShowListener(final Context context, final AlertDialog alertDialog) {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons are looked up inside onShow because an AlertDialog creates them only
                // once it is shown.
                CustomColor.changeTextColor(context, alertDialog.getButton(AlertDialog.BUTTON_POSITIVE));
                CustomColor.changeTextColor(context, alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE));
            }
        };
    }
}
