/*
 * Fills the analysis screen's seven text lines from stored strings. Each preference key is paired
 * with the view at the same index, and any line whose stored text is empty is hidden.
 */
package com.solrinex.devild.lotterydoinik;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The analysis text that remote config provides, as MainActivity mirrors it into TinyDB: a title,
 * five lines and a closing line. An empty value hides its line.
 */
public class Analysis extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        TinyDB prefs = new TinyDB(this);
        // keys and ids are parallel arrays: entry i of one belongs with entry i of the other, so a
        // new line must be added to both at the same position.
        String[] keys = {"headmain", "head1", "head2", "head3", "head4", "head5", "headcon"};
        int[] ids = {R.id.headmain, R.id.head1, R.id.head2, R.id.head3, R.id.head4, R.id.head5, R.id.headcon};
        for (int i = 0; i < keys.length; i++) {
            TextView line = findViewById(ids[i]);
            String text = prefs.getString(keys[i]);
            // An unset key reads as "" through TinyDB, so a value that was never stored hides its
            // line the same way an empty one does.
            if (text.isEmpty()) {
                line.setVisibility(View.GONE);
            } else {
                line.setText(text);
            }
        }
    }
}
