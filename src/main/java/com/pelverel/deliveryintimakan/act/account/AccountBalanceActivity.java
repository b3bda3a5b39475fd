package com.pelverel.deliveryintimakan.act.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.fragment.account.AccountBalanceFragment;

/**
 * Hosts AccountBalanceFragment under a toolbar whose title the fragment sets.
 */
public class AccountBalanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, AccountBalanceFragment.newInstance()).commit();
        }
    }
}
