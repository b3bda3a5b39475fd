package com.pelverel.deliveryintimakan.act.order;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelverel.deliveryintimakan.R;
import com.pelverel.deliveryintimakan.helper.utility.ConstantsExtras;

/**
 * Shows the order to pay, by its number, as its caller sends it.
 */
public class OrderCheckPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.detail_text)).setText(getIntent().getStringExtra(ConstantsExtras.EXTRA_SELECTED_ORDER_ID));
    }
}
