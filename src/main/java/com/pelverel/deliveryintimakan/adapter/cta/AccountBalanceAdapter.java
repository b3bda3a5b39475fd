package com.pelverel.deliveryintimakan.adapter.cta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.model.Balance;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the balance history: note, date and the signed value.
 */
public class AccountBalanceAdapter extends ArrayAdapter<Balance> {

    private final int layout;

    public AccountBalanceAdapter(Context context, int layout, ArrayList<Balance> balances) {
        super(context, layout, balances);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Balance balance = getItem(position);
        ((TextView) view.findViewById(R.id.balance_note)).setText(balance.note);
        ((TextView) view.findViewById(R.id.balance_date)).setText(balance.created_at);
        ((TextView) view.findViewById(R.id.balance_value)).setText(String.format(Locale.getDefault(), "%s%s",
                balance.value > 0 ? "+" : "", NumberFormat.getNumberInstance(Locale.getDefault()).format(balance.value)));
        return view;
    }
}
