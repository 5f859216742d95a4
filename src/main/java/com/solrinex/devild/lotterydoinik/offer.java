/*
 * Opens one of two links handed over as intent extras, each in whatever app handles a VIEW intent
 * for that URI. Both methods take a View, as layout click handlers do.
 */
package com.solrinex.devild.lotterydoinik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Offers screen, opened for num 1: each button opens its offer link ("o1", "o2") as a URL, the way
 * MainActivity.off opens o3 for num 2.
 */
public class offer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
    }

    public void offer1(View view) {
        // The extra is read from the launching intent at click time; nothing is kept in fields.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("o1"))));
    }

    public void offer2(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("o2"))));
    }
}
