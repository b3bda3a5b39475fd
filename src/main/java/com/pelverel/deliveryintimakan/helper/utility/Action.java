/*
 * Asks the user to confirm before leaving the app for a web address: openUrl builds an alert whose
 * message carries a shortened copy of the address, and only the positive button sends a view
 * intent with the full address, while cancel just closes the dialog.
 */
package com.pelverel.deliveryintimakan.helper.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.pelverel.deliveryintimakan.R;

import java.util.Locale;

public class Action {

    public static void openUrl(Context context, final String url){
        String message;
        String shownUrl;

        // Over 30 characters the address is cut: a 45-character url shows its first 30 plus "...",
        // 33 in all; a null url throws here before any dialog appears.
        if(url.length() > 30){
            shownUrl = url.substring(0, 30) + "...";
        }
        else {
            shownUrl = url;
        }
        message = String.format(Locale.getDefault(), context.getString(R.string.open_url_confirmation_message), shownUrl);

        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.open_url_confirmation_title))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();
        alert.setOnShowListener(FunctionsGlobal.getDefaultOnShowListener(context, alert));
        alert.show();
    }

}
