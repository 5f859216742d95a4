/*
 * For each of three draw slots whose switch is on, shows the slot name, the stored date and the
 * first two characters of the newest record in that slot's list. onCreate sets prefs before the
 * three showSlot calls, which all read it, and each call touches only its own view and keys.
 */
package com.solrinex.devild.lotterydoinik;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Middle number of the newest Morning, Day and Night draw, from the lists MainActivity mirrors into
 * TinyDB. A slot is shown only while its "switch" value is true.
 */
public class Middle extends AppCompatActivity {
    TinyDB prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle);
        prefs = new TinyDB(this);
        showSlot(findViewById(R.id.m1), "switch1", "Morning", "adate", "aa");
        showSlot(findViewById(R.id.m2), "switch2", "Day", "bdate", "ba");
        showSlot(findViewById(R.id.m3), "switch3", "Night", "cdate", "ca");
    }

    /**
     * The middle number is the first two characters of record 0 (the newest draw), the same two
     * that graph's matchFirstTwoDigits counts.
     */
    private void showSlot(TextView view, String switchKey, String slot, String dateKey, String listKey) {
        // An unset switch reads as false, so a slot that was never configured stays hidden.
        if (!prefs.getBoolean(switchKey)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Splitting "" still yields one empty element, so index 0 exists even for an unset list;
        // "4512###3390" gives newest "4512".
        String newest = prefs.getString(listKey).split("###")[0];
        // A record shorter than two characters, including the empty one, shows "--" instead of
        // reaching substring; "4512" shows "45".
        String middle = newest.length() >= 2 ? newest.substring(0, 2) : "--";
        view.setText(slot + " " + prefs.getString(dateKey) + "\nMiddle number: " + middle);
    }
}
