/*
 * Shows the partner's components as a vertical list in a dialog and passes the chosen list, the
 * calling product fragment, checkFlag and the dialog itself to SelectPartnerComponentAdapter. The
 * three fields are filled only by init and read only in onCreateView. Until init has run they keep
 * Java's defaults, null and zero, and those defaults are what the adapter would get.
 */
package com.pelverel.deliveryintimakan.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.adapter.partner.SelectPartnerComponentAdapter;
import com.pelverel.deliveryintimakan.fragment.partner.PartnerInfoProductFragment;
import com.pelverel.deliveryintimakan.model.Component;

import java.util.ArrayList;

/**
 * Lets the partner pick the component that a new sub-menu (checkFlag 0) or product (checkFlag 1)
 * is made in. init() must run before it is shown.
 */
public class SelectPartnerComponentDialog extends DialogFragment {

    /**
     * Read only once, when onCreateView builds the adapter, so changing them afterwards does not
     * reach a list that is already showing.
     */
    private ArrayList<Component> components;
    private PartnerInfoProductFragment fragment;
    private int checkFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_partner_component, container, false);
        RecyclerView listComponent = view.findViewById(R.id.list_component);
        listComponent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the same list object that init stored, not a copy, and it gets this
        // dialog next to the fragment and the flag.
        listComponent.setAdapter(new SelectPartnerComponentAdapter(getContext(), components, fragment, checkFlag, this));
        return view;
    }

    /**
     * Stores the arguments as they are, with no copy and no check, so any int is accepted as
     * checkFlag.
     */
    public void init(ArrayList<Component> components, PartnerInfoProductFragment fragment, int checkFlag) {
        this.components = components;
        this.fragment = fragment;
        this.checkFlag = checkFlag;
    }
}
