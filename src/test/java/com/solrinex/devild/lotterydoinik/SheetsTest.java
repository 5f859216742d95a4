/*
 * Checks the sheet screen pdfact and the all-in-one screen combined against one-colour PDFs served
 * by TestSupport's local server. Each test writes sheetConfig and installs a responder that maps
 * request paths to sheets. It then opens a screen from a home button and waits in shown until
 * either the page or the not-ready view appears. Which sheet won is read back from the colour at
 * the page's centre, so every candidate address in a test gets its own colour. The responder is
 * static and shared, so each test sets it before opening a screen and may swap it mid-test to
 * change what later loads receive.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {
    /**
     * These are path prefixes under which https archive addresses arrive at the local server.
     * TestSupport rewrites such an address into its host followed by its path.
     */
    static final String ARCHIVE = "/results-archive.example/";
    static final String FILES = "/results-files.example/";

    private static Map<String, Object> sheetConfig() {
        Map<String, Object> values = MainActivityTest.homeConfig();
        // Each slot's link is pointed at /links/<slot>.pdf on the local server, which is the link
        // stage of the sheet lookup.
        values.put("comb", 1);
        for (String slot : new String[]{"morning", "day", "evening", "bumper"}) {
            values.put(slot, TestSupport.link(slot + ".pdf"));
        }
        return values;
    }

    static byte[] sheet(Color color) {
        // 40,000 bytes sits above the 30 KB (30,720-byte) limit that sheetsOf30KBOrLessAreSkipped
        // checks, so default sheets are always drawn.
        return sheet(color, 40_000);
    }

    static byte[] sheet(Color color, int size) {
        try {
            return TestSupport.pdf(color, size);
        } catch (IOException e) {
            // The exception is wrapped unchecked so sheet can be called inside responder lambdas,
            // which cannot throw IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Serves the sheet of the first matching rule, in order. */
    @SafeVarargs
    private static void serve(Map.Entry<Predicate<String>, byte[]>... rules) {
        // Rules are tested in the order given and the first match wins. A path that no rule
        // matches gets null, which the server answers with a 404.
        TestSupport.responder = path -> {
            for (Map.Entry<Predicate<String>, byte[]> rule : rules) {
                if (rule.getKey().test(path)) {
                    return rule.getValue();
                }
            }
            return null;
        };
    }

    private static Map.Entry<Predicate<String>, byte[]> rule(Predicate<String> paths, byte[] sheet) {
        return Map.entry(paths, sheet);
    }

    private static pdfact openSheet(int button) {
        MainActivity home = MainActivityTest.start();
        home.findViewById(button).performClick();
        // The pdfact screen is built from the intent the home click started, so it receives
        // whatever extras the button put there.
        return Robolectric.buildActivity(pdfact.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static pdfact shown(pdfact sheet) {
        // Either view becoming visible marks the end of loading: linethm for a drawn page, and no
        // for the not-ready state.
        TestSupport.waitFor(() -> sheet.findViewById(R.id.linethm).getVisibility() == View.VISIBLE
                || sheet.findViewById(R.id.no).getVisibility() == View.VISIBLE);
        return sheet;
    }

    static int centre(ImageView view) {
        // This throws ClassCastException unless the page holds a BitmapDrawable. Sampling the
        // middle pixel is enough because each generated page is a single filled colour.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int argb(Color color) {
        // getRGB packs alpha, red, green and blue in the same layout as Android colour ints, with
        // alpha 0xFF. Color.RED therefore gives 0xFFFF0000 and compares directly with
        // Bitmap.getPixel.
        return color.getRGB();
    }

    @Test
    public void eachSheetButtonShowsPage1OfItsSheet() throws Exception {
        TestSupport.config(sheetConfig());
        serve(rule(p -> p.equals("/links/morning.pdf"), sheet(Color.RED)),
                rule(p -> p.equals("/links/day.pdf"), sheet(Color.GREEN)),
                rule(p -> p.equals("/links/evening.pdf"), sheet(Color.BLUE)),
                rule(p -> p.equals("/links/bumper.pdf"), sheet(Color.ORANGE)));
        // The night button is expected to load evening.pdf. The four buttons are expected to set
        // result codes 1, 2, 3 and 9, in that order.
        int[] buttons = {R.id.morning, R.id.day, R.id.night, R.id.bumper};
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE};
        for (int i = 0; i < buttons.length; i++) {
            pdfact sheet = shown(openSheet(buttons[i]));
            assertEquals(new int[]{1, 2, 3, 9}[i], sheet.resultCode);
            assertEquals(argb(colors[i]), centre(sheet.findViewById(R.id.pdfview)));
            assertEquals(View.GONE, sheet.findViewById(R.id.pbar).getVisibility());
            assertEquals(View.GONE, sheet.findViewById(R.id.nn).getVisibility());
        }
    }

    @Test
    public void stagesAreTriedInOrderAndThePreviousDayIsNoted() throws Exception {
        TestSupport.config(sheetConfig());
        String today = TestSupport.todayKey();
        // Together these predicates describe the six places a morning sheet is looked for, in the
        // order they are expected to be tried: today with -2, today plain, the configured link, a
        // previous day with -2, a previous day plain, and today with -5.
        Predicate<String> todaySuffix2 = p -> p.startsWith(ARCHIVE) && p.endsWith("/ml" + today + "-2.pdf");
        Predicate<String> todayPlain = p -> p.startsWith(ARCHIVE) && p.endsWith("/ml" + today + ".pdf");
        Predicate<String> link = p -> p.equals("/links/morning.pdf");
        Predicate<String> previousSuffix2 = p -> p.startsWith(ARCHIVE) && p.endsWith("-2.pdf") && !p.contains(today);
        // Excluding the -2 and -5 endings keeps this stage from also matching the suffixed files
        // of other stages.
        Predicate<String> previousPlain = p -> p.startsWith(ARCHIVE) && !p.contains(today) && !p.endsWith("-2.pdf") && !p.endsWith("-5.pdf");
        Predicate<String> todaySuffix5 = p -> p.startsWith(ARCHIVE) && p.endsWith("/ml" + today + "-5.pdf");
        @SuppressWarnings("unchecked")
        Predicate<String>[] stages = new Predicate[]{todaySuffix2, todayPlain, link, previousSuffix2, previousPlain, todaySuffix5};
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE, Color.MAGENTA, Color.CYAN};
        for (int first = 0; first < stages.length; first++) {
            final int from = first;
            // Only stages from index from onward are answered, so every earlier stage gets a 404.
            // With from = 3, today's two files and the link all fail, and the previous day's -2
            // sheet (orange) must be shown.
            TestSupport.responder = path -> {
                for (int s = from; s < stages.length; s++) {
                    if (stages[s].test(path)) {
                        return sheet(colors[s]);
                    }
                }
                return null;
            };
            pdfact sheet = shown(openSheet(R.id.morning));
            assertEquals("stage " + first, argb(colors[first]), centre(sheet.findViewById(R.id.pdfview)));
            // The nn note is expected only when the sheet came from a previous day, which is
            // stages 3 and 4.
            assertEquals("stage " + first, first == 3 || first == 4 ? View.VISIBLE : View.GONE,
                    sheet.findViewById(R.id.nn).getVisibility());
        }
    }

    @Test
    public void sheetsOf30KBOrLessAreSkippedAndLargerOnesDrawn() throws Exception {
        TestSupport.config(sheetConfig());
        String today = TestSupport.todayKey();
        // Rule order matters here. Today's -2 path also satisfies the broader second rule, so
        // listing it first gives it the small red sheet.
        serve(rule(p -> p.endsWith("/ml" + today + "-2.pdf"), sheet(Color.RED, 20_000)),
                rule(p -> p.startsWith(ARCHIVE) && p.endsWith("-2.pdf"), sheet(Color.BLUE)));
        // The 20,000-byte red sheet is skipped, and the lookup continues past today's other files
        // and the link. The previous day's blue sheet is then shown, with the nn note.
        pdfact skipped = shown(openSheet(R.id.morning));
        assertEquals(argb(Color.BLUE), centre(skipped.findViewById(R.id.pdfview)));
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.nn).getVisibility());

        // 33 × 1024 = 33,792 bytes passes the limit, so this time today's red sheet is drawn.
        serve(rule(p -> p.endsWith("/ml" + today + "-2.pdf"), sheet(Color.RED, 33 * 1024)));
        pdfact drawn = shown(openSheet(R.id.morning));
        assertEquals(argb(Color.RED), centre(drawn.findViewById(R.id.pdfview)));
    }

    @Test
    public void noSheetAnywhereSaysResultNotReady() throws Exception {
        TestSupport.config(sheetConfig());
        // Every request gets a 404, so all stages fail for both the morning and the bumper button.
        TestSupport.responder = path -> null;
        for (int button : new int[]{R.id.morning, R.id.bumper}) {
            pdfact sheet = shown(openSheet(button));
            assertEquals("Result not ready! TRY AGAIN!!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, sheet.findViewById(R.id.no).getVisibility());
            assertEquals(View.GONE, sheet.findViewById(R.id.pdfview).getVisibility());
        }
    }

    @Test
    public void themeButtonsColourThePageAndAreKeptForTheNextOpening() throws Exception {
        TestSupport.config(sheetConfig());
        serve(rule(p -> p.equals("/links/morning.pdf"), sheet(Color.RED)));
        pdfact sheet = shown(openSheet(R.id.morning));
        int[] buttons = {R.id.or, R.id.gr, R.id.pr, R.id.ac, R.id.wh, R.id.pr};
        // Each button's expected stored theme code and colour share its index. pr is clicked
        // twice, so the last stored code is 4, which the reopened screen must show as lav.
        int[] codes = {2, 3, 4, 5, 0, 4};
        int[] colours = {R.color.orr, R.color.mint, R.color.lav, R.color.pink, android.R.color.white, R.color.lav};
        for (int i = 0; i < buttons.length; i++) {
            sheet.findViewById(buttons[i]).performClick();
            // The theme lives in default shared preferences, which is what carries it to the next
            // pdfact that opens.
            assertEquals(codes[i], PreferenceManager.getDefaultSharedPreferences(sheet).getInt("theme", -1));
            int expected = sheet.getResources().getColor(colours[i]);
            assertEquals(expected, ((ColorDrawable) sheet.findViewById(R.id.pdfview).getBackground()).getColor());
            assertEquals(expected, ((TextView) sheet.findViewById(R.id.ttx)).getCurrentTextColor());
        }
        pdfact reopened = shown(openSheet(R.id.morning));
        assertEquals(sheet.getResources().getColor(R.color.lav),
                ((ColorDrawable) reopened.findViewById(R.id.pdfview).getBackground()).getColor());
    }

    @Test
    public void shareSendsThePageAsAnImageUnlessSharecodeIs2() throws Exception {
        TestSupport.config(sheetConfig());
        serve(rule(p -> p.equals("/links/morning.pdf"), sheet(Color.RED)));
        pdfact sheet = shown(openSheet(R.id.morning));
        sheet.findViewById(R.id.sh).performClick();
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        // The share button starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        Map<String, Object> values = sheetConfig();
        values.put("sharecode", 2);
        TestSupport.config(values);
        assertEquals(View.GONE, shown(openSheet(R.id.morning)).findViewById(R.id.sh).getVisibility());
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so for example six floats make three pointers with ids 0
        // to 2.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, meta and button state are 0, precision is 1 on both axes, and device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        // Copying the image matrix before reading keeps the nine values fixed against later
        // changes to the view.
        new Matrix(view.getImageMatrix()).getValues(values);
        return values;
    }

    @Test
    public void retryDragAndPinchWorkOnTheShownPage() throws Exception {
        TestSupport.config(sheetConfig());
        serve(rule(p -> p.equals("/links/morning.pdf"), sheet(Color.RED)));
        pdfact sheet = shown(openSheet(R.id.morning));
        ImageView page = sheet.findViewById(R.id.pdfview);
        // Clearing the drawable first shows that the rs button itself reloads the page, rather
        // than the old one simply remaining.
        page.setImageDrawable(null);
        sheet.findViewById(R.id.rs).performClick();
        assertEquals(argb(Color.RED), centre(page));

        float[] before = values(page);
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        // The single pointer moves from (10, 10) to (30, 50), so translation is expected to grow
        // by 20 on x and 40 on y.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
        float[] dragged = values(page);
        assertEquals(before[Matrix.MTRANS_X] + 20, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 0.01);

        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // The second pointer goes down at index 1, shifted into the action's pointer-index bits,
        // 100 pixels from the first.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 150, 50));
        // The pointers spread to 200 pixels apart, twice their starting distance, so the scale is
        // expected to double.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 50, 200, 50));
        float[] zoomed = values(page);
        assertEquals(dragged[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void weeklySheetOpensFromTheOldResultsScreen() throws Exception {
        TestSupport.config(sheetConfig());
        // The weekly sheet is requested under the archive prefix as WL plus today's key with an
        // upper-case .PDF ending. Nothing else is served.
        serve(rule(p -> p.equals(ARCHIVE + "WL" + TestSupport.todayKey() + ".PDF"), sheet(Color.MAGENTA)));
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.oldy).performClick();
        old oldResults = Robolectric.buildActivity(old.class, shadowOf(home).getNextStartedActivity()).setup().get();
        oldResults.findViewById(R.id.weekly).performClick();
        pdfact sheet = shown(Robolectric.buildActivity(pdfact.class, shadowOf(oldResults).getNextStartedActivity()).setup().get());
        assertEquals(argb(Color.MAGENTA), centre(sheet.findViewById(R.id.pdfview)));

        TestSupport.responder = path -> null;
        // Clicking weekly again with every request failing must show the not-ready toast on a
        // fresh pdfact, started from the same old screen.
        oldResults.findViewById(R.id.weekly).performClick();
        pdfact missing = shown(Robolectric.buildActivity(pdfact.class, shadowOf(oldResults).getNextStartedActivity()).setup().get());
        assertEquals("Result not ready! TRY AGAIN!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.no).getVisibility());
    }

    @Test
    public void closingASheetStopsTheSpinnerColours() throws Exception {
        TestSupport.config(sheetConfig());
        serve(rule(p -> p.equals("/links/morning.pdf"), sheet(Color.RED)));
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.morning).performClick();
        ActivityController<pdfact> controller = Robolectric.buildActivity(pdfact.class, shadowOf(home).getNextStartedActivity()).setup();
        pdfact sheet = shown(controller.get());
        // Destroying the screen after it has shown its page must remove all four blink tasks from
        // its handler. hasCallbacks only sees tasks that are still queued.
        controller.pause().stop().destroy();
        for (Runnable task : new Runnable[]{sheet.blinkTask1, sheet.blinkTask2, sheet.blinkTask3, sheet.blinkTask4}) {
            assertFalse(sheet.handler.hasCallbacks(task));
        }
    }

    @Test
    public void allInOneShowsEachSlotFallingBackToYesterdayAndReloads() throws Exception {
        TestSupport.config(sheetConfig());
        String today = TestSupport.todayKey();
        // Morning is served from today's file under FILES, and day only from its link. Night is
        // served only from a file that does not carry today's key, which the screen must mark as
        // yesterday's.
        serve(rule(p -> p.startsWith(FILES) && p.endsWith("/ml" + today + ".pdf"), sheet(Color.RED)),
                rule(p -> p.equals("/links/day.pdf"), sheet(Color.GREEN)),
                rule(p -> p.startsWith(FILES) && p.contains("el") && !p.contains(today), sheet(Color.BLUE)));
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.na4).performClick();
        combined all = Robolectric.buildActivity(combined.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // the slots load one after another, and the night's fallback to yesterday comes last
        TestSupport.waitFor(() -> ((TextView) all.findViewById(R.id.tx3)).getText().toString().contains("Yesterday"));

        assertEquals(View.VISIBLE, all.findViewById(R.id.sv).getVisibility());
        assertEquals(argb(Color.RED), centre(all.findViewById(R.id.ph1)));
        assertEquals(argb(Color.GREEN), centre(all.findViewById(R.id.ph2)));
        assertEquals(argb(Color.BLUE), centre(all.findViewById(R.id.ph3)));
        assertEquals("Morning 1:00 pm", ((TextView) all.findViewById(R.id.tx1)).getText().toString());
        assertEquals("Night 8:00 pm (Yesterday)", ((TextView) all.findViewById(R.id.tx3)).getText().toString());
        // The yesterday label is expected on a red background, compared here against Android's
        // Color.RED rather than the AWT one.
        assertEquals(android.graphics.Color.RED, ((ColorDrawable) all.findViewById(R.id.tx3).getBackground()).getColor());

        // Only morning is served now. Clicking r1 must reload slot 1, and the wait ends once its
        // centre turns cyan.
        serve(rule(p -> p.startsWith(FILES) && p.endsWith("/ml" + today + ".pdf"), sheet(Color.CYAN)));
        all.findViewById(R.id.r1).performClick();
        TestSupport.waitFor(() -> centre(all.findViewById(R.id.ph1)) == argb(Color.CYAN));
        assertTrue(((TextView) all.findViewById(R.id.tx1)).getText().toString().startsWith("Morning"));
    }
}
