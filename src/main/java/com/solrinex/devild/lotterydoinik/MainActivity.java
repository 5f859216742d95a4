/*
 * Drives the app's home screen. onCreate wires the buttons, starts a 700 ms blink loop on the
 * check button, asks for notification permission or creates the channel, starts the ads SDK to
 * preload a native ad, attaches a banner view, and then fetches Firebase Remote Config. When
 * activation completes, config values are copied into fields that the click handlers read and into
 * TinyDB, and views are shown or hidden according to config flags. A realtime update listener
 * reapplies the same values through remoteRefresh. The preloaded native ad appears in the exit
 * dialog opened on back press, and onDestroy stops both the blink loop and the config listener.
 */
package com.solrinex.devild.lotterydoinik;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements the permission result callback so the POST_NOTIFICATIONS request made in
 * getNotificationPermission returns to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
 */
public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Request codes used by requestWritePermission and requestReadPermission;
     * onRequestPermissionsResult switches only on PERMISSION_REQUEST_CODE, so results arriving
     * with 786 or 787 pass through the switch with no action.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private static final int REQUEST_READ_PERMISSION = 787;
    /**
     * Matched in onRequestPermissionsResult; the notification channel is created only when a
     * result with this code is granted.
     */
    final int PERMISSION_REQUEST_CODE = 112;
    TextView progressText;
    ScrollView scrollView;
    AdLoader adLoader;
    Button analButton;
    Button disclaimerButton;
    /**
     * Last native ad delivered by adLoader; showDialog binds it into the exit dialog only while
     * adReady is 1.
     */
    NativeAd nativeAd;
    TextView mid1Text;
    TextView mid2Text;
    private AdView adView;
    ProgressBar progressBar;
    TextView mobileText;
    Button navButton4;
    Button offButton;
    /**
     * Marquee text from config key "mobile". It is shown only when longer than 3 characters, so
     * the default "n" (length 1) keeps mobileText hidden.
     */
    String mobile = "";
    //dialogue
    String offerOne;
    String offerTwo;
    private FrameLayout adContainerView;
    //ratedialogue
    boolean autoRated;
    /**
     * Read from "rcount" in the default shared preferences; rateCheck prompts for a rating only
     * when it is 2, 4, 6 or 8.
     */
    int rateCount;
    //Redirect
    int redirect = 0;
    //click
    String morningLink;
    String dayLink;
    String eveningLink;
    String bumperLink;
    String offerThree;

    //post dialog
    int num;
    int comb;
    //Live
    String ngvUrl;
    String skvUrl;
    TextView resultText;
    Button luckyButton;
    /**
     * Created on the main thread in onCreate, so the blink runnables run on the UI thread.
     * onDestroy clears every pending callback on it.
     */
    Handler handler;
    //check button things
    Button checkButton;
    Runnable blinkOn;
    Runnable blinkOff;
    SharedPreferences prefs;
    //---ad things----
    int adReady = 0;
    ColorDrawable whiteBackground;
    /**
     * Key-value store that receives config values so they persist beyond the activation callback.
     */
    TinyDB prefsDb;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Registration handle for the realtime config listener; onDestroy removes it through this
     * handle.
     */
    ConfigUpdateListenerRegistration configUpdates;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mid2Text = findViewById(R.id.mid2);
        mid1Text = findViewById(R.id.mid);

        disclaimerButton = findViewById(R.id.disclaimer);
        disclaimerButton.setOnClickListener(view -> {
            disclaimer();
        });
        // Created before the config callbacks are registered, because those callbacks write into
        // it.
        prefsDb = new TinyDB(this);
        checkButton = findViewById(R.id.chk);
        handler = new Handler();

        // alternate the check button background every 700 ms
        blinkOn = () -> {
            checkButton.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.nw));

            // Each runnable posts the other, forming an endless chain on handler. The chain is
            // started by the initial post below and ends only when onDestroy removes the handler's
            // callbacks.
            handler.postDelayed(blinkOff, 700);
        };
        blinkOff = () -> {
            checkButton.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.c_button));
            handler.postDelayed(blinkOn, 700);
        };
        // Starts the loop with the first swap 700 ms after onCreate. Without this post, neither
        // runnable ever runs.
        handler.postDelayed(blinkOn, 700);
        analButton = findViewById(R.id.anal);
        analButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), Analysis.class);
            startActivity(intent);
        });
        remoteConfig = FirebaseRemoteConfig.getInstance();
        mobileText = findViewById(R.id.mobile);
        offButton = findViewById(R.id.off);
        navButton4 = findViewById(R.id.na4);
        //////------Rating preferences----------------
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            rateCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("rcount", 0);
        } catch (NullPointerException e) {
        }
        try {
            autoRated = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto", false);
        } catch (NullPointerException e) {
        }
        ////////---------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale("112"))
                getNotificationPermission();


        } else {
            createNotificationChannel();
        }

        // Must run after rateCount and autoRated are loaded above, because it decides from both.
        rateCheck();


        /////-----Progress Bar
        progressBar = findViewById(R.id.pbar2);
        progressText = findViewById(R.id.ptxt);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        scrollView = findViewById(R.id.scrollv);

        //////------------LuckyOne
        luckyButton = findViewById(R.id.na5);
        resultText = findViewById(R.id.luck);
        //////----------------------------------------
        //////////-----------------AdLoad for Nativead--------------/////

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                List testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
                // The listener only stores the ad and raises adReady. The ad is displayed later,
                // when showDialog builds the exit dialog.
                adLoader = new AdLoader.Builder(MainActivity.this, "YOUR_NATIVE_AD_UNIT_ID")
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                nativeAd = ad;
                                adReady = 1;
                            }
                        }).build();
                adLoader.loadAd(new AdManagerAdRequest.Builder().build());
            }
        });

        // Background colour for the native template style applied in showDialog.
        whiteBackground = new ColorDrawable(getResources().getColor(android.R.color.white));
        /////////-----------------AdLoad Ends of Nativead--------------/////

        adContainerView = findViewById(R.id.adView_container1);

        // Create an AdView and set the ad unit ID on it.

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        adContainerView.addView(adView);


        // These defaults cover keys the server has not sent. Keys not listed here, such as
        // "redirect" or "zcheck", fall back to the library defaults of 0, false or an empty
        // string.
        Map<String, Object> firebaseDefaults = new HashMap<>();
        firebaseDefaults.put("num", 0);
        firebaseDefaults.put("comb", 0);
        firebaseDefaults.put("o1", "none");
        firebaseDefaults.put("o2", "none");
        firebaseDefaults.put("o3", "none");
        firebaseDefaults.put("morning", "#000000");
        firebaseDefaults.put("day", "Hello Java!");
        firebaseDefaults.put("evening", "#ffffff");
        firebaseDefaults.put("bumper", "#ffffff");
        firebaseDefaults.put("mobile", "n");
        firebaseDefaults.put("ngv", "http://www.nagalandlotteries.com/livedraw.php");
        firebaseDefaults.put("skv", "http://www.sikkimlotteries.com/livedraw/");


        // A cached config younger than 3600 seconds is reused instead of being fetched again.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(firebaseDefaults);


        // On success, loadBanner runs and a second activate follows, and its completion copies
        // every value and reveals the content. On failure only a toast appears; the progress views
        // are not hidden on that path.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        loadBanner();

                        // The completion handler ignores task1's result, so the field and view
                        // updates below run whether or not this activate call succeeds.
                        remoteConfig.activate()
                                .addOnCompleteListener(task1 -> {

                                    redirect = (int) remoteConfig.getLong("redirect");

                                    ///dialogue
                                    num = (int) remoteConfig.getLong("num");
                                    comb = (int) remoteConfig.getLong("comb");
                                    offerOne = remoteConfig.getString("o1");
                                    offerTwo = remoteConfig.getString("o2");
                                    offerThree = remoteConfig.getString("o3");
                                    ////////
                                    morningLink = remoteConfig.getString("morning");
                                    dayLink = remoteConfig.getString("day");
                                    eveningLink = remoteConfig.getString("evening");
                                    bumperLink = remoteConfig.getString("bumper");
                                    mobile = remoteConfig.getString("mobile");
                                    ngvUrl = remoteConfig.getString("ngv");
                                    skvUrl = remoteConfig.getString("skv");
                                    // Written to TinyDB rather than kept in fields, so the values
                                    // outlive this callback and the activity.
                                    prefsDb.putString("zavoid", remoteConfig.getString("zavoid"));
                                    prefsDb.putString("zprizes", remoteConfig.getString("zprizes"));
                                    prefsDb.putBoolean("zcheck", remoteConfig.getBoolean("zcheck"));
                                    prefsDb.putBoolean("zswitch", remoteConfig.getBoolean("zswitch"));
                                    prefsDb.putLong("zlong", remoteConfig.getLong("zlong"));
                                    prefsDb.putString("morning", morningLink);
                                    prefsDb.putString("day", dayLink);
                                    prefsDb.putString("night", eveningLink);
                                    // zcheck is read back from TinyDB right after being written,
                                    // so the check button state matches the stored value.
                                    if (prefsDb.getBoolean("zcheck")) {
                                        checkButton.setVisibility(View.VISIBLE);
                                    } else {
                                        checkButton.setVisibility(View.GONE);
                                    }
                                    // zcheck2 is not stored; the two mid text views follow its
                                    // live value only.
                                    if (remoteConfig.getBoolean("zcheck2")) {
                                        mid2Text.setVisibility(View.VISIBLE);
                                        mid1Text.setVisibility(View.VISIBLE);

                                    } else {
                                        mid2Text.setVisibility(View.GONE);
                                        mid1Text.setVisibility(View.GONE);
                                    }
                                    ///----------------------------------------
                                    if (num != 0)
                                        offButton.setVisibility(View.VISIBLE);
                                    if (comb != 0)
                                        navButton4.setVisibility(View.VISIBLE);
                                    ///----------------------------------dream conditions sets
                                    prefsDb.putString("aa", remoteConfig.getString("aa"));
                                    prefsDb.putString("ab", remoteConfig.getString("ab"));
                                    prefsDb.putString("ac", remoteConfig.getString("ac"));
                                    prefsDb.putString("ad", remoteConfig.getString("ad"));
                                    prefsDb.putString("ae", remoteConfig.getString("ae"));
                                    prefsDb.putString("ba", remoteConfig.getString("ba"));
                                    prefsDb.putString("bb", remoteConfig.getString("bb"));
                                    prefsDb.putString("bc", remoteConfig.getString("bc"));
                                    prefsDb.putString("bd", remoteConfig.getString("bd"));
                                    prefsDb.putString("be", remoteConfig.getString("be"));
                                    prefsDb.putString("ca", remoteConfig.getString("ca"));
                                    prefsDb.putString("cb", remoteConfig.getString("cb"));
                                    prefsDb.putString("cc", remoteConfig.getString("cc"));
                                    prefsDb.putString("cd", remoteConfig.getString("cd"));
                                    prefsDb.putString("ce", remoteConfig.getString("ce"));
                                    prefsDb.putInt("anal1", (int) remoteConfig.getLong("anal1"));
                                    prefsDb.putInt("anal2", (int) remoteConfig.getLong("anal2"));
                                    prefsDb.putInt("anal3", (int) remoteConfig.getLong("anal3"));
                                    prefsDb.putInt("wks", (int) remoteConfig.getLong("wks"));
                                    prefsDb.putInt("sharecode", (int) remoteConfig.getLong("sharecode"));

                                    // Only the exact value 1 shows analButton; any other value
                                    // leaves its current visibility unchanged.
                                    if ((int) remoteConfig.getLong("analcd") == 1)
                                        analButton.setVisibility(View.VISIBLE);
                                    prefsDb.putString("aaa", remoteConfig.getString("aaa"));
                                    prefsDb.putString("bbb", remoteConfig.getString("bbb"));
                                    prefsDb.putString("ccc", remoteConfig.getString("ccc"));
                                    prefsDb.putString("adate", remoteConfig.getString("adate"));
                                    prefsDb.putString("bdate", remoteConfig.getString("bdate"));
                                    prefsDb.putString("cdate", remoteConfig.getString("cdate"));
                                    prefsDb.putBoolean("switch1", remoteConfig.getBoolean("switch1"));
                                    prefsDb.putBoolean("switch2", remoteConfig.getBoolean("switch2"));
                                    prefsDb.putBoolean("switch3", remoteConfig.getBoolean("switch3"));
                                    prefsDb.putBoolean("switch4", remoteConfig.getBoolean("switch4"));
                                    prefsDb.putString("head1", remoteConfig.getString("head1"));
                                    prefsDb.putString("head2", remoteConfig.getString("head2"));
                                    prefsDb.putString("head3", remoteConfig.getString("head3"));
                                    prefsDb.putString("head4", remoteConfig.getString("head4"));
                                    prefsDb.putString("head5", remoteConfig.getString("head5"));
                                    prefsDb.putString("headcon", remoteConfig.getString("headcon"));
                                    prefsDb.putString("headmain", remoteConfig.getString("headmain"));


                                    // Swaps the loading state for the content once the values
                                    // above are in place.
                                    progressBar.setVisibility(View.GONE);
                                    progressText.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);

                                    adView.setVisibility(View.VISIBLE);

                                    // AppLovin is initialised only from this first activation path
                                    // and only when zapplovin2 is true; remoteRefresh never
                                    // initialises it.
                                    if (remoteConfig.getBoolean("zapplovin2")) {
                                        AppLovinSdk.getInstance("YOUR_APPLOVIN_SDK_KEY", new AppLovinSdkSettings(MainActivity.this), MainActivity.this).initializeSdk();
                                    }

                                    // For example, "n" (length 1) leaves mobileText as it was,
                                    // while a longer string is shown as a marquee.
                                    // setSelected(true) is needed for the marquee to start, and a
                                    // repeat limit of -1 makes it scroll without end.
                                    if (mobile.length() > 3) {
                                        mobileText.setVisibility(View.VISIBLE);
                                        mobileText.setText(mobile);
                                        mobileText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                        mobileText.setSingleLine(true);
                                        mobileText.setSelected(true);
                                        mobileText.setMarqueeRepeatLimit(-1);
                                    }
                                });

                    } else
                        Toast.makeText(MainActivity.this, "Fetch Failed",
                                Toast.LENGTH_SHORT).show();


                });

        // Each realtime update is activated, then reapplied through remoteRefresh. Errors are
        // ignored. onDestroy removes the listener.
        configUpdates = remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                // remoteRefresh runs on completion regardless of whether activate succeeded.
                remoteConfig.activate().addOnCompleteListener(task -> remoteRefresh(remoteConfig));

            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }
        });

    }


    //Here function of click button begins

    public void click1(View view) {
        // Each draw handler passes a fixed code together with its link, so pdfact can tell the
        // draws apart: 1 for morning, 2 for day, 3 for evening and 9 for bumper.
        Intent intent = new Intent(getApplicationContext(), pdfact.class);
        intent.putExtra("code", 1);
        intent.putExtra("link", morningLink);
        startActivity(intent);
    }

    public void click2(View view) {
        Intent intent = new Intent(getApplicationContext(), pdfact.class);
        intent.putExtra("code", 2);
        intent.putExtra("link", dayLink);
        startActivity(intent);
    }

    public void click222(View view) {
        Intent intent = new Intent(getApplicationContext(), pdfact.class);
        intent.putExtra("code", 9);
        intent.putExtra("link", bumperLink);
        startActivity(intent);
    }

    public void click3(View view) {
        Intent intent = new Intent(getApplicationContext(), pdfact.class);
        intent.putExtra("code", 3);
        intent.putExtra("link", eveningLink);
        startActivity(intent);
    }

    /**
     * Sends the morning, day and evening links as url, url2 and url3; the bumper link is not
     * included.
     */
    public void allinone(View view) {
        Intent intent = new Intent(getApplicationContext(), combined.class);
        intent.putExtra("url", morningLink);
        intent.putExtra("url2", dayLink);
        intent.putExtra("url3", eveningLink);
        startActivity(intent);
    }

    /**
     * Each return to the screen hides the previous number and shows the button again, so lucky
     * gives one number per visit.
     */
    @Override
    protected void onResume() {
        super.onResume();


        luckyButton.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
    }

    public void lucky(View view) {
        // nextInt(100) yields 0 to 99, and %02d pads the result to two digits; for example 7
        // becomes "07".
        Random r = new Random();
        String random = String.format("%02d", r.nextInt(100));
        resultText.setText(random);
        luckyButton.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
    }

    public void share(View v) {
        // Any exception while building or starting the chooser is swallowed, so a failed tap does
        // nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Lottery Today");
            String shareMessage = "\nLottery result in mobile!" +
                    " Quick Result View. Get the app!!!\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.solrinex.devild.lotterydoinik" + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }


    /**
     * Requests the permission only on API 23 and later, where runtime permissions exist, and only
     * when it is not already granted. The result returns with code 786.
     */
    private void requestWritePermission() {
        // ask for storage permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);

            }
        }
    }

    /**
     * Same pattern as requestWritePermission, for read access with code 787.
     */
    private void requestReadPermission() {
        // ask for storage permission
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PERMISSION);

            }
        }
    }


    ///--------------------rate app-------------------------------//////////
    public void ratedia() {
        // Opened by rateCheck on certain launch counts and by rtapp. Only OK records the rating, so
        // closing the dialog allows later prompts.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        // The layout is inflated fresh on every call, so each prompt gets new views and listeners.
        View mView = getLayoutInflater().inflate(R.layout.rt_layout, null);
        mbuilder.setView(mView);

        // Alpha runs from 0 to 1 over 90 ms after a 20 ms offset and reverses endlessly, so the
        // image flashes until the dialog closes.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(90);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        ImageView imageView = mView.findViewById(R.id.mt2);
        imageView.startAnimation(animation);
        TextView close = mView.findViewById(R.id.cn);
        TextView ok = mView.findViewById(R.id.ok);
        final AlertDialog al = mbuilder.create();
        /////---------------

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismisses without touching autoRated or "auto", so rateCheck can prompt again on
                // a later qualifying count.
                al.dismiss();
            }
        });

        ////---------------


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: URI opens the store app. If nothing can handle it, the web store
                // page is opened instead. Both need NEW_TASK because the start goes through the
                // application context.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task each time.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getApplicationContext().startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Saved as "auto" so rateCheck stops prompting on later launches.
                autoRated = true;
                prefs.edit().putBoolean("auto", true).apply();
            }

        });

        al.show();

    }


    /**
     * Layout click entry for the same dialog. Unlike rateCheck, it shows even when autoRated is
     * true.
     */
    public void rtapp(View view) {
        ratedia();
    }

    ////////---------Live
    public void live(View view) {
        // Passes whatever URLs the last config activation set; before activation both extras are
        // null.
        Intent intentlive = new Intent(this, video.class);
        intentlive.putExtra("ngv", ngvUrl);
        intentlive.putExtra("skv", skvUrl);
        startActivity(intentlive);
    }

    /////----------------------Oldies
    public void oldy(View view) {
        Intent intent = new Intent(this, old.class);
        startActivity(intent);
    }

    ///-------install Rajshree----------///////////////

    public void rj(View view) {

        // Offers another app's store page using the same market-URI-then-web fallback as ratedia.
        // CANCEL simply closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Get Rajshree Lottery !")
                .setMessage("Install Rajshree Lottery App from Play Store ?")

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        Uri uri = Uri.parse("market://details?id=com.d2w.rajshree");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getApplicationContext().startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.d2w.rajshree"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                })

                .setNegativeButton("CANCEL", null)
                .show();
    }


    //////-------------Offers
    public void off(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Proceed to offers ?")
                .setMessage("Do you want to watch/avail 3rd party offers/deals?")

                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // num 1 hands offerOne and offerTwo to the offer screen. num 2, checked
                        // separately below, opens offerThree directly as a URI with ACTION_VIEW.
                        if (num == 1) {
                            Intent in = new Intent(MainActivity.this, offer.class);
                            in.putExtra("o1", offerOne);
                            in.putExtra("o2", offerTwo);
                            startActivity(in);
                        }

                        if (num == 2) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(offerThree)));
                        }
                    }
                })


                .setNegativeButton("NO", null)
                .show();


    }


