/*
 * Shows a screen whose single handler, weekly, starts pdfact with an integer "code" extra; nothing
 * is read or stored here.
 */
package com.solrinex.devild.lotterydoinik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Old results: opens the weekly sheet, which pdfact handles as code 22.
 */
public class old extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old);
    }

    public void weekly(View view) {
        Intent intent = new Intent(this, pdfact.class);
        intent.putExtra("code", 22);
        startActivity(intent);
    }
}
