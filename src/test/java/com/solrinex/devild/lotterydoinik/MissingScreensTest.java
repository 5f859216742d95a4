/*
 * Drives the home screen's less-used buttons under Robolectric and checks the screen each one
 * opens: the middle-number list, the analysis lines, the live-draw web page, the old-results menu
 * and the offers flow. Each test writes a config map through TestSupport.config before
 * MainActivityTest.start, so the home screen and the screen it opens see the same values. The open
 * helper ties the two together. It first asserts which activity the click asked for. It then
 * builds that activity from the very same intent, so any extras the home screen attached reach it.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {

    /** Clicks a home button and opens the screen it starts. */
    private static <T extends android.app.Activity> T open(MainActivity home, int button, Class<T> screen) {
        // Robolectric records started activities instead of launching them, so the next-started
        // intent is how the click's target is read.
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen has already laid out and
        // filled its views.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void middleShowsTheNewestMiddleNumberOfEachSwitchedOnSlot() throws Exception {
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("zcheck2", true);
        values.put("switch1", true);
        // With switch2 off, the middle slot is expected to be hidden while slots 1 and 3 show
        // their dates. In both cases the expected number is the first two characters before ### in
        // aa and ca: 4821 gives 48, and 07 gives 07.
        values.put("switch2", false);
        values.put("switch3", true);
        values.put("aa", "4821###1111");
        values.put("ca", "07###99");
        values.put("adate", "14-12-2026");
        values.put("cdate", "13-12-2026");
        TestSupport.config(values);
        Middle middle = open(MainActivityTest.start(), R.id.mid, Middle.class);

        assertEquals("Morning 14-12-2026\nMiddle number: 48", text(middle, R.id.m1));
        assertEquals(View.GONE, middle.findViewById(R.id.m2).getVisibility());
        assertEquals("Night 13-12-2026\nMiddle number: 07", text(middle, R.id.m3));
    }

    @Test
    public void analysisShowsTheConfiguredLinesAndHidesEmptyOnes() throws Exception {
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("headmain", "This week");
        values.put("head1", "23 played twice");
        // head2 is set empty and head5 is not set at all; both are expected gone, so empty and
        // absent values are treated alike.
        values.put("head2", "");
        values.put("headcon", "Good luck");
        TestSupport.config(values);
        Analysis analysis = open(MainActivityTest.start(), R.id.anal, Analysis.class);

        assertEquals("This week", text(analysis, R.id.headmain));
        assertEquals("23 played twice", text(analysis, R.id.head1));
        assertEquals(View.GONE, analysis.findViewById(R.id.head2).getVisibility());
        assertEquals(View.GONE, analysis.findViewById(R.id.head5).getVisibility());
        assertEquals("Good luck", text(analysis, R.id.headcon));
    }

    @Test
    public void liveDrawOpensNagalandAndSwitchesBetweenThePages() throws Exception {
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("ngv", "https://live.example/nagaland");
        values.put("skv", "https://live.example/sikkim");
        TestSupport.config(values);
        video live = open(MainActivityTest.start(), R.id.live, video.class);
        WebView page = live.findViewById(R.id.live_webview);

        // The ngv page is the one loaded on open, with JavaScript on. The sk and ng buttons then
        // swap the same WebView between the two addresses.
        assertEquals("https://live.example/nagaland", shadowOf(page).getLastLoadedUrl());
        assertEquals(true, page.getSettings().getJavaScriptEnabled());
        live.findViewById(R.id.sk).performClick();
        assertEquals("https://live.example/sikkim", shadowOf(page).getLastLoadedUrl());
        live.findViewById(R.id.ng).performClick();
        assertEquals("https://live.example/nagaland", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void oldResultsOpenTheWeeklySheet() throws Exception {
        TestSupport.config(MainActivityTest.homeConfig());
        old oldResults = open(MainActivityTest.start(), R.id.oldy, old.class);
        oldResults.findViewById(R.id.weekly).performClick();

        Intent intent = shadowOf(oldResults).getNextStartedActivity();
        assertEquals(pdfact.class.getName(), intent.getComponent().getClassName());
        // The weekly sheet is requested with the extra code 22; SheetsTest follows the same button
        // through to the loaded sheet.
        assertEquals(22, intent.getIntExtra("code", 0));
    }

    private static Intent acceptOffers(MainActivity home) {
        // The offers button asks for confirmation first, and only the dialog's positive button
        // leads anywhere.
        home.findViewById(R.id.off).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirmation posted, so the started intent
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void offersOpenTheOfferScreenForNum1AndTheO3LinkForNum2() throws Exception {
        Map<String, Object> values = MainActivityTest.homeConfig();
        values.put("o1", "https://offers.example/one");
        values.put("o2", "https://offers.example/two");
        values.put("o3", "https://offers.example/three");
        TestSupport.config(values);
        Intent intent = acceptOffers(MainActivityTest.start());
        // With num as the home config leaves it, accepting leads to the offer screen. Its o1 and
        // o2 buttons each start an intent carrying their address as data.
        offer offers = Robolectric.buildActivity(offer.class, intent).setup().get();
        offers.findViewById(R.id.o1).performClick();
        assertEquals("https://offers.example/one", shadowOf(offers).getNextStartedActivity().getDataString());
        offers.findViewById(R.id.o2).performClick();
        assertEquals("https://offers.example/two", shadowOf(offers).getNextStartedActivity().getDataString());

        // Setting num to 2 and restarting home makes accepting skip the offer screen and open o3
        // directly as an ACTION_VIEW intent.
        values.put("num", 2);
        TestSupport.config(values);
        Intent link = acceptOffers(MainActivityTest.start());
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://offers.example/three", link.getDataString());
    }
}
