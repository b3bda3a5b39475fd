/*
 * Shows a bottom sheet that lists admin products in a vertical RecyclerView, with a search box
 * above the list. init must be called before the sheet is shown, because it supplies the product
 * list and the target fragment that the adapter and loadListProduct use. Submitting a search
 * rebuilds the adapter with the products whose names contain the query, ignoring case, and
 * clearing the box rebuilds it with the full list. The adapter gets this dialog so it can call
 * loadListProduct, which passes the chosen product to the fragment and closes the sheet.
 */
package com.pelverel.deliveryintimakan.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.adapter.admin.AdminMenuProductAdapter;
import com.pelverel.deliveryintimakan.fragment.admin.AdminInfoProductFragment;
import com.pelverel.deliveryintimakan.model.AdminProduct;

import java.util.ArrayList;

public class AdminMenuDialog extends BottomSheetDialogFragment {
    private final static String TAG = "AdminMenuDialog";

    private ViewHolder viewHolder;
    private ArrayList<AdminProduct> adminProducts;
    /**
     * Holds the last submitted search text; when it is null or empty, loadMenu shows the full
     * list.
     */
    private String query;
    private AdminInfoProductFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_admin_menu, container, false);

        viewHolder = new ViewHolder(view);
        // The tag lets code that only holds the root view get the ViewHolder back from it.
        view.setTag(viewHolder);

        _init();

        return view;
    }

    private void _init() {
        // The adapter is only built while the dialog is attached to an activity; adminProducts is
        // whatever init supplied and may be null.
        if (getActivity() != null) {
            // Set Adapter to list
            AdminMenuProductAdapter adapter = new AdminMenuProductAdapter(getActivity(), adminProducts, fragment, this);
            viewHolder.listMenu.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    getContext(),
                    RecyclerView.VERTICAL,
                    false
            );
            viewHolder.listMenu.setLayoutManager(linearLayoutManager);
        }

        viewHolder.searchMenu.setQueryHint(getString(R.string.dialog_admin_menu_search_menu_hint));
        // Making the field unfocusable and clearing focus keeps it from taking focus when the
        // sheet opens, while setIconifiedByDefault(false) keeps it expanded.
        viewHolder.searchMenu.setFocusable(false);
        viewHolder.searchMenu.setIconifiedByDefault(false);
        viewHolder.searchMenu.clearFocus();
        viewHolder.searchMenu.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AdminMenuDialog.this.query = query;
                loadMenu();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; only an emptied box resets the query, so the full
                // list comes back once the text is cleared.
                if (newText == null || newText.length() == 0) {
                    AdminMenuDialog.this.query = newText;
                    loadMenu();
                }

                return false;
            }
        });
    }

    private void loadMenu() {
        ArrayList<AdminProduct> shownProducts;

        // For example, the query "nasi" keeps a product named "Nasi Goreng", because both strings
        // are lowercased before contains is checked.
        if (query != null && query.length() > 0) {
            shownProducts = searchMenuList(adminProducts);
        } else {
            shownProducts = adminProducts;
        }

        // With no product list from init, nothing is shown even when a query is set; otherwise a
        // new adapter replaces the old one on each search.
        if (adminProducts != null && getActivity() != null) {
            AdminMenuProductAdapter adapter = new AdminMenuProductAdapter(getActivity(), shownProducts, fragment, this);
            viewHolder.listMenu.setAdapter(adapter);
        }
    }

    private ArrayList<AdminProduct> searchMenuList(ArrayList<AdminProduct> products) {
        ArrayList<AdminProduct> matches = new ArrayList<>();

        if (products != null && products.size() > 0) {
            for (AdminProduct product: products) {
                // Products with a null name never match, and a null or empty list gives an empty
                // result.
                if (product.name != null && product.name.toLowerCase().contains(query.toLowerCase())) {
                    matches.add(product);
                }
            }
        }

        return matches;
    }

    public void loadListProduct(String uid, int type, String name) {
        // A null uid does nothing and leaves the sheet open; otherwise the fragment from init gets
        // the data before the sheet is dismissed.
        if (uid != null) {
            fragment.sendData(uid, type, name);
            dismiss();
        }
    }

    public void init(ArrayList<AdminProduct> products, AdminInfoProductFragment fragment) {
        this.adminProducts = products;
        this.fragment = fragment;
    }

    public static class ViewHolder {
        public final RecyclerView listMenu;
        public final SearchView searchMenu;

        public ViewHolder(View view) {
            listMenu = view.findViewById(R.id.list_menu);
            searchMenu = view.findViewById(R.id.search_menu);
        }
    }
}
