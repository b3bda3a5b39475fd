/*
 * Fetches the signed-in user's discussions with one POST and shows them in a ListView, or an
 * empty-state text when there are none, while keeping the list's scroll position across state
 * saves. The first visible row is written in onSaveInstanceState, read back into listPosition in
 * onCreateView and onViewStateRestored, and applied by loadDiscussions after the adapter is set.
 * viewDiscussion runs on creation and again when the activity started for
 * REQUEST_ACCOUNT_VIEW_ORDER_DISCUSSION returns, so the list reloads after that screen closes.
 */
package com.pelverel.deliveryintimakan.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.adapter.cta.AccountDiscussionAdapter;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantRequests;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;
import com.pelverel.deliveryintimakan.model.Discussion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDiscussionFragment extends Fragment {


    /*Tags*/
    private static final String TAG = AccountDiscussionFragment.class.getSimpleName();
    /**
     * Tag under which the request is queued and which prefixes its log lines.
     */
    private static final String TAG_VIEW_ACCOUNT_DISCUSSION = "view_account_discussion";
    private static final String TAG_DISCUSSION = "discussion";

    /*Extras*/
    private static final String SCROLL_POSITION = "SCROLL_POSITION";

    /*Fields*/
    private ViewHolder viewHolder;
    private StringRequest strReq;
    private PrefManager prefManager;
    private ArrayList<Discussion> discussions;
    private View view;
    /**
     * Row to scroll back to; stays 0 when nothing was saved, and 0 means loadDiscussions applies
     * no scroll.
     */
    private int listPosition;


    /*ViewHolder class*/
    public static class ViewHolder {
        public final ListView listDiscussion;
        public final TextView toolbarText;
        public final TextView noDiscussionView;

        public ViewHolder(View view, Activity activity) {

            // Found through the activity's view hierarchy rather than the fragment view; this
            // fragment looks it up but never sets its text.
            this.toolbarText = activity.findViewById(R.id.toolbar_title);
            this.listDiscussion = view.findViewById(R.id.discussion_list);
            this.noDiscussionView = view.findViewById(R.id.no_discussion);
        }

    }

    //Required empty constructor
    public AccountDiscussionFragment() {
    }


    public static AccountDiscussionFragment newInstance() {
        return new AccountDiscussionFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_discussion, container, false);

        this.viewHolder = new ViewHolder(view, getActivity());
        view.setTag(this.viewHolder);

        // Init
        init();

        // Read before viewDiscussion, so the response handled later already sees the restored
        // position.
        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt(SCROLL_POSITION);
        }
        // And we set the ListView to the previous position
        viewDiscussion();

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save ListView state
        if (outState != null)
            if (viewHolder != null) {
                if (viewHolder.listDiscussion != null) {
                    // Also copied into listPosition, so a reload in this same instance, such as
                    // from onActivityResult, returns to the same row.
                    outState.putInt(SCROLL_POSITION, viewHolder.listDiscussion.getFirstVisiblePosition());
                    listPosition = viewHolder.listDiscussion.getFirstVisiblePosition();
                }
            }
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Load ListView state
        if (savedInstanceState != null) {
            // Runs after onCreateView with the same bundle, so it yields the same value read
            // there.
            listPosition = savedInstanceState.getInt(SCROLL_POSITION);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers a reload as long as the request code
        // matches.
        if (requestCode == ConstantRequests.REQUEST_ACCOUNT_VIEW_ORDER_DISCUSSION) {
            viewDiscussion();
        }
    }


    private void init() {
        this.prefManager = new PrefManager(getActivity());
    }


    private void viewDiscussion() {
        if (FunctionsGlobal.isOnline(getActivity())) {
            this.prefManager = new PrefManager(getActivity());
            // When logged out nothing is sent and no message is shown, unlike the offline case;
            // the list keeps its inflated visibility.
            if (this.prefManager.isLoggedIn()) {
                viewDiscussionOnline();
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }


    private void viewDiscussionOnline() {
        // Hide list until the discussions are loaded
        viewHolder.listDiscussion.setVisibility(View.INVISIBLE);

        strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_ACCOUNT_DISCUSSION_VIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_DISCUSSION, ConstantsTag.TAG_LOG_RESPONSE, response));
                try {
                    // Parse the JSON response
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean(ConstantsTag.TAG_ERROR);

                    if (!error) {
                        // A missing or null discussion key is treated as an empty list, so the
                        // no-discussion text is shown instead of the list staying invisible.
                        if (!jsonObject.isNull(TAG_DISCUSSION)) {
                            discussions = Discussion.fromAccountDiscussion(jsonObject.getJSONArray(TAG_DISCUSSION));
                            loadDiscussions();
                        } else {
                            //Empty discussion
                            discussions = new ArrayList<>();
                            loadDiscussions();
                        }
                    } else {
                        // Get error message
                        String errorMsg = jsonObject.getString(ConstantsTag.TAG_ERROR_MESSAGE);

                        Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_DISCUSSION, ConstantsTag.TAG_LOG_ERROR, errorMsg));
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, leaving the list invisible and showing the user
                // nothing.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_ACCOUNT_DISCUSSION, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            // Volley calls this when building the POST body, so the token and language are read at
            // send time.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to server.
                Map<String, String> params = new HashMap<>();
                params.put(ConstantsTag.TAG_TOKEN, prefManager.getUserToken());
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_ACCOUNT_DISCUSSION);
    }


    @Override
    public void onDestroyView() {
        if (strReq != null) {
            // Cancelling stops callbacks from reaching the views after the view is gone. strReq
            // is null if no request was sent.
            strReq.cancel();
        }
        super.onDestroyView();
    }


    private void loadDiscussions() {
        // A null list and an empty list both show the no-discussion view.
        if (discussions != null && discussions.size() > 0) {
            //Show
            this.viewHolder.listDiscussion.setVisibility(View.VISIBLE);
            //Hide
            this.viewHolder.noDiscussionView.setVisibility(View.GONE);

            this.viewHolder.listDiscussion.setAdapter(new AccountDiscussionAdapter(getActivity(), R.layout.list_account_discussion, discussions, this));

            // Posting queues setSelection on the UI thread after the current work, so it applies
            // once the ListView holds the new adapter; e.g. a saved position of 12 brings row 12
            // back to the top, while 0 skips the jump because the list already starts there.
            if (listPosition != 0) {
                // And we set the ListView to the previous position
                viewHolder.listDiscussion.post(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.listDiscussion.setSelection(listPosition);
                    }
                });
            }

            this.viewHolder.listDiscussion.setVisibility(View.VISIBLE);
        } else {
            //Show
            this.viewHolder.noDiscussionView.setVisibility(View.VISIBLE);
            //Hide
            this.viewHolder.listDiscussion.setVisibility(View.GONE);
        }
    }
}
