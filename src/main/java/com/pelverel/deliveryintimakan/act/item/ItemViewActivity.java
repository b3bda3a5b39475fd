package com.pelverel.deliveryintimakan.act.item;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the balance sheets opened from an item; it closes when the sheet does.
 */
public class ItemViewActivity extends AppCompatActivity {

    public void finishFragment() {
        finish();
    }
}
