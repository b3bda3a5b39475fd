package com.pelverel.deliveryintimakan.act.mylist;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;

/**
 * Shows the component that a new sub-menu or product is made in, by its name, as its caller sends it.
 */
public class MyListCreateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.detail_text)).setText(getIntent().getStringExtra(ConstantsExtras.EXTRA_SELECTED_COMPONENT_NAME));
    }
}
