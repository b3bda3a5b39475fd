/*
 * Shows a list of components as clickable names and opens MyListCreateActivity for the one tapped,
 * started through the hosting PartnerInfoProductFragment, then closes the enclosing
 * SelectPartnerComponentDialog. The checkFlag given at construction picks which creation flow and
 * request code a tap uses, so the fragment's result handling can tell the two flows apart.
 */
package com.pelverel.deliveryintimakan.adapter.partner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.mylist.MyListCreateActivity;
import com.pelverel.deliveryintimakan.fragment.partner.PartnerInfoProductFragment;
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;
import com.pelverel.deliveryintimakan.model.Component;
import com.pelverel.deliveryintimakan.widget.dialog.SelectPartnerComponentDialog;

import java.util.ArrayList;

public class SelectPartnerComponentAdapter extends RecyclerView.Adapter<SelectPartnerComponentAdapter.ViewHolder> {

    /*Fields*/
    private static final String TAG = SelectPartnerComponentAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Assigned directly from the constructor argument and read live by getItemCount and
     * onBindViewHolder, so a caller that changes this list must notify the adapter itself.
     */
    private final ArrayList<Component> components;
    private final PartnerInfoProductFragment fragment;
    /**
     * Zero selects the sub-menu creation flow; any other value selects the product creation flow.
     */
    private final int checkFlag;
    /**
     * May be null, in which case taps still open the activity but nothing is dismissed.
     */
    private final SelectPartnerComponentDialog selectPartnerComponentDialog;


    /*ViewHolder class*/
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;


        public ViewHolder(View view) {
            super(view);

            this.nameText = view.findViewById(R.id.name);
        }
    }


    /*Constructor*/
    public SelectPartnerComponentAdapter(Context context,
                                         ArrayList<Component> components,
                                         PartnerInfoProductFragment fragment,
                                         int checkFlag,
                                         SelectPartnerComponentDialog selectPartnerComponentDialog) {
        this.context = context;
        this.components = components;
        this.fragment = fragment;
        this.checkFlag = checkFlag;
        this.selectPartnerComponentDialog = selectPartnerComponentDialog;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_partner_select_component, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Final so the click listener can capture it; a new listener is set on every bind,
        // replacing the one left from the row's previous position.
        final Component component = this.components.get(i);
        viewHolder.nameText.setText(component.name);
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches pass the component's view_uid and name; only the zero branch adds
                // the sub-menu extras with the fixed values 3 and 0, and each branch uses its own
                // request code.
                if (checkFlag == 0) {
                    Intent intent = new Intent(context, MyListCreateActivity.class);
                    intent.putExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_ID, component.view_uid);
                    intent.putExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_NAME, component.name);
                    intent.putExtra(ConstantsExtras.EXTRA_SELECTED_TYPE_SUB_MENU, 3);
                    intent.putExtra(ConstantsExtras.EXTRA_CREATE_SUB_MENU, 0);
                    // Starting from the fragment rather than the context delivers the result to
                    // the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, ConstantRequests.REQUEST_PARTNER_VIEW_SUB_MENU_CREATE);
                } else {
                    Intent intent = new Intent(context, MyListCreateActivity.class);
                    intent.putExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_ID, component.view_uid);
                    intent.putExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_NAME, component.name);
                    fragment.startActivityForResult(intent, ConstantRequests.REQUEST_PARTNER_VIEW_PRODUCT_CREATE);
                }
                // Dismiss the dialog
                if (selectPartnerComponentDialog != null && selectPartnerComponentDialog.getDialog() != null &&
                        selectPartnerComponentDialog.getDialog().isShowing() && !selectPartnerComponentDialog.isRemoving()) {
                    // The checks skip dismissing when the dialog object is absent, its Dialog is
                    // not created yet, it is already hidden, or it is already being removed, for
                    // example after a quick second tap.
                    selectPartnerComponentDialog.dismiss();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return components.size();
    }
}
