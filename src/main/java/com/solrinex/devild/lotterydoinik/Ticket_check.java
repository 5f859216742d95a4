/*
 * Lets the user enter a three-character ticket series and a five-character number, pick a draw
 * slot (morning, day or night) and a date, then opens Ticket_result with the chosen file
 * locations, slot code, list position and ticket. Slot and date choices depend on values that
 * updater copies from Firebase Remote Config into TinyDB. A one-second poll in performCheck reads
 * those stored values to enable today's slots. Every path to the result screen goes through one of
 * two ad flows, chosen by the stored zswitch flag. Both flows share loadingDialog and read the
 * url, slot and ticket fields at the moment the result intent is built.
 */
package com.solrinex.devild.lotterydoinik;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_YEAR;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ticket_check extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * slot is the draw code 1 to 3 last chosen by time1, time2 or time3, and it defaults to 1.
     * buttonCount counts the date buttons that btPopulate actually adds and gives each one its
     * position. interstitialRewardEarned and rewardEarned are 0/1 flags, one per ad flow, set when
     * a reward is earned and checked when the ad is dismissed.
     */
    int dayOfMonth, date1, year1, month1, buttonCount = 0, bidi = 0, slot = 1, interstitialRewardEarned = 0, rewardEarned = 0;
    /**
     * url1, url2 and url3 hold the first file location for the morning, day and night slots, and
     * url11, url22 and url33 hold the second. The result intent sends them as the url and url1
     * extras. They are filled either by a date button click or from the stored morning, day and
     * night strings.
     */
    String month2, date2, year2, url1, url11, url2, url22, url3, url33, ticketSeries = "";
    String ticketNumber = "";
    Handler handler;
    EditText seriesInput, numberInput;
    Calendar calendar;
    InterstitialAd mInterstitialAd;
    Runnable checkRunnable;
    ConfigUpdateListenerRegistration configUpdates;
    ConfigUpdateListenerRegistration resumeUpdates;
    LinearLayout panel1, panel2, panel3, panel4, line;
    Button ticketButton, dateButton, morningButton, dayButton, nightButton, proceedButton;
    /**
     * Dates in dd-MM-yyyy form that btPopulate must not offer, read once in onCreate from the
     * stored zavoid string split on '#'. A later updater call changes the stored string but not
     * this list until the activity is created again.
     */
    List<String> avoid;
    TinyDB prefs;
    RewardedAd rewardedAd;
    AlertDialog loadingDialog;
    /**
     * Every getCalculatedDate call writes calculatedTimeMillis as a side effect, and the
     * btPopulate loop condition reads it. cutoffTimeMillis is the earliest instant a date button
     * may reach and is fixed in onCreate.
     */
    long calculatedTimeMillis, cutoffTimeMillis;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private String TAG = "Ticket_check";

    @SuppressLint({"SimpleDateFormat", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_check);

        // Created on the main thread in onCreate, so performCheck runs on the UI thread and may
        // touch the buttons.
        handler = new Handler();
        calendar = Calendar.getInstance();
        // Day of month, 1 to 31. It is compared with the stored anal1 to anal3 values to decide
        // which slots are open today.
        dayOfMonth = calendar.get(DATE);

        panel1 = findViewById(R.id.ln1);
        panel2 = findViewById(R.id.ln2);
        panel3 = findViewById(R.id.ln3);
        panel4 = findViewById(R.id.ln4);
        line = findViewById(R.id.line);

        seriesInput = findViewById(R.id.e1);
        numberInput = findViewById(R.id.e2);

        dateButton = findViewById(R.id.bt1);
        ticketButton = findViewById(R.id.bt2);

        morningButton = findViewById(R.id.b11);
        dayButton = findViewById(R.id.b22);
        nightButton = findViewById(R.id.b33);
        proceedButton = findViewById(R.id.pro);

        proceedButton.setOnClickListener(v -> {
            ticketSeries = seriesInput.getText().toString();
            ticketNumber = numberInput.getText().toString();
            // The series must be exactly two digits followed by one letter (for example 12k),
            // checked by both the length test and isFormatValid. The number is checked by length
            // only. On success both inputs are locked and the line view is shown.
            if (ticketSeries.length() == 3 && ticketNumber.length() == 5 && isFormatValid(ticketSeries)) {
                seriesInput.setEnabled(false);
                numberInput.setEnabled(false);
                line.setVisibility(View.VISIBLE);
                // Uppercasing after validation means 12k is stored and shown as 12K, and that is
                // the value later sent to Ticket_result as the a extra.
                ticketSeries = ticketSeries.toUpperCase();
                seriesInput.setText(ticketSeries);
            } else {
                Toast.makeText(this, "Please put full/valid ticket numbers", Toast.LENGTH_LONG).show();
            }

        });


        prefs = new TinyDB(Ticket_check.this);
        // zlong is a day count: with zlong 7 the cutoff is now minus 7 × 86400000 ms, which is
        // 604800000 ms earlier. It is read before this run's remote fetch completes, so it uses
        // the value stored by an earlier updater call.
        cutoffTimeMillis = System.currentTimeMillis() - (prefs.getLong("zlong") * 86400000L);

        avoid = Arrays.asList(prefs.getString("zavoid").split("#"));

        ticketButton.setOnClickListener(v -> {
            panel1.setVisibility(View.GONE);
            panel2.setVisibility(View.VISIBLE);
        });

        dateButton.setOnClickListener(v -> {
            panel1.setVisibility(View.GONE);
            panel4.setVisibility(View.VISIBLE);

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            Date date = new Date();
            String today = sdf1.format(date);

            // Records today's date under dateref and takes the three slot locations straight from
            // stored strings. time11, time22 and time33 later reload their own pair from the same
            // keys before opening a result.
            prefs.putString("dateref", today);
            url11 = prefs.getString("morning");
            url22 = prefs.getString("day");
            url33 = prefs.getString("night");
        });


        // Polls once per second, and performCheck reposts itself, so the slot buttons follow
        // stored flags that arrive after creation. onDestroy stops it.
        checkRunnable = () -> performCheck();
        handler.postDelayed(checkRunnable, 1000);


        // A network fetch is made at most once per 3600 seconds (one hour); inside that window
        // fetchAndActivate works from cached values. updater runs only when the task succeeds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Passing the activity scopes this listener to it, so the listener is dropped when the
        // activity stops and updater is not called from it after that.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                updater();
            }
        });
        // Removed in onDestroy.
        configUpdates = remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                // The completion listener of activate fires whether or not activation succeeded,
                // so updater copies whatever values are active at that point.
                remoteConfig.activate().addOnCompleteListener(task -> updater());
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {

            }
        });

    }

    /**
     * matches() requires the whole input to fit: two digits followed by one ASCII letter of either
     * case. 12k and 12K pass; 1k2, 123 and 12kk fail. A new Pattern is compiled on every call.
     */
    public static boolean isFormatValid(String input) {
        Pattern pattern = Pattern.compile("\\d{2}[a-zA-Z]");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removed in onPause, so each resume holds one listener.
        resumeUpdates = remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                remoteConfig.activate().addOnCompleteListener(task -> updater());
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumeUpdates is always set here, because onResume runs before each onPause.
        resumeUpdates.remove();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so performCheck no longer reposts itself once the activity is gone, and
        // removes the listener added in onCreate.
        handler.removeCallbacks(checkRunnable);
        configUpdates.remove();
    }

    /**
     * Copies each listed Remote Config value into TinyDB under the same key. The rest of the
     * activity, and later runs, then read settings from prefs rather than from Remote Config. A
     * key that Remote Config does not set receives the library's static default for its type.
     */
    private void updater() {
        prefs.putString("zavoid", remoteConfig.getString("zavoid"));
        prefs.putString("zprizes", remoteConfig.getString("zprizes"));

        // zlong keeps its full long width. zcheck and the anal values below are cast to int, which
        // keeps day-of-month numbers intact.
        prefs.putLong("zlong", remoteConfig.getLong("zlong"));
        prefs.putInt("zcheck", (int) remoteConfig.getLong("zcheck"));
        prefs.putBoolean("zswitch", remoteConfig.getBoolean("zswitch"));

        prefs.putString("aa", remoteConfig.getString("aa"));
        prefs.putString("aaa", remoteConfig.getString("aaa"));
        prefs.putString("ab", remoteConfig.getString("ab"));
        prefs.putString("ac", remoteConfig.getString("ac"));
        prefs.putString("ad", remoteConfig.getString("ad"));
        prefs.putString("ae", remoteConfig.getString("ae"));

        prefs.putString("ba", remoteConfig.getString("ba"));
        prefs.putString("bb", remoteConfig.getString("bb"));
        prefs.putString("bbb", remoteConfig.getString("bbb"));
        prefs.putString("bc", remoteConfig.getString("bc"));
        prefs.putString("bd", remoteConfig.getString("bd"));
        prefs.putString("be", remoteConfig.getString("be"));

        prefs.putString("ca", remoteConfig.getString("ca"));
        prefs.putString("cb", remoteConfig.getString("cb"));
        prefs.putString("cc", remoteConfig.getString("cc"));
        prefs.putString("ccc", remoteConfig.getString("ccc"));
        prefs.putString("cd", remoteConfig.getString("cd"));
        prefs.putString("ce", remoteConfig.getString("ce"));

        // anal1, anal2 and anal3 are day-of-month numbers for the morning, day and night slots.
        // performCheck and time1 to time3 compare them with dayOfMonth.
        prefs.putInt("anal1", (int) remoteConfig.getLong("anal1"));
        prefs.putInt("anal2", (int) remoteConfig.getLong("anal2"));
        prefs.putInt("anal3", (int) remoteConfig.getLong("anal3"));
    }

    private void performCheck() {
        // dayOfMonth is taken once in onCreate. It does not change if the screen stays open past
        // midnight. A slot is enabled only while its stored day equals it.
        morningButton.setEnabled(dayOfMonth == prefs.getInt("anal1"));
        dayButton.setEnabled(dayOfMonth == prefs.getInt("anal2"));
        nightButton.setEnabled(dayOfMonth == prefs.getInt("anal3"));

        // Uses the same test as the enable calls above, so a slot's marker suffix appears exactly
        // when its button is enabled. Example: dayOfMonth 14 with anal2 14 gives an enabled Day
        // button with the marker, while anal2 13 gives a disabled plain Day.
        if (dayOfMonth == prefs.getInt("anal1")) {
            morningButton.setText("Morning " + " \u2611\ufe0f");
        } else {
            morningButton.setText("Morning");
        }
        if (dayOfMonth == prefs.getInt("anal2")) {
            dayButton.setText("Day " + " \u2611\ufe0f");
        } else {
            dayButton.setText("Day");
        }
        if (dayOfMonth == prefs.getInt("anal3")) {
            nightButton.setText("Night " + " \u2611\ufe0f");
        } else {
            nightButton.setText("Night");
        }
        // Reposting at the end keeps a steady one-second cycle. removeCallbacks in onDestroy is
        // the only thing that stops it.
        handler.postDelayed(checkRunnable, 1000);

    }


    // Adds one button per past date (starting today or yesterday) until the cutoff is reached
    private void btPopulate(LinearLayout linearLayout, boolean bool)
    {
        // j is how many days back the first button lies: 0 starts the list at today when today's
        // slot is open, and 1 starts it at yesterday.
        int j = bool ? 0 : 1;
        do {
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            Button button1 = new Button(Ticket_check.this);

            // The button id is set to j, and p reads the same value back so findViewById can look
            // the button up after it is added.
            button1.setId(j);
            int p = button1.getId();
            // This call also updates calculatedTimeMillis, which the loop condition reads after j
            // is incremented.
            String date = getCalculatedDate("dd-MM-yyyy", -j);
            button1.setText(date);
            Drawable myDrawable = ContextCompat.getDrawable(Ticket_check.this, R.drawable.blue_button);
            button1.setBackgroundDrawable(myDrawable);
            button1.setTextColor(Color.WHITE);
            layoutparams.setMargins(50, 20, 50, 20);


            // A date found in avoid gets no button and does not advance buttonCount, but j still
            // advances, so the list skips that day. Example with avoid holding yesterday and a
            // start of j 0: today gets position 0, yesterday is skipped, and the day before gets
            // position 1.
            if (!avoid.contains(date)) {

                linearLayout.addView(button1, layoutparams);


                Button button = findViewById(p);
                // position is the number of buttons added before this one. It is copied into a
                // local because the listener needs a value that does not change.
                int position = buttonCount;
                int finalJ = j;
                button.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View v) {
                        // Clicking a date stores it under dateref, replacing the today value that
                        // the date screen button wrote.
                        prefs.putString("dateref", date);
                        // Recomputes the date string from finalJ. The day offset is applied to the
                        // clock at click time, so the result equals date unless midnight has
                        // passed since the button was made.
                        String result = getCalculatedDate("dd-MM-yyyy", -finalJ);
                        String[] parts = result.split("-");
                        // parts holds day, month and year. year1 is the two-digit year, the year
                        // minus 2000, so a year ending in 31 gives 31. month2 and date2 keep their
                        // leading zeros as text.
                        year1 = Integer.parseInt(parts[2]) - 2000;
                        month2 = parts[1];
                        date2 = parts[0];
                        month1 = Integer.parseInt(parts[1]);
                        date1 = Integer.parseInt(parts[0]);
                        // Each location uses the four-digit year and the month as folders, and a
                        // file name made of a slot prefix plus day, month and two-digit year. For
                        // day 07, month 09 and year1 31 the stem is 070931. The prefix differs per
                        // slot, matching url1 to url3.
                        url1 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/ml" + date2 + month2 + year1 + ".pdf";
                        url2 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/dl" + date2 + month2 + year1 + ".pdf";
                        url3 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/el" + date2 + month2 + year1 + ".pdf";
                        // The second set uses the same stems with -2 before .pdf and is sent as
                        // the result's url1 extra.
                        url11 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/ml" + date2 + month2 + year1 + "-2.pdf";
                        url22 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/dl" + date2 + month2 + year1 + "-2.pdf";
                        url33 = "https://keralalotterynow.files.wordpress.com/" + (year1 + 2000) + "/" + month2 + "/el" + date2 + month2 + year1 + "-2.pdf";

                        // slot is read when the button is clicked, not when it is created, so it
                        // reflects the last slot chosen through time1, time2 or time3.
                        if (prefs.getBoolean("zswitch")) {
                            openWithRewardedAd(slot, position);
                        } else {
                            openWithRewardedInterstitial(slot, position);
                        }
                    }
                });

                // Advanced only for added buttons, so positions count the visible buttons in
                // order.
                buttonCount++;
            }
            // The do-while always handles at least one date. Its check runs after the button for j
            // is made, using that date's instant from the current clock, which is later than when
            // cutoffTimeMillis was fixed. The loop therefore ends only after handling the first
            // date more than zlong days back: zlong 3 from j 0 handles j 0 to 4, and zlong 0 from
            // j 0 handles today and yesterday.
            j++;


        }
        while (calculatedTimeMillis > cutoffTimeMillis);


    }


    @SuppressLint("SimpleDateFormat")
    public String getCalculatedDate(String dateFormat, int days) {
        // Adds days (negative values go back) to the current instant through DAY_OF_YEAR, which
        // rolls over month and year boundaries. The time of day is kept, and the instant is saved
        // in calculatedTimeMillis before it is formatted.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(DAY_OF_YEAR, days);
        calculatedTimeMillis = cal.getTimeInMillis();
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * Shows the date list for the morning slot, starting at today only if anal1 equals today's day
     * of month, then records slot 1 for later date clicks. time2 and time3 do the same for slots 2
     * and 3 with anal2 and anal3.
     */
    public void time1(View v) {
        panel3.setVisibility(View.VISIBLE);
        panel2.setVisibility(View.GONE);
        panel4.setVisibility(View.GONE);
        btPopulate(panel3, dayOfMonth == prefs.getInt("anal1"));
        slot = 1;
    }

    public void time2(View v) {
        panel3.setVisibility(View.VISIBLE);
        panel2.setVisibility(View.GONE);
        panel4.setVisibility(View.GONE);
        btPopulate(panel3, dayOfMonth == prefs.getInt("anal2"));
        slot = 2;
    }

    public void time3(View v) {
        panel3.setVisibility(View.VISIBLE);
        panel2.setVisibility(View.GONE);
        panel4.setVisibility(View.GONE);
        btPopulate(panel3, dayOfMonth == prefs.getInt("anal3"));
        slot = 3;
    }

    public void time11(View v) {
        // Opens today's morning result directly: both locations come from the stored morning
        // string, and position is 0. time22 and time33 repeat this with the day and night keys and
        // codes 2 and 3.
        url1 = prefs.getString("morning");
        url11 = prefs.getString("morning");
        // zswitch true uses the rewarded-ad flow with its confirm dialog. false uses the rewarded
        // interstitial flow, which starts loading at once.
        if (prefs.getBoolean("zswitch")) {
            openWithRewardedAd(1, 0);
        } else {
            openWithRewardedInterstitial(1, 0);
        }
    }

    public void time22(View v) {
        url2 = prefs.getString("day");
        url22 = prefs.getString("day");
        if (prefs.getBoolean("zswitch")) {
            openWithRewardedAd(2, 0);
        } else {
            openWithRewardedInterstitial(2, 0);
        }
    }

    public void time33(View v) {
        url3 = prefs.getString("night");
        url33 = prefs.getString("night");
        if (prefs.getBoolean("zswitch")) {
            openWithRewardedAd(3, 0);
        } else {
            openWithRewardedInterstitial(3, 0);
        }
    }


    private void openWithRewardedAd(final int code, int position) {
        // Cleared first, so a reward from an earlier showing cannot let this one open the result.
        rewardEarned = 0;
        AlertDialog.Builder adb = new AlertDialog.Builder(Ticket_check.this);
        View alertDialogLayout = getLayoutInflater().inflate(R.layout.anim_lay, null);
        adb.setView(alertDialogLayout);
        // Not cancelable, so the dialog closes only through the cancel button or an ad callback.
        adb.setCancelable(false);
        loadingDialog = adb.create();

        ImageView magnifyingGlass = alertDialogLayout.findViewById(R.id.magnifyingGlass);
        Animation hoverAnimation = AnimationUtils.loadAnimation(Ticket_check.this, R.anim.hover_animation);
        magnifyingGlass.startAnimation(hoverAnimation);
        Button cancel = alertDialogLayout.findViewById(R.id.cnc);
        Button ok = alertDialogLayout.findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);

        // After starting the load, the ok press hides both buttons, so this dialog cannot start a
        // second request or be cancelled while it waits.
        ok.setOnClickListener(vv -> {
            // If the ad fails to load, the result still opens. If it loads, the result opens only
            // when the reward was earned before the ad was dismissed (see rewardedCallback).
            RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            rewardedAd = null;
                            // code picks which pair of locations is sent. The extras are url,
                            // url1, cd for position, tm for slot code, a for series and b for
                            // number. A code other than 1 to 3 starts nothing, but the dialog is
                            // still dismissed.
                            switch (code) {
                                case 1:
                                    Intent i_1 = new Intent(Ticket_check.this, Ticket_result.class);
                                    i_1.putExtra("url", url1);
                                    i_1.putExtra("url1", url11);
                                    i_1.putExtra("cd", position);
                                    i_1.putExtra("tm", 1);
                                    i_1.putExtra("a", ticketSeries);
                                    i_1.putExtra("b", ticketNumber);
                                    startActivity(i_1);
                                    break;
                                case 2:
                                    Intent i_2 = new Intent(Ticket_check.this, Ticket_result.class);
                                    i_2.putExtra("url", url2);
                                    i_2.putExtra("url1", url22);
                                    i_2.putExtra("cd", position);
                                    i_2.putExtra("tm", 2);
                                    i_2.putExtra("a", ticketSeries);
                                    i_2.putExtra("b", ticketNumber);
                                    startActivity(i_2);
                                    break;
                                case 3:
                                    Intent i_3 = new Intent(Ticket_check.this, Ticket_result.class);
                                    i_3.putExtra("url", url3);
                                    i_3.putExtra("url1", url33);
                                    i_3.putExtra("cd", position);
                                    i_3.putExtra("tm", 3);
                                    i_3.putExtra("a", ticketSeries);
                                    i_3.putExtra("b", ticketNumber);
                                    startActivity(i_3);
                                    break;
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            super.onAdLoaded(ad);
                            rewardedAd = ad;
                            // The content callback is attached before show, so dismissal and show
                            // failures reach it.
                            rewardedCallback(code, position);
                            // This reward listener only sets the flag. The result opens later, in
                            // onAdDismissedFullScreenContent.
                            rewardedAd.show(Ticket_check.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    rewardEarned = 1;
                                }
                            });
                        }
                    });

            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        });

        // Closes the dialog without loading anything, so neither an ad nor a result follows.
        cancel.setOnClickListener(vw -> {
            loadingDialog.dismiss();
        });
        loadingDialog.show();

    }

    private void openWithRewardedInterstitial(final int code, int position) {
        // Reset before the load, so only a reward earned during this showing counts.
        interstitialRewardEarned = 0;
        // Loading starts before the dialog exists. The load callbacks arrive later, so when they
        // dismiss loadingDialog they reach the dialog created below.
        loadAd(code, position);
        AlertDialog.Builder adb = new AlertDialog.Builder(Ticket_check.this);
        View alertDialogLayout = getLayoutInflater().inflate(R.layout.anim_lay, null);
        adb.setView(alertDialogLayout);
        adb.setCancelable(false);
        loadingDialog = adb.create();

        ImageView magnifyingGlass = alertDialogLayout.findViewById(R.id.magnifyingGlass);
        Animation hoverAnimation = AnimationUtils.loadAnimation(Ticket_check.this, R.anim.hover_animation);
        magnifyingGlass.startAnimation(hoverAnimation);


        loadingDialog.show();
    }

    private void rewardedCallback(final int code, int position) {
        // Handles the end of a rewarded ad. Dismissal opens the result only if rewardEarned was
        // set, and a failure to show just closes the dialog without a result.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Dropping the reference means each loaded ad is shown once, and the next ok press
                // loads a new one.
                rewardedAd = null;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (rewardEarned == 1) {
                    // Cleared before launching, so a later dismissal cannot reuse this reward.
                    rewardEarned = 0;
                    switch (code) {
                        case 1:
                            Intent i_1 = new Intent(Ticket_check.this, Ticket_result.class);
                            i_1.putExtra("url", url1);
                            i_1.putExtra("url1", url11);
                            i_1.putExtra("cd", position);
                            i_1.putExtra("tm", 1);
                            i_1.putExtra("a", ticketSeries);
                            i_1.putExtra("b", ticketNumber);
                            startActivity(i_1);
                            break;
                        case 2:
                            Intent i_2 = new Intent(Ticket_check.this, Ticket_result.class);
                            i_2.putExtra("url", url2);
                            i_2.putExtra("url1", url22);
                            i_2.putExtra("cd", position);
                            i_2.putExtra("tm", 2);
                            i_2.putExtra("a", ticketSeries);
                            i_2.putExtra("b", ticketNumber);
                            startActivity(i_2);
                            break;
                        case 3:
                            Intent i_3 = new Intent(Ticket_check.this, Ticket_result.class);
                            i_3.putExtra("url", url3);
                            i_3.putExtra("url1", url33);
                            i_3.putExtra("cd", position);
                            i_3.putExtra("tm", 3);
                            i_3.putExtra("a", ticketSeries);
                            i_3.putExtra("b", ticketNumber);
                            startActivity(i_3);
                            break;
                    }
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A show failure ends the flow without a result and without a retry; the user has
                // to press a slot or date button again.
                rewardedAd = null;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        });
    }


    public void loadAd(final int code, int position) {
        // Loads a rewarded interstitial and shows it as soon as it loads. The reward arrives
        // through this activity's onUserEarnedReward, because the activity is passed as the
        // listener to show.
        RewardedInterstitialAd.load(Ticket_check.this, "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        rewardedInterstitialAd = ad;
                        // The callback is set before show so that dismissal decides, from
                        // interstitialRewardEarned, whether the result opens.
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                rewardedInterstitialAd = null;
                                // The dialog is dismissed in both branches, but only a reward
                                // earned during this showing opens the result.
                                if (interstitialRewardEarned == 1) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    switch (code) {
                                        case 1:
                                            Intent i_1 = new Intent(Ticket_check.this, Ticket_result.class);
                                            i_1.putExtra("url", url1);
                                            i_1.putExtra("url1", url11);
                                            i_1.putExtra("cd", position);
                                            i_1.putExtra("tm", 1);
                                            i_1.putExtra("a", ticketSeries);
                                            i_1.putExtra("b", ticketNumber);
                                            startActivity(i_1);
                                            break;
                                        case 2:
                                            Intent i_2 = new Intent(Ticket_check.this, Ticket_result.class);
                                            i_2.putExtra("url", url2);
                                            i_2.putExtra("url1", url22);
                                            i_2.putExtra("cd", position);
                                            i_2.putExtra("tm", 2);
                                            i_2.putExtra("a", ticketSeries);
                                            i_2.putExtra("b", ticketNumber);
                                            startActivity(i_2);
                                            break;
                                        case 3:
                                            Intent i_3 = new Intent(Ticket_check.this, Ticket_result.class);
                                            i_3.putExtra("url", url3);
                                            i_3.putExtra("url1", url33);
                                            i_3.putExtra("cd", position);
                                            i_3.putExtra("tm", 3);
                                            i_3.putExtra("a", ticketSeries);
                                            i_3.putExtra("b", ticketNumber);
                                            startActivity(i_3);
                                            break;
                                    }
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }

                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                rewardedInterstitialAd = null;
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });
                        // The activity passed as the second argument is the reward listener, which
                        // sets interstitialRewardEarned before dismissal is reported.
                        rewardedInterstitialAd.show(Ticket_check.this, Ticket_check.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // A load failure dismisses the dialog and then opens the result without an
                        // ad, as in the rewarded flow.
                        rewardedInterstitialAd = null;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (code) {
                            case 1:
                                Intent i_1 = new Intent(Ticket_check.this, Ticket_result.class);
                                i_1.putExtra("url", url1);
                                i_1.putExtra("url1", url11);
                                i_1.putExtra("cd", position);
                                i_1.putExtra("tm", 1);
                                i_1.putExtra("a", ticketSeries);
                                i_1.putExtra("b", ticketNumber);
                                startActivity(i_1);
                                break;
                            case 2:
                                Intent i_2 = new Intent(Ticket_check.this, Ticket_result.class);
                                i_2.putExtra("url", url2);
                                i_2.putExtra("url1", url22);
                                i_2.putExtra("cd", position);
                                i_2.putExtra("tm", 2);
                                i_2.putExtra("a", ticketSeries);
                                i_2.putExtra("b", ticketNumber);
                                startActivity(i_2);
                                break;
                            case 3:
                                Intent i_3 = new Intent(Ticket_check.this, Ticket_result.class);
                                i_3.putExtra("url", url3);
                                i_3.putExtra("url1", url33);
                                i_3.putExtra("cd", position);
                                i_3.putExtra("tm", 3);
                                i_3.putExtra("a", ticketSeries);
                                i_3.putExtra("b", ticketNumber);
                                startActivity(i_3);
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "User earned reward.");
        interstitialRewardEarned = 1;
    }

}