/////////----------------------RATE checkings--------------------------------------------------------------------------->>>>>

    public void rateCheck() {

        int accesses = rateCount;

        if ((accesses == 2
                || accesses == 4
                || accesses == 6
                || accesses == 8) && !autoRated) {
            ratedia();
        }
        // Subscribes to the messaging topic "notify" only when the count is 0 or 1.
        if (accesses == 0 || accesses == 1) {
            FirebaseMessaging.getInstance().subscribeToTopic("notify");


        }
    }

    /**
     * Loads a banner ad. This method loads the ad in a background thread.
     */
    private void loadBanner() {
        //------------------------------
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // loadAd needs both the size and the ad unit ID set on the view beforehand; the unit ID is
        // set in onCreate.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);


    }


    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        // Converts the screen width from pixels to dp, the unit the adaptive banner API expects.
        // For example, 1080 px at density 3.0 gives 360 dp, and the int cast truncates any
        // fraction.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    //-----------------------------------------------------------------------------------------------------------------------------------



    // ads and exit

    @Override
    public void onBackPressed() {


        // Back never closes the screen directly; the exit dialog's second button calls finish.
        showDialog();

    }

    public void showDialog() {
        // Builds a fresh dialog on every back press. btn1 stays in the app and reloads an ad, btn2
        // closes the activity.
        AlertDialog.Builder dbuilder = new AlertDialog.Builder(this);
        View dView = getLayoutInflater().inflate(R.layout.exit_dialogue, null);
        dbuilder.setView(dView);
        Button b1 = dView.findViewById(R.id.btn1);
        Button b2 = dView.findViewById(R.id.btn2);

        final AlertDialog alert = dbuilder.create();
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Reset before reloading so the next dialog shows no ad until the new one arrives.
                // Before the ads SDK has initialised there is no loader yet, and it loads one then.
                adReady = 0;
                if (adLoader != null) {
                    adLoader.loadAd(new AdManagerAdRequest.Builder().build());
                }
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

                finish();

            }
        });
        // With adReady at 0, the template view in exit_dialogue stays unbound and shows no ad.
        if (adReady == 1) {

            NativeTemplateStyle styles = new
                    NativeTemplateStyle.Builder().withMainBackgroundColor(whiteBackground).build();

            TemplateView template = dView.findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);


        }
        alert.show();

    }

    /////-----------Newzz----------------------------      =====<<<<<<

    public void nws(View view) {
        // Opens a fixed news page in a custom tab with a dark_purple toolbar.
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        // set toolbar colors
        intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.dark_purple));
        openCustomTab(this, intentBuilder.build(), Uri.parse("http://www.bongviral.xyz"));

    }

    /**
     * Pins the intent to the package named below, so launchUrl opens the tab in that browser
     * rather than in whichever browser is the default.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        // open the page in Chrome's custom tab
        String packageName = "com.android.chrome";

        // tell the Intent on which package it should be executed
        customTabsIntent.intent.setPackage(packageName);

        customTabsIntent.launchUrl(activity, uri);
    }
    ///----------------disclaimer=====================================--------------------------------

    public void disclaimer() {
        // Opened by the disclaimer button; proceed only dismisses the dialog and records nothing.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.disclaimer_dia, null);
        mbuilder.setView(mView);
        final AlertDialog al = mbuilder.create();
        Button proceed = mView.findViewById(R.id.proceed);
        /////---------------

        proceed.setOnClickListener(view -> al.dismiss());

        al.show();

    }


    ////------------Notifications-----------------------------///////////////
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Calling this again with the same ID leaves the existing channel in place, so running
            // it on each launch does not create duplicates.
            String channelId = "my_channel_01";
            String channelName = "Dream2Win";
            String channelDescription = "com.solrinex.devild.lotterydoinik";
            // High importance lets the channel's notifications appear as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);

        }
    }

    ///----channels---=====================
    public void getNotificationPermission() {
        // Requests POST_NOTIFICATIONS on API 33 and later with code 112. Any exception is
        // swallowed, and the user's answer arrives later in onRequestPermissionsResult.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 112 is handled here. grantResults[0] is the notification permission, because
        // it is the only permission in that request.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createNotificationChannel();
                }
                return;

        }
    }


    /////----REMOTE REFRESH----------------------
    public void remoteRefresh(FirebaseRemoteConfig firebaseRemoteConfig) {
        // Reapplies the same mapping as the activation callback in onCreate, minus the banner,
        // progress views, content reveal and AppLovin, so keep both lists in step when adding
        // keys. Some reads use the parameter and some use the remoteConfig field; when called from
        // the update listener, both refer to the same instance.
        redirect = (int) firebaseRemoteConfig.getLong("redirect");

        num = (int) firebaseRemoteConfig.getLong("num");
        comb = (int) firebaseRemoteConfig.getLong("comb");
        offerOne = firebaseRemoteConfig.getString("o1");
        offerTwo = firebaseRemoteConfig.getString("o2");
        offerThree = firebaseRemoteConfig.getString("o3");
        ////////
        morningLink = firebaseRemoteConfig.getString("morning");
        dayLink = firebaseRemoteConfig.getString("day");
        eveningLink = firebaseRemoteConfig.getString("evening");
        bumperLink = firebaseRemoteConfig.getString("bumper");
        mobile = firebaseRemoteConfig.getString("mobile");
        ngvUrl = firebaseRemoteConfig.getString("ngv");
        skvUrl = firebaseRemoteConfig.getString("skv");
        ///----------------------------------------
        if (num != 0)
            offButton.setVisibility(View.VISIBLE);
        if (comb != 0)
            navButton4.setVisibility(View.VISIBLE);


        // A value of 3 characters or fewer leaves mobileText as it was, so text shown earlier
        // stays on screen.
        if (mobile.length() > 3) {
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText(mobile);
            mobileText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mobileText.setSingleLine(true);
            mobileText.setSelected(true);
            mobileText.setMarqueeRepeatLimit(-1);
        }
        ///----------------------------------dream conditions sets
        prefsDb.putString("aa", firebaseRemoteConfig.getString("aa"));
        prefsDb.putString("ab", firebaseRemoteConfig.getString("ab"));
        prefsDb.putString("ac", firebaseRemoteConfig.getString("ac"));
        prefsDb.putString("ad", firebaseRemoteConfig.getString("ad"));
        prefsDb.putString("ae", firebaseRemoteConfig.getString("ae"));
        prefsDb.putString("ba", firebaseRemoteConfig.getString("ba"));
        prefsDb.putString("bb", firebaseRemoteConfig.getString("bb"));
        prefsDb.putString("bc", firebaseRemoteConfig.getString("bc"));
        prefsDb.putString("bd", firebaseRemoteConfig.getString("bd"));
        prefsDb.putString("be", firebaseRemoteConfig.getString("be"));
        prefsDb.putString("ca", firebaseRemoteConfig.getString("ca"));
        prefsDb.putString("cb", firebaseRemoteConfig.getString("cb"));
        prefsDb.putString("cc", firebaseRemoteConfig.getString("cc"));
        prefsDb.putString("cd", firebaseRemoteConfig.getString("cd"));
        prefsDb.putString("ce", firebaseRemoteConfig.getString("ce"));
        prefsDb.putInt("anal1", (int) firebaseRemoteConfig.getLong("anal1"));
        prefsDb.putInt("anal2", (int) firebaseRemoteConfig.getLong("anal2"));
        prefsDb.putInt("anal3", (int) firebaseRemoteConfig.getLong("anal3"));
        prefsDb.putInt("wks", (int) remoteConfig.getLong("wks"));
        prefsDb.putInt("sharecode", (int) firebaseRemoteConfig.getLong("sharecode"));
        if ((int) firebaseRemoteConfig.getLong("analcd") == 1)
            analButton.setVisibility(View.VISIBLE);
        prefsDb.putString("aaa", firebaseRemoteConfig.getString("aaa"));
        prefsDb.putString("bbb", firebaseRemoteConfig.getString("bbb"));
        prefsDb.putString("ccc", firebaseRemoteConfig.getString("ccc"));
        prefsDb.putString("adate", firebaseRemoteConfig.getString("adate"));
        prefsDb.putString("bdate", firebaseRemoteConfig.getString("bdate"));
        prefsDb.putString("cdate", firebaseRemoteConfig.getString("cdate"));
        prefsDb.putBoolean("switch1", firebaseRemoteConfig.getBoolean("switch1"));
        prefsDb.putBoolean("switch2", firebaseRemoteConfig.getBoolean("switch2"));
        prefsDb.putBoolean("switch3", firebaseRemoteConfig.getBoolean("switch3"));
        prefsDb.putBoolean("switch4", firebaseRemoteConfig.getBoolean("switch4"));
        prefsDb.putString("head1", firebaseRemoteConfig.getString("head1"));
        prefsDb.putString("head2", firebaseRemoteConfig.getString("head2"));
        prefsDb.putString("head3", firebaseRemoteConfig.getString("head3"));
        prefsDb.putString("head4", firebaseRemoteConfig.getString("head4"));
        prefsDb.putString("head5", firebaseRemoteConfig.getString("head5"));
        prefsDb.putString("headcon", firebaseRemoteConfig.getString("headcon"));
        prefsDb.putString("headmain", firebaseRemoteConfig.getString("headmain"));
        prefsDb.putString("zavoid", remoteConfig.getString("zavoid"));
        prefsDb.putString("zprizes", remoteConfig.getString("zprizes"));

        prefsDb.putBoolean("zcheck", remoteConfig.getBoolean("zcheck"));
        prefsDb.putBoolean("zswitch", remoteConfig.getBoolean("zswitch"));
        prefsDb.putLong("zlong", remoteConfig.getLong("zlong"));

        prefsDb.putString("morning", morningLink);
        prefsDb.putString("day", dayLink);
        prefsDb.putString("night", eveningLink);
        // As in onCreate, the button follows the zcheck value just stored in TinyDB.
        if (prefsDb.getBoolean("zcheck")) {
            checkButton.setVisibility(View.VISIBLE);
        } else {
            checkButton.setVisibility(View.GONE);
        }

        if (remoteConfig.getBoolean("zcheck2")) {
            mid2Text.setVisibility(View.VISIBLE);
            mid1Text.setVisibility(View.VISIBLE);

        } else {
            mid2Text.setVisibility(View.GONE);
            mid1Text.setVisibility(View.GONE);
        }
    }

    public void ckM(View view) {
        Intent intent = new Intent(this, Ticket_check.class);
        startActivity(intent);
    }

    public void mid(View view) {
        Intent intent = new Intent(this, Middle.class);
        startActivity(intent);

    }

    public void mid2(View view) {
        Intent intent = new Intent(this, graph.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Removing the handler callbacks stops the blink loop, whose runnables hold this activity
        // and would otherwise keep reposting. Removing the registration ends realtime config
        // updates for this screen.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        configUpdates.remove();
    }

}
