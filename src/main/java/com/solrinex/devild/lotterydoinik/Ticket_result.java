/*
 * Shows a prize verdict for one ticket, then page 1 of a result sheet fetched from the network.
 * The verdict is computed synchronously in onCreate from the extras and the lists in TinyDB, so it
 * appears before any download starts. SheetDownload then fills sheetFile on a background thread,
 * and on success openPDF draws into sheetView on the main thread.
 */
package com.solrinex.devild.lotterydoinik;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Verdict for the ticket picked on Ticket_check, from the draw lists it stored in TinyDB, with page
 * 1 of the result sheet below it. Extras: "url" and its alternate "url1", "cd" the index of the
 * draw's record in the lists, "tm" the slot (1 Morning, 2 Day, 3 Night), "a" the series and "b"
 * the number.
 */
public class Ticket_result extends AppCompatActivity {
    String url, url1, ticketSeries, ticketNumber;
    int cd, tm;
    File sheetFile;
    PhotoView sheetView;
    TinyDB prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_result);
        prefs = new TinyDB(this);
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        url1 = extras.getString("url1");
        cd = extras.getInt("cd");
        tm = extras.getInt("tm");
        ticketSeries = extras.getString("a");
        ticketNumber = extras.getString("b");

        // Indexed with tm - 1, so tm must be 1, 2 or 3; verdict uses the same offset to pick its
        // list prefix.
        String[] slots = {"Morning", "Day", "Night"};
        ((TextView) findViewById(R.id.ticket)).setText(ticketSeries + " " + ticketNumber);
        ((TextView) findViewById(R.id.slot)).setText(slots[tm - 1] + " " + prefs.getString("dateref"));
        ((TextView) findViewById(R.id.verdict)).setText(verdict());

        sheetView = findViewById(R.id.sheet);
        // The name is fixed inside the app's files directory, so each visit overwrites the
        // previous sheet.
        sheetFile = new File(getFilesDir(), "ticket_sheet.pdf");
        // Started only after the verdict text is set, so the verdict never waits on the network.
        new SheetDownload().execute();
    }

    /**
     * The slot's lists are, for prizes 1 to 5: aaa ab ac ad ae (Morning), bbb bb bc bd be (Day) and
     * ccc cb cc cd ce (Night). The first prize record holds whole tickets, the second 5-digit
     * numbers and the others 4-digit endings, read as graph.modifyList reads them.
     */
    String verdict() {
        // For tm 2, p is "b" and lists becomes bbb, bb, bc, bd, be.
        String p = new String[]{"a", "b", "c"}[tm - 1];
        String[] lists = {p + p + p, p + "b", p + "c", p + "d", p + "e"};
        String first = record(lists[0]);
        // A blank first-prize record at cd means that draw has no result yet, and it is checked
        // before any matching.
        if (first.trim().isEmpty()) {
            return "Result not published yet";
        }
        // Both sides keep only uppercased letters and digits, so series "ab" with number "12345"
        // becomes "AB12345" and matches a record holding "AB-12345".
        if (alphanumeric(first).contains(alphanumeric(ticketSeries + ticketNumber))) {
            return prize(0);
        }
        // Tiers are tried from 1 upward and the first match returns, so a ticket found in two
        // lists gets the higher prize.
        for (int tier = 1; tier < 5; tier++) {
            List<String> numbers = new ArrayList<>();
            // numbers starts empty for every tier; the last argument is 5 for the second-prize
            // list and 4 for the rest.
            graph.modifyList(record(lists[tier]), numbers, tier == 1 ? 5 : 4);
            // The second prize compares the whole number, while lower tiers drop its first
            // character, so "12345" is looked up as "2345".
            if (numbers.contains(tier == 1 ? ticketNumber : ticketNumber.substring(1))) {
                return prize(tier);
            }
        }
        return "No prize this time";
    }

    /** Record cd of a "###" list, or "" when the list has none there yet. */
    private String record(String key) {
        // An unset list reads as "", which splits into one empty record, so cd 0 gives "" and any
        // larger cd fails the bounds check.
        String[] records = prefs.getString(key).split("###");
        return cd < records.length ? records[cd] : "";
    }

    private static String alphanumeric(String text) {
        // Removes every character except ASCII letters and digits, then uppercases: "ab-12 345"
        // becomes "AB12345".
        return text.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    /** The tier's name from "zprizes", "#"-separated from the first prize to the fifth. */
    private String prize(int tier) {
        // tier is 0-based here; when "zprizes" holds three names, tier 4 falls back to "Prize 5".
        String[] prizes = prefs.getString("zprizes").split("#");
        return tier < prizes.length ? prizes[tier] : "Prize " + (tier + 1);
    }

    private boolean download(String address) {
        // Both streams close through try-with-resources, and any exception, including a malformed
        // address, becomes false so the caller can try the alternate.
        try (BufferedInputStream in = new BufferedInputStream(new URL(address).openStream());
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(sheetFile))) {
            final byte[] data = new byte[4096];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Renders page 1 when the sheet is over 30 kB, as combined does; else the verdict stands alone. */
    private void openPDF() throws IOException {
        // Integer division: 31743 bytes gives 30 and returns, while 31744 bytes gives 31 and
        // renders.
        if (sheetFile.length() / 1024 <= 30) {
            return;
        }
        // try-with-resources closes the page, then the renderer, then the descriptor, in reverse
        // of their opening order.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(sheetFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // The bitmap is 1.8 times the page size in pixels: a 595 by 842 page gives 1071 by
            // 1515.
            Bitmap bitmap = Bitmap.createBitmap((int) (page.getWidth() * 1.8), (int) (page.getHeight() * 1.8), Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            sheetView.setImageBitmap(bitmap);
            sheetView.setVisibility(View.VISIBLE);
        }
    }

    /** Downloads "url", falling back to "url1". */
    @SuppressLint("StaticFieldLeak")
    private class SheetDownload extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Short-circuit: url1 is fetched only when url fails, and both downloads write the
            // same sheetFile.
            return download(url) || download(url1);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            if (downloaded) {
                try {
                    // onPostExecute runs on the main thread, which the view calls in openPDF need.
                    openPDF();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
