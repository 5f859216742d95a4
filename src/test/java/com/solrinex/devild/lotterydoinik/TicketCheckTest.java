/*
 * Walks the ticket check flow. A series and number are entered on Ticket_check, then a slot and a
 * date are chosen, and the test reads the verdict Ticket_result shows from prize values in config
 * or in TinyDB. Tests write ticketConfig, open Ticket_check from the home chk button, and follow
 * the intent it starts into Ticket_result. The cd, tm, a, b and url extras of that intent carry
 * the choice. Some tests build Ticket_result from a hand-made intent to check verdict rules alone.
 * One test checks that destroyed screens leave no polling task queued and store no later config
 * change.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TicketCheckTest {
    /**
     * Five prize tier labels are joined by #, and the verdicts expected below are these labels in
     * tier order.
     */
    static final String PRIZES = "1st Prize#2nd Prize#3rd Prize#4th Prize#5th Prize";

    private static Map<String, Object> ticketConfig() {
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("zprizes", PRIZES);
        values.put("zlong", 3);
        values.put("zswitch", false);
        values.put("aaa", "45C 12345###12A 34568");
        // 34567 inside ab is what earns the 2nd Prize verdict for a ticket numbered 34567 in the
        // later tests.
        values.put("ab", "22222 34567###11111");
        values.put("ac", "4444###4444");
        values.put("ad", "6666###6666");
        values.put("ae", "8888###8888");
        values.put("morning", TestSupport.link("morning.pdf"));
        return values;
    }

    private static Ticket_check openFromHome() {
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.chk).performClick();
        Ticket_check check = Robolectric.buildActivity(Ticket_check.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling runs whatever the check screen posted during setup, before a test starts typing.
        shadowOf(Looper.getMainLooper()).idle();
        return check;
    }

    private static void enter(Ticket_check check, String series, String number) {
        ((EditText) check.findViewById(R.id.e1)).setText(series);
        ((EditText) check.findViewById(R.id.e2)).setText(number);
        // Clicking pro submits the entry. Tests read the outcome from a toast or from the line
        // view becoming visible.
        check.findViewById(R.id.pro).performClick();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        // This matches the dd-MM-yyyy text the date buttons are expected to show.
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    private static Intent resultIntent(int cd, int tm, String series, String number) {
        Intent intent = new Intent();
        // These mirror the extras the check screen is seen to send. Tests vary cd and tm to choose
        // the publication state and the slot.
        intent.putExtra("cd", cd);
        intent.putExtra("tm", tm);
        intent.putExtra("a", series);
        intent.putExtra("b", number);
        return intent;
    }

    private static String verdict(Intent intent) {
        Ticket_result result = Robolectric.buildActivity(Ticket_result.class, intent).setup().get();
        return ((TextView) result.findViewById(R.id.verdict)).getText().toString();
    }

    @Test
    public void chkLeadsThroughEntryAndDateListToTheVerdict() throws Exception {
        TestSupport.config(ticketConfig());
        Ticket_check check = openFromHome();
        enter(check, "12a", "34567");
        assertEquals(View.VISIBLE, check.findViewById(R.id.line).getVisibility());
        // The lower-case series is expected back upper-cased in the field.
        assertEquals("12A", ((EditText) check.findViewById(R.id.e1)).getText().toString());

        check.findViewById(R.id.bt2).performClick();
        check.findViewById(R.id.t1).performClick();
        // Clicking bt2 then t1 fills ln3 with one button per past date, newest first, so child 0
        // is yesterday.
        Button yesterday = (Button) ((LinearLayout) check.findViewById(R.id.ln3)).getChildAt(0);
        assertEquals(daysAgo(1), yesterday.getText().toString());
        yesterday.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(check).getNextStartedActivity();
        assertEquals(Ticket_result.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("cd", -1));
        Ticket_result result = Robolectric.buildActivity(Ticket_result.class, intent).setup().get();
        // 34567 appears in ab, so the verdict is the second tier.
        assertEquals("2nd Prize", ((TextView) result.findViewById(R.id.verdict)).getText().toString());
        assertEquals("12A 34567", ((TextView) result.findViewById(R.id.ticket)).getText().toString());
        assertEquals("Morning " + daysAgo(1), ((TextView) result.findViewById(R.id.slot)).getText().toString());
    }

    @Test
    public void aClosedCheckScreenStopsPollingAndHearsNoMoreUpdates() throws Exception {
        Map<String, Object> values = ticketConfig();
        File file = TestSupport.config(values);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.chk).performClick();
        ActivityController<Ticket_check> check = Robolectric.buildActivity(Ticket_check.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        // The extra resume and pause check that a paused screen can resume and pause again before
        // it is torn down.
        check.pause().resume().pause().stop().destroy();
        home.pause().stop().destroy();

        // After destroy, checkRunnable must no longer be queued on the screen's handler.
        assertFalse(check.get().handler.hasCallbacks(check.get().checkRunnable));
        values.put("zavoid", "01-01-2000");
        TestSupport.writeConfig(file, values);
        TestSupport.settle();
        // The rewritten config carries a zavoid value, and settle gives any watcher time to react.
        // zavoid staying empty in TinyDB shows that no listener of the closed screens stored it.
        assertEquals("", new TinyDB(check.get()).getString("zavoid"));
    }

    @Test
    public void incompleteOrMalformedEntriesAreRefused() throws Exception {
        TestSupport.config(ticketConfig());
        Ticket_check check = openFromHome();
        // Each entry breaks the accepted shape of two digits, one letter and a five-digit number
        // in exactly one way: a one-digit series, a four-digit number, a letter in the middle, an
        // extra letter, or no letter.
        String[][] entries = {{"1a", "34567"}, {"12A", "3456"}, {"1A2", "34567"}, {"12AB", "34567"}, {"123", "34567"}};
        for (String[] entry : entries) {
            int toasts = ShadowToast.shownToastCount();
            enter(check, entry[0], entry[1]);
            // Exactly one new toast must appear per refused entry; the entry labels the assertion
            // if it fails.
            assertEquals(entry[0], toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Please put full/valid ticket numbers", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, check.findViewById(R.id.line).getVisibility());
        }
    }

    @Test
    public void verdictFollowsThePrizeTiersOfTheChosenSlotAndDraw() throws Exception {
        TestSupport.config(ticketConfig());
        // Prize values are written straight into TinyDB here, so these verdicts do not depend on
        // the config being copied in.
        TinyDB db = new TinyDB(MainActivityTest.start());
        db.putString("zprizes", PRIZES);
        db.putString("aaa", "45C 12345");
        db.putString("ab", "22222 33333");
        db.putString("ac", "4444 5555");
        db.putString("ad", "6666");
        db.putString("ae", "7777 8888");
        db.putString("ccc", "10B 10101");
        db.putString("cc", "4321");
        db.putString("bbb", "20D 20202");
        db.putString("be", "1212");

        // 1st Prize needs both series and number to match aaa. The lower-case 45c still matches,
        // while 46C with the same number gets nothing.
        assertEquals("1st Prize", verdict(resultIntent(0, 1, "45c", "12345")));
        assertEquals("2nd Prize", verdict(resultIntent(0, 1, "12A", "33333")));
        // Lower tiers compare number endings whatever the series. 95555 wins 3rd through 5555 in
        // ac, 06666 wins 4th through ad, and 18888 wins 5th through 8888 in ae.
        assertEquals("3rd Prize", verdict(resultIntent(0, 1, "12A", "95555")));
        assertEquals("4th Prize", verdict(resultIntent(0, 1, "12A", "06666")));
        assertEquals("5th Prize", verdict(resultIntent(0, 1, "12A", "18888")));
        assertEquals("No prize this time", verdict(resultIntent(0, 1, "12A", "99999")));
        assertEquals("No prize this time", verdict(resultIntent(0, 1, "46C", "12345")));
        // cd 1 is expected to give the not-published verdict, even for the winning ticket.
        assertEquals("Result not published yet", verdict(resultIntent(1, 1, "45C", "12345")));
        // tm 3 and tm 2 switch to other value sets. Under tm 3, 14321 wins 3rd through cc, and
        // under tm 2, 01212 wins 5th through be. Under tm 2, 14321 wins nothing because cc is not
        // consulted there.
        assertEquals("3rd Prize", verdict(resultIntent(0, 3, "12A", "14321")));
        assertEquals("5th Prize", verdict(resultIntent(0, 2, "12A", "01212")));
        assertEquals("No prize this time", verdict(resultIntent(0, 2, "12A", "14321")));
    }

    @Test
    public void avoidedDatesAreSkippedAndTheIndexCountsOnlyShownDates() throws Exception {
        Map<String, Object> values = ticketConfig();
        // There are two avoided dates: one long past and one two days ago. Only the second falls
        // within the listed range.
        values.put("zavoid", "01-01-2000#" + daysAgo(2));
        TestSupport.config(values);
        Ticket_check check = openFromHome();
        enter(check, "12A", "34567");
        check.findViewById(R.id.bt2).performClick();
        check.findViewById(R.id.t1).performClick();

        LinearLayout dates = check.findViewById(R.id.ln3);
        // With two days ago skipped, the list holds yesterday, three days ago and four days ago.
        assertEquals(3, dates.getChildCount());
        assertEquals(daysAgo(1), ((Button) dates.getChildAt(0)).getText().toString());
        assertEquals(daysAgo(3), ((Button) dates.getChildAt(1)).getText().toString());
        assertEquals(daysAgo(4), ((Button) dates.getChildAt(2)).getText().toString());
        dates.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(check).getNextStartedActivity();
        // The second shown button gives cd 1, its position among the shown dates, rather than 3,
        // its distance in days.
        assertEquals(1, intent.getIntExtra("cd", -1));
        assertEquals(daysAgo(3), new TinyDB(check).getString("dateref"));
        // The sheet name carries the date as ddMMyy: removing the dashes from dd-MM-20yy and
        // dropping the 20 of the year.
        assertTrue(intent.getStringExtra("url").endsWith("/ml" + daysAgo(3).replace("-", "").replaceFirst("20(\\d\\d)$", "$1") + ".pdf"));
    }

    @Test
    public void todaysSlotIsOpenOnlyWhenItsMarkerIsTodayAndShowsTheSheet() throws Exception {
        Map<String, Object> values = ticketConfig();
        // anal1 is set to today's day of the month and anal3 to 0. The test expects the morning
        // slot open and the night slot closed.
        values.put("anal1", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        values.put("anal3", 0);
        values.put("zswitch", true);
        values.put("aaa", "12A 34567");
        TestSupport.config(values);
        TestSupport.responder = path -> path.equals("/links/morning.pdf") ? SheetsTest.sheet(Color.ORANGE) : null;
        Ticket_check check = openFromHome();
        enter(check, "12A", "34567");
        check.findViewById(R.id.bt1).performClick();
        // One second of looper time lets the slot buttons update after bt1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Button morning = check.findViewById(R.id.b11);
        Button night = check.findViewById(R.id.b33);
        assertTrue(morning.isEnabled());
        // An open slot is expected to carry a check-mark character in its label, while a closed
        // one keeps its plain name.
        assertTrue(morning.getText().toString().contains("\u2611"));
        assertFalse(night.isEnabled());
        assertEquals("Night", night.getText().toString());

        morning.performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        // The morning slot goes through a dialog, and its ok button is what starts Ticket_result.
        gate.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(check).getNextStartedActivity();
        assertEquals(TestSupport.link("morning.pdf"), intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("tm", 0));

        Ticket_result result = Robolectric.buildActivity(Ticket_result.class, intent).setup().get();
        // aaa now holds 12A 34567, so the same ticket wins the first tier.
        assertEquals("1st Prize", ((TextView) result.findViewById(R.id.verdict)).getText().toString());
        // The sheet appears only after the orange PDF at the morning link has been fetched in the
        // background.
        TestSupport.waitFor(() -> result.findViewById(R.id.sheet).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sheetFallsBackToTheAlternateAndIsLeftOutWhenNeitherOpens() throws Exception {
        TestSupport.config(ticketConfig());
        MainActivityTest.start();
        TestSupport.responder = path -> path.equals("/links/alternate.pdf") ? SheetsTest.sheet(Color.ORANGE) : null;
        Intent intent = resultIntent(0, 1, "12A", "34567");
        intent.putExtra("url", TestSupport.link("missing.pdf"));
        intent.putExtra("url1", TestSupport.link("alternate.pdf"));
        Ticket_result shown = Robolectric.buildActivity(Ticket_result.class, intent).setup().get();
        // url gets a 404 while url1 serves a sheet, so the sheet view must appear from the
        // alternate.
        TestSupport.waitFor(() -> shown.findViewById(R.id.sheet).getVisibility() == View.VISIBLE);

        intent.putExtra("url1", TestSupport.link("missing-too.pdf"));
        Ticket_result alone = Robolectric.buildActivity(Ticket_result.class, intent).setup().get();
        // A real pause lets both background fetches fail before the looper runs their results.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, alone.findViewById(R.id.sheet).getVisibility());
        // Without a sheet, the verdict still shows, from 34567 in ab.
        assertEquals("2nd Prize", ((TextView) alone.findViewById(R.id.verdict)).getText().toString());
    }
}
