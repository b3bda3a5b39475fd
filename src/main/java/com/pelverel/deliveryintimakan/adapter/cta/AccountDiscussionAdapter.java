package com.pelverel.deliveryintimakan.adapter.cta;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.act.order.OrderDetailActivity;
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;
import com.pelverel.deliveryintimakan.model.Discussion;

import java.util.ArrayList;

/**
 * Rows of the account's discussions. A tap opens the discussion's order through the fragment, so
 * that the fragment hears when it returns.
 */
public class AccountDiscussionAdapter extends ArrayAdapter<Discussion> {

    private final Activity activity;
    private final int layout;
    private final Fragment fragment;

    public AccountDiscussionAdapter(Activity activity, int layout, ArrayList<Discussion> discussions, Fragment fragment) {
        super(activity, layout, discussions);
        this.activity = activity;
        this.layout = layout;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layout, parent, false);
        final Discussion discussion = getItem(position);
        ((TextView) view.findViewById(R.id.discussion_order)).setText(discussion.order_unique_id);
        ((TextView) view.findViewById(R.id.discussion_username)).setText(discussion.username);
        ((TextView) view.findViewById(R.id.discussion_content)).setText(discussion.content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID, discussion.order_unique_id);
                fragment.startActivityForResult(intent, ConstantRequests.REQUEST_ACCOUNT_VIEW_ORDER_DISCUSSION);
            }
        });
        return view;
    }
}
