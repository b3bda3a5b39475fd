package com.pelverel.deliveryintimakan.adapter.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.model.Account;
import com.pelverel.deliveryintimakan.widget.dialog.BalanceAdjustDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the accounts that the admin sees, with their balances. A tap opens BalanceAdjustDialog
 * for that account, which updates the row when the server accepts.
 */
public class AdminBalanceDetailAdapter extends RecyclerView.Adapter<AdminBalanceDetailAdapter.ViewHolder> {

    private static final String TAG_BALANCE_ADJUST = "balance_adjust";

    private final AppCompatActivity activity;
    private final ArrayList<Account> accounts;
    private final PrefManager prefManager;
    private final StringRequest strReq;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView usernameText, balanceText;

        public ViewHolder(View view) {
            super(view);
            usernameText = view.findViewById(R.id.username);
            balanceText = view.findViewById(R.id.balance);
        }
    }

    public AdminBalanceDetailAdapter(AppCompatActivity activity, ArrayList<Account> accounts, PrefManager prefManager, StringRequest strReq) {
        this.activity = activity;
        this.accounts = accounts;
        this.prefManager = prefManager;
        this.strReq = strReq;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_admin_balance_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final Account account = accounts.get(i);
        viewHolder.usernameText.setText(account.username);
        String balance = NumberFormat.getNumberInstance(Locale.getDefault()).format(account.balance);
        viewHolder.balanceText.setText(prefManager.getBalanceMode().equals("open") ? account.currency + " " + balance : balance);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BalanceAdjustDialog balanceAdjustDialog = new BalanceAdjustDialog();
                balanceAdjustDialog.setAccount(account);
                balanceAdjustDialog.setAdapter(AdminBalanceDetailAdapter.this);
                balanceAdjustDialog.setAppViewUid(activity.getString(R.string.app_view_uid));
                balanceAdjustDialog.setContext(activity);
                balanceAdjustDialog.setPrefManager(prefManager);
                balanceAdjustDialog.setStrReq(strReq);
                balanceAdjustDialog.show(activity.getSupportFragmentManager(), TAG_BALANCE_ADJUST);
                balanceAdjustDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
