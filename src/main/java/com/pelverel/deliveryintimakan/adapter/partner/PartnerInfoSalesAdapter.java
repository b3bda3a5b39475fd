package com.pelverel.deliveryintimakan.adapter.partner;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;
import com.pelverel.deliveryintimakan.model.Order;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the partner's sold orders. A tap opens the order through the fragment, which reloads the
 * list when it returns.
 */
public class PartnerInfoSalesAdapter extends RecyclerView.Adapter<PartnerInfoSalesAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<Order> orders;
    private final Fragment fragment;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView numberText, statusText, totalText;

        public ViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.order_number);
            statusText = view.findViewById(R.id.order_status);
            totalText = view.findViewById(R.id.order_total);
        }
    }

    public PartnerInfoSalesAdapter(Activity activity, ArrayList<Order> orders, Fragment fragment) {
        this.activity = activity;
        this.orders = orders;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_partner_info_sales, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final Order order = orders.get(i);
        viewHolder.numberText.setText(order.order_unique_id);
        viewHolder.statusText.setText(order.status);
        viewHolder.totalText.setText(String.format(Locale.getDefault(), "%s %s", order.currency, NumberFormat.getNumberInstance(Locale.getDefault()).format(order.total)));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID, order.order_unique_id);
                fragment.startActivityForResult(intent, ConstantRequests.REQUEST_PARTNER_VIEW_ORDER_SALES);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
