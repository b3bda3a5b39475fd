/*
 * Applies the colour resource colorPrimary to views as a plain background, a rounded or oval
 * shape, or a text colour, resolving the colour from the given context on every call.
 */
package com.pelverel.deliveryintimakan.helper.utility;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelverel.deliveryintimakan.R;

/**
 * Paints views with the app's own colour, R.color.colorPrimary.
 */
public class CustomColor {

    private static int appColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public static void changeBackgroundColor(Context context, View view) {
        view.setBackgroundColor(appColor(context));
    }

    /**
     * Rounded corners, the radius in dp.
     */
    public static void changeBackgroundColorCustomCircle(Context context, View view, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(appColor(context));
        // GradientDrawable takes pixels, so the dp radius is scaled by screen density: 8 dp at
        // density 2.0 gives 16 px.
        drawable.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }

    public static void changeBackgroundColorOval(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        // The oval fills the view's bounds, so a square view gets a circle and a wider one an
        // ellipse.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(appColor(context));
        view.setBackground(drawable);
    }

    public static void changeTextColor(Context context, TextView view) {
        view.setTextColor(appColor(context));
    }
}
