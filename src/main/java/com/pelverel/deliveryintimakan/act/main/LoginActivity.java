package com.pelverel.deliveryintimakan.act.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.AppController;
import com.pelverel.deliveryintimakan.helper.Log;
import com.pelverel.deliveryintimakan.helper.PrefManager;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsTag;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsUrl;
import com.pelverel.deliveryintimakan.helper.utility.FunctionsGlobal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in against the app's server. It stores the tokens and app settings that the server returns
 * and answers RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private static final String TAG_LOGIN = "login";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_BEARER_TOKEN = "bearer_token";
    private static final String TAG_SETTING = "setting";

    private EditText usernameText, passwordText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameText = findViewById(R.id.login_username);
        passwordText = findViewById(R.id.login_password);
        submitButton = findViewById(R.id.login_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        String username = usernameText.getText().toString();
        String password = passwordText.getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            Toast.makeText(this, R.string.login_empty_error, Toast.LENGTH_SHORT).show();
        } else if (FunctionsGlobal.isOnline(this)) {
            loginOnline(username, password);
        } else {
            Toast.makeText(this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void loginOnline(final String username, final String password) {
        submitButton.setEnabled(false);
        final PrefManager prefManager = new PrefManager(this);
        StringRequest strReq = new StringRequest(Request.Method.POST, ConstantsUrl.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_LOGIN, ConstantsTag.TAG_LOG_RESPONSE, response));
                submitButton.setEnabled(true);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean(ConstantsTag.TAG_ERROR)) {
                        JSONObject setting = jObj.getJSONObject(TAG_SETTING);
                        prefManager.setLogin(jObj.getString(ConstantsTag.TAG_TOKEN), jObj.getString(TAG_BEARER_TOKEN),
                                setting.optString("balance_mode", "open"), setting.optInt("order_fee_topup"),
                                setting.optInt("order_fee_withdraw"), setting.optString("balance_withdraw_note"),
                                setting.optBoolean("layout_color_icon"));
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, jObj.getString(ConstantsTag.TAG_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("[%s][%s] %s", TAG_LOGIN, ConstantsTag.TAG_LOG_ERROR, error.getMessage()));
                submitButton.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(TAG_USERNAME, username);
                params.put(TAG_PASSWORD, password);
                params.put(ConstantsTag.TAG_HL, prefManager.getLanguage());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, TAG_LOGIN);
    }
}
