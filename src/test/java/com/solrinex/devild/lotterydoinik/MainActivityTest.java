/*
 * Robolectric tests of the home screen, driven by config values that TestSupport writes before
 * each start. homeConfig supplies a base set that tests here and in GraphTest copy and change.
 * start builds and resumes the activity, then drains the main looper so the fetch result has been
 * applied. Tests click views and inspect started intents, dialogs, toasts and stored preferences
 * through Robolectric shadows. They also check that values are mirrored into TinyDB for the other
 * screens.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Together these give the visibilities the first test asserts, and the second test flips every
     * one of them at once. aa and wks are checked only as mirrored values, and aa is a "###" list
     * as the other screens read it.
     */
    static Map<String, Object> homeConfig() {
        Map<String, Object> values = new HashMap<>();
        values.put("zcheck", true);
        values.put("zcheck2", false);
        values.put("num", 1);
        values.put("comb", 0);
        values.put("analcd", 1);
        values.put("mobile", "Results at 8 PM");
        values.put("aa", "12###34");
        values.put("wks", 2);
        return values;
    }

    static MainActivity start() {
        // setup runs create, start and resume; idling the main looper then runs queued main-thread
        // work, such as the config result, before the caller asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startRevealsContentMirrorsConfigAndShowsButtonsByIt() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();

        assertEquals(View.VISIBLE, visibility(activity, R.id.scrollv));
        assertEquals(View.GONE, visibility(activity, R.id.pbar2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.chk));
        assertEquals(View.GONE, visibility(activity, R.id.mid));
        assertEquals(View.GONE, visibility(activity, R.id.mid2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.off));
        assertEquals(View.GONE, visibility(activity, R.id.na4));
        assertEquals(View.VISIBLE, visibility(activity, R.id.anal));
        assertEquals(View.VISIBLE, visibility(activity, R.id.mobile));
        assertEquals("Results at 8 PM", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
        // A new TinyDB reads the same default preferences, so this sees what MainActivity
        // mirrored.
        TinyDB db = new TinyDB(activity);
        assertEquals("12###34", db.getString("aa"));
        assertEquals(2, db.getInt("wks"));
    }

    @Test
    public void otherConfigValuesHideWhatTheyHide() throws Exception {
        Map<String, Object> values = homeConfig();
        values.put("zcheck", false);
        values.put("zcheck2", true);
        values.put("num", 0);
        values.put("comb", 2);
        values.put("analcd", 2);
        values.put("mobile", "abc");
        TestSupport.config(values);
        MainActivity activity = start();

        assertEquals(View.GONE, visibility(activity, R.id.chk));
        assertEquals(View.VISIBLE, visibility(activity, R.id.mid));
        assertEquals(View.VISIBLE, visibility(activity, R.id.mid2));
        assertEquals(View.GONE, visibility(activity, R.id.off));
        assertEquals(View.VISIBLE, visibility(activity, R.id.na4));
        assertEquals(View.GONE, visibility(activity, R.id.anal));
        assertEquals(View.GONE, visibility(activity, R.id.mobile));
    }

    @Test
    public void failedFetchShowsToastAndKeepsContentHidden() {
        // The config source points at a file that does not exist, so the fetch fails.
        System.setProperty("remoteconfig.file", new File("no-such-config.json").getAbsolutePath());
        MainActivity activity = start();

        assertEquals("Fetch Failed", ShadowToast.getTextOfLatestToast());
        // Content stays hidden after a failure; only a successful fetch reveals scrollv.
        assertEquals(View.GONE, visibility(activity, R.id.scrollv));
    }

    @Test
    public void realtimeUpdateReappliesTheNewValues() throws Exception {
        Map<String, Object> values = homeConfig();
        values.put("num", 0);
        values.put("mobile", "n");
        // The returned file is kept so that later writes to it arrive as realtime updates.
        File file = TestSupport.config(values);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, visibility(activity, R.id.off));

        values.put("num", 1);
        values.put("mobile", "Bumper draw on Sunday");
        values.put("aa", "56###78");
        TestSupport.writeConfig(file, values);
        // The update arrives asynchronously, so the test polls; off turning visible shows num 1
        // was applied, since num is the only value changed that affects it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.off).getVisibility() == View.VISIBLE);

        assertEquals("Bumper draw on Sunday", ((TextView) activity.findViewById(R.id.mobile)).getText().toString());
        assertEquals("56###78", new TinyDB(activity).getString("aa"));

        // After destroy a further write must not reach TinyDB, and aa keeping "56###78" shows
        // updates stop with the activity.
        controller.pause().stop().destroy();
        values.put("aa", "90###12");
        TestSupport.writeConfig(file, values);
        // Gives any pending update time to land before the check, so a pass is not just a race
        // won.
        TestSupport.settle();
        assertEquals("56###78", new TinyDB(activity).getString("aa"));
    }

    @Test
    public void luckyNumberShowsTwoDigitsUntilTheScreenReturns() throws Exception {
        TestSupport.config(homeConfig());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The click hides na5 and shows the luck text in its place.
        activity.findViewById(R.id.na5).performClick();

        TextView luck = activity.findViewById(R.id.luck);
        assertEquals(View.VISIBLE, luck.getVisibility());
        // Only the two-digit format is checked, not a particular value.
        assertTrue(luck.getText().toString().matches("\\d\\d"));
        assertEquals(View.GONE, visibility(activity, R.id.na5));
        // A pause and resume is enough to reset the screen; the activity is not recreated.
        controller.pause().resume();
        assertEquals(View.GONE, luck.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.na5));
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        activity.findViewById(R.id.share).performClick();

        // The click starts a chooser, and the intent it wraps, in EXTRA_INTENT, must carry the
        // app's own package id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.solrinex.devild.lotterydoinik"));
    }

    @Test
    public void ratePromptOkOpensTheStoreAndStopsLaterPrompts() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        activity.findViewById(R.id.rtapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();

        // This start is recorded on the application's shadow, so it is read there rather than from
        // the activity.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.solrinex.devild.lotterydoinik", market.getDataString());
        // auto true in the default preferences is what the next test shows stops the automatic
        // prompt.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("auto", false));
    }

    @Test
    public void ratePromptOpensByItselfOnLaunchCounts2468UntilRated() throws Exception {
        TestSupport.config(homeConfig());
        android.content.SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // rcount is stored before each start, and only the values 2, 4, 6 and 8 must open a
        // dialog; a new dialog is detected by comparing the latest dialog object before and after
        // start.
        for (int count = 0; count <= 9; count++) {
            prefs.edit().putInt("rcount", count).commit();
            Dialog before = ShadowDialog.getLatestDialog();
            start();
            boolean prompted = ShadowDialog.getLatestDialog() != before;
            assertEquals("count " + count, count == 2 || count == 4 || count == 6 || count == 8, prompted);
        }
        // rcount 4 would prompt on its own, so auto true alone must suppress the dialog.
        prefs.edit().putInt("rcount", 4).putBoolean("auto", true).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void installPromptOpensTheOtherAppInTheStore() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        activity.findViewById(R.id.rj).performClick();
        // The install prompt is an AlertDialog; idling after the positive click lets the store
        // start run before it is read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.d2w.rajshree", market.getDataString());
    }

    @Test
    public void withoutAStoreAppRateAndInstallOpenTheWebStore() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the store URI has no handler and only the registered http addresses do.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String id : new String[]{"com.solrinex.devild.lotterydoinik", "com.d2w.rajshree"}) {
            // One resolvable activity is registered for each http store page, for this app and for
            // the other one, so those intents resolve.
            android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "com.android.chrome";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + id)), browser);
        }

        activity.findViewById(R.id.rtapp).performClick();
        // The same OK button as before now falls back to the http page, because the store URI
        // cannot be resolved.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.solrinex.devild.lotterydoinik", web.getDataString());

        activity.findViewById(R.id.rj).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled for the same reason as in the install test, so the fallback start has happened.
        shadowOf(Looper.getMainLooper()).idle();
        web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.d2w.rajshree", web.getDataString());
    }

    @Test
    public void newsOpensInACustomTab() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        activity.findViewById(R.id.nws).performClick();

        // A custom tab is sent as a VIEW intent bound to one browser package; the test checks the
        // action, the news address and that package.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://www.bongviral.xyz", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
    }

    @Test
    public void disclaimerShowsUntilProceed() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        activity.findViewById(R.id.disclaimer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // proceed is the only way the test closes the dialog, and it must dismiss it.
        dialog.findViewById(R.id.proceed).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeExitStayKeepsTheScreenExitFinishesIt() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        // onBackPressed is called directly and opens the exit dialog; btn1 stays and btn2 exits.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Staying leaves adReady at 0.
        assertEquals(0, activity.adReady);

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationChannelFollowsTheGrantedPermission() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        // The notification permission is requested during start, and no channel exists until the
        // grant arrives.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNull(manager.getNotificationChannel("my_channel_01"));

        // Request code 112 with a granted result is what creates the channel.
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(manager.getNotificationChannel("my_channel_01"));
    }

    @Test
    public void checkButtonBlinksEvery700ms() throws Exception {
        TestSupport.config(homeConfig());
        MainActivity activity = start();
        View check = activity.findViewById(R.id.chk);
        // Each 700 ms step of the main looper flips the button background, and pixel (1,1) of its
        // bitmap gives the current colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        int on = ((BitmapDrawable) check.getBackground()).getBitmap().getPixel(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        int off = ((BitmapDrawable) check.getBackground()).getBitmap().getPixel(1, 1);

        // The two colours must alternate, the first after one step and the second after the next.
        assertEquals(0xFFFFC107, on);
        assertEquals(0xFF2E7D32, off);
    }

    @Test
    public void topicIsSubscribedOnTheFirstLaunchesOnly() throws Exception {
        TestSupport.config(homeConfig());
        android.content.SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // SUBSCRIBED_TOPICS is static and shared across tests, so it is cleared before counting
        // subscriptions.
        FirebaseMessaging.SUBSCRIBED_TOPICS.clear();
        // A stored rcount of 3 must not subscribe to "notify", while 1 must; rcount is rewritten
        // before each start.
        prefs.edit().putInt("rcount", 3).commit();
        start();
        assertFalse(FirebaseMessaging.SUBSCRIBED_TOPICS.contains("notify"));

        prefs.edit().putInt("rcount", 1).commit();
        start();
        assertTrue(FirebaseMessaging.SUBSCRIBED_TOPICS.contains("notify"));
    }
}
