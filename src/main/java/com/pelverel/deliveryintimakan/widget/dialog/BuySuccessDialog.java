/*
 * Shows a bottom-anchored confirmation dialog with two buttons whose click handling comes entirely
 * from the listeners the caller passes to setListener. The dialog itself never dismisses on a
 * click; only a touch outside cancels it.
 */
package com.pelverel.deliveryintimakan.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.utility.CustomColor;

public class BuySuccessDialog extends DialogFragment {
    private static final String TAG = BuySuccessDialog.class.getSimpleName();

    /**
     * Read only in onCreateView, so they must be set before the view is created.
     */
    private View.OnClickListener continueListener, cartListener;

    public BuySuccessDialog() {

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
        View view = inflater.inflate(R.layout.dialog_buy_success, container);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        Button continueButton = view.findViewById(R.id.dialog_continue);
        Button cartButton = view.findViewById(R.id.dialog_cart);

        CustomColor.changeBackgroundColor(getContext(), continueButton);
        CustomColor.changeTextColor(getContext(), cartButton);

        // A null listener leaves the button with no click action.
        continueButton.setOnClickListener(continueListener);
        cartButton.setOnClickListener(cartListener);

        return view;
    }

    /**
     * Must be called before the dialog is shown, since onCreateView reads both listeners once;
     * calling it later does not change buttons that already exist.
     */
    public void setListener(View.OnClickListener continueListener, View.OnClickListener cartListener) {
        this.continueListener = continueListener;
        this.cartListener = cartListener;
    }
}
