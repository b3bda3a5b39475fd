package com.pelverel.deliveryintimakan.adapter.admin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.fragment.admin.AdminInfoProductFragment;
import com.pelverel.deliveryintimakan.model.AdminProduct;
import com.pelverel.deliveryintimakan.widget.dialog.AdminMenuDialog;

import java.util.ArrayList;

/**
 * Rows of the admin's products by name. A tap hands the product to the dialog, which passes it on
 * to the fragment. A null list shows no rows.
 */
public class AdminMenuProductAdapter extends RecyclerView.Adapter<AdminMenuProductAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<AdminProduct> products;
    private final AdminInfoProductFragment fragment;
    private final AdminMenuDialog dialog;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
        }
    }

    public AdminMenuProductAdapter(Activity activity, ArrayList<AdminProduct> products, AdminInfoProductFragment fragment, AdminMenuDialog dialog) {
        this.activity = activity;
        this.products = products;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_admin_menu_product, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final AdminProduct product = products.get(i);
        viewHolder.nameText.setText(product.name);
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.loadListProduct(product.uid, product.type, product.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }
}
