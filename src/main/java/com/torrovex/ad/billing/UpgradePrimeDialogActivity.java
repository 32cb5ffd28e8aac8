package com.torrovex.ad.billing;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import app.click.ClickActionListener;

import com.welrovan.oreo.R;

/**
 * Asks the user, after an ad, to upgrade to Prime; "don't show again" is saved when they go on.
 */
public class UpgradePrimeDialogActivity extends AppCompatActivity {
    public CheckBox dontShowAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_prime_dialog);
        dontShowAgain = findViewById(R.id.dont_show_again);
        findViewById(R.id.upgrade).setOnClickListener(new ClickActionListener(this, 11));
        // Cancel closes without reading the checkbox.
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }
}
