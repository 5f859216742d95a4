/*
 * Robolectric tests for the graph screen. Each test writes a config through TestSupport, starts
 * MainActivity, clicks mid2 and builds graph from the intent that click started. It then waits for
 * a counting run to end before reading graph's a1 to a7 fields and its table cells. Every slot
 * gets the same lists, so expected counts follow from the record index alone, and the arrays below
 * hold those sums. Views, period, language, middle number and slot are changed by clicks or
 * spinner picks, and every change is followed by another wait.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data set: 15 daily records, newest first, in which record k holds, for the middle number
 * "00", one match in the middle-number list when k is even and k % 4 matches among the 5-digit
 * numbers. So record k counts (k % 2 == 0 ? 1 : 0) + k % 4: 1 1 3 3 1 1 3 3 1 1 3 3 1 1 3.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    /**
     * Records 0 to 6 of the per-record counts; index 0 is the first table row, which dayNames
     * shows is yesterday.
     */
    static final int[] ONE_WEEK = {1, 1, 3, 3, 1, 1, 3};
    /**
     * Each day adds record i + 7 to record i: day 1 is 1 + 1 = 2, and day 3 is 3 + 3 = 6.
     */
    static final int[] TWO_WEEKS = {4, 2, 4, 6, 4, 2, 4};
    /**
     * With record 0 dropped, day i reads record i + 1, so this is records 1 to 7.
     */
    static final int[] ONE_WEEK_WITHOUT_RECORD_0 = {1, 3, 3, 1, 1, 3, 3};
    /**
     * Day i sums records i + 1 and i + 8: day 0 is 1 + 1, day 2 is 3 + 3, and day 6 reaches record
     * 14, the last one.
     */
    static final int[] TWO_WEEKS_WITHOUT_RECORD_0 = {2, 4, 6, 4, 2, 4, 6};

    private static Map<String, Object> chartConfig() {
        List<String> middles = new ArrayList<>();
        List<String> fives = new ArrayList<>();
        List<String> fours = new ArrayList<>();
        for (int k = 0; k < 15; k++) {
            // Even k starts with "00" and odd k with "99", which is what makes the 00 count 1 on
            // even records and the 99 count 1 on odd ones.
            middles.add((k % 2 == 0 ? "00" : "99") + "12");
            // k % 4 copies of "10012" before a final "55555": k = 3 gives "10012 10012 10012
            // 55555", three of the matches the class comment counts.
            fives.add("10012 ".repeat(k % 4) + "55555");
            // The expected arrays hold no count from these lists, so the 4-digit lists add nothing
            // for 00.
            fours.add("5555");
        }
        // Built on the home config so MainActivity reveals its content; zcheck2 true is what makes
        // mid2 visible, as MainActivityTest shows.
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("zcheck2", true);
        // One week is the starting period, matching the "last 1 Weeks" caption the first test
        // expects.
        values.put("wks", 1);
        // All three slot prefixes get identical lists, so changing the slot by itself changes no
        // count.
        for (String slot : new String[]{"a", "b", "c"}) {
            values.put(slot + "a", String.join("###", middles));
            values.put(slot + "b", String.join("###", fives));
            for (String list : new String[]{"c", "d", "e"}) {
                values.put(slot + list, String.join("###", fours));
            }
        }
        return values;
    }

    /**
     * The spinners are set with setSelection(position, false): Robolectric's one-argument
     * setSelection also calls the listener itself, so a pick would start two runs at once.
     */
    private static graph openChart() {
        MainActivity home = MainActivityTest.start();
        home.findViewById(R.id.mid2).performClick();
        // graph is built from the exact intent the mid2 click started, so it receives whatever
        // extras MainActivity sends.
        graph chart = Robolectric.buildActivity(graph.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForCounts(chart);
        return chart;
    }

    private static void waitForCounts(graph chart) {
        waitForCounts(chart, "");
    }

    /** Waits until a run has ended whose caption holds the given text. */
    private static void waitForCounts(graph chart, String caption) {
        // A hidden pbar alone could belong to an earlier run, so the caption text ties the wait to
        // the run the caller expects; an empty caption matches any run.
        TestSupport.waitFor(() -> chart.findViewById(R.id.pbar).getVisibility() == View.GONE
                && ((TextView) chart.findViewById(R.id.t11)).getText().toString().contains(caption));
    }

    private static void tap(graph chart, int button) {
        chart.findViewById(button).performClick();
        waitForCounts(chart);
    }

    private static int[] counts(graph chart) {
        // Read in table-row order, so index i lines up with row i + 1.
        return new int[]{chart.a1, chart.a2, chart.a3, chart.a4, chart.a5, chart.a6, chart.a7};
    }

    private static String[] dayNames(Locale locale) {
        String[] names = new String[7];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // The day moves back before the first format, so names[0] is yesterday's weekday in
            // the given locale.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            names[i] = new SimpleDateFormat("EEEE", locale).format(calendar.getTime());
        }
        return names;
    }

    private static String cell(graph chart, int row, int column) {
        // Day rows start at 1, so row 0 is never a day; column 0 holds the name and column 1 the
        // count.
        TableRow tableRow = (TableRow) ((TableLayout) chart.findViewById(R.id.tableLayout)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(column)).getText().toString();
    }

    @Test
    public void chartCountsTheMiddleNumberPerDayInEachView() throws Exception {
        TestSupport.config(chartConfig());
        graph chart = openChart();
        assertEquals(View.VISIBLE, chart.findViewById(R.id.barChart).getVisibility());
        assertArrayEquals(ONE_WEEK, counts(chart));
        assertTrue(((TextView) chart.findViewById(R.id.t11)).getText().toString()
                .startsWith("Middle Number - 00 played in MORNING draws over the period of last 1 Weeks"));

        // bt3 switches to the table, which replaces the bar chart.
        tap(chart, R.id.bt3);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.scroll).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.barChart).getVisibility());
        String[] english = dayNames(Locale.ENGLISH);
        for (int i = 0; i < 7; i++) {
            assertEquals(english[i], cell(chart, i + 1, 0));
            assertEquals(String.valueOf(ONE_WEEK[i]), cell(chart, i + 1, 1));
        }

        // b2 selects two weeks and takes the check mark U+2611 from b1.
        tap(chart, R.id.b2);
        assertArrayEquals(TWO_WEEKS, counts(chart));
        assertEquals(String.valueOf(TWO_WEEKS[3]), cell(chart, 4, 1));
        assertTrue(((TextView) chart.findViewById(R.id.b2)).getText().toString().contains("\u2611"));
        assertTrue(!((TextView) chart.findViewById(R.id.b1)).getText().toString().contains("\u2611"));

        // lg changes the table's day names to Bangla and leaves the counts as they were.
        tap(chart, R.id.lg);
        String[] bangla = dayNames(new Locale("bn", "BD"));
        for (int i = 0; i < 7; i++) {
            assertEquals(bangla[i], cell(chart, i + 1, 0));
        }
        assertArrayEquals(TWO_WEEKS, counts(chart));

        tap(chart, R.id.bt2);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.pieChart).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.scroll).getVisibility());
        tap(chart, R.id.bt1);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.barChart).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.pieChart).getVisibility());

        ((Spinner) chart.findViewById(R.id.sp)).setSelection(99, false);
        // Waiting for the caption naming 99 keeps the old 00 counts from passing as the new run.
        waitForCounts(chart, "Middle Number - 99");
        // Two weeks are still selected, and i and i + 7 always differ in parity, so each day adds
        // one odd record (1) and one even record (0).
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1, 1}, counts(chart));
    }

    @Test
    public void aDrawDayWithoutNumbersCountsNothing() throws Exception {
        Map<String, Object> values = chartConfig();
        // ae begins "5555###", so dropping four characters keeps the separator and record 0 of
        // that list becomes "-"; the counts must stay ONE_WEEK.
        values.put("ae", "-" + ((String) values.get("ae")).substring(4));
        TestSupport.config(values);
        assertArrayEquals(ONE_WEEK, counts(openChart()));
    }

    @Test
    public void nightDropsTodaysRecordOnlyWhenTheNightMarkerIsToday() throws Exception {
        // The markers hold a day of the month, so the setup uses today's; anal3 is set to today
        // first and then anal1 is, to show only anal3 drops record 0 for Night.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Map<String, Object> values = chartConfig();
        values.put("anal3", today);
        values.put("anal1", 0);
        TestSupport.config(values);
        graph chart = openChart();
        ((Spinner) chart.findViewById(R.id.sp2)).setSelection(2, false);
        // Position 2 of sp2 is Night, and the wait keys on "NIGHT" in the caption.
        waitForCounts(chart, "NIGHT");
        assertArrayEquals(ONE_WEEK_WITHOUT_RECORD_0, counts(chart));
        tap(chart, R.id.b2);
        assertArrayEquals(TWO_WEEKS_WITHOUT_RECORD_0, counts(chart));

        values.put("anal3", 0);
        values.put("anal1", today);
        TestSupport.config(values);
        // The config is rewritten and the chart reopened through MainActivity, so the swapped
        // marker values take effect.
        chart = openChart();
        ((Spinner) chart.findViewById(R.id.sp2)).setSelection(2, false);
        waitForCounts(chart, "NIGHT");
        assertArrayEquals(ONE_WEEK, counts(chart));
    }
}
