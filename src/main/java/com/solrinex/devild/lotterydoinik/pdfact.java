/*
 * Downloads a result PDF for today's date into app storage, trying other addresses and then the
 * day before, and draws its first page as a bitmap in an ImageView that can be panned and
 * pinch-zoomed. onCreate reads the launching intent's "code" extra, builds the date-based paths
 * and a file name, and starts the first of up to four AsyncTask stages. Each stage's onPostExecute
 * runs on the main thread and either starts the next stage or, once the file is over 30 KB, calls
 * interload. The stages share pdfFile, url, the link fields and the failure flags as activity
 * fields, so these must be set before a stage starts. interload shows an interstitial ad and then
 * calls ref1, which renders the page through openPDF, while a handler loop recolours the spinner
 * until onDestroy.
 */
package com.solrinex.devild.lotterydoinik;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class pdfact extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Shows the rendered page. Its touches drive the pan and zoom in onTouch, and its background
     * takes the theme colour.
     */
    ImageView pdfView;
    Button retryButton;
    WebView webView;
    /**
     * Copied from the intent's "code" extra in onCreate. Codes 1, 2, 3, 9 and 22 each pick a file
     * name and a first URL there, and every download stage branches on it; any other code starts
     * no download.
     */
    int resultCode;
    /**
     * Today's remote paths (year/month/prefix + day + month + two-digit year) and the matching
     * keys used as local file names. url is the address TodayDownload opens first; link1 to link4
     * come from the intent's "link" extra for codes 1, 2, 3 and 9.
     */
    String url, mainPath, dayPath, eveningPath, weekPath, link1, link2, link3, link4, mainKey, dayKey, eveningKey;
    /**
     * The one local file every stage writes to and checks. Its name depends on the code, so codes
     * 3 and 9 share the evening key.
     */
    File pdfFile;
    Calendar calendar;
    /**
     * Date parts taken once in onCreate; month is 1-based and shortYear is the year minus 2000, so
     * 2024 gives 24.
     */
    int day, month, year, previousDay, shortYear;
    /**
     * Paths for the day before, read only by PreviousDayDownload.
     */
    String previousMainPath, previousDayPath, previousEveningPath;
    /**
     * Stage failure flags, all 0 at start: TodayDownload sets mainFailed to 1, PreviousDayDownload
     * sets previousDayFailed to 2 when neither previous-day address opens, and LinkDownload and
     * SuffixFiveDownload set suffixFiveFailed to 2.
     */
    int mainFailed, previousDayFailed, suffixFiveFailed;
    TextView titleText;
    LinearLayout themeLayout;
    /**
     * pdfSize is the file length in whole kilobytes, recomputed before each size check. backFlag
     * picks what onBackPressed does: 0 leaves the screen, 1 hides the page and shows the retry
     * button.
     */
    int pdfSize, backFlag;
    TextView noteView;
    ProgressBar progressBar;
    TextView noResultText;
    /**
     * Set to 1 when PreviousDayDownload writes a file. TodayDownload and PreviousDayDownload then
     * show noteView if the file passes the size check.
     */
    int fromPreviousDay;
    Handler handler;
    /**
     * The four steps of the spinner colour loop built by pbarcolor; each step posts the next on
     * handler.
     */
    Runnable blinkTask1, blinkTask2, blinkTask3, blinkTask4;
    SharedPreferences prefs;
    String errorText, errorTextAlt, buumPath;
    Button shareButton;
    /**
     * TinyDB store, read here only for the "sharecode" value.
     */
    TinyDB preferenceStore;
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;


    /**
     * matrix is the image transform set on every touch. savedMatrix holds it as it was when the
     * current drag or pinch began, so each move is applied to that base rather than to the result
     * of the last move.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Touch modes for onTouch: NONE ignores moves, DRAG pans with one finger, ZOOM scales with
     * two.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int touchMode = NONE;
    /**
     * start is where a one-finger drag began; mid is the point halfway between two fingers, the
     * centre of a pinch.
     */
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing in pixels when the pinch began; every zoom scale during the pinch is measured
     * against it.
     */
    float oldDist = 1f;
    /**
     * Theme code read from the default preferences in onCreate, 0 when none is stored.
     */
    int theme = 0;
    /**
     * The last page bitmap drawn by openPDF, kept for sharing. It is null until a page has been
     * drawn, so the share button does nothing before then.
     */
    Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // since requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfact);
        preferenceStore = new TinyDB(this);
        shareButton = findViewById(R.id.sh);
        // A stored "sharecode" of 2 hides the share button on this screen.
        if (preferenceStore.getInt("sharecode") == 2) {
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(view -> {
            if (bmp != null) {
                newShare(bmp);
            }
        });
        handler = new Handler();
        noteView = findViewById(R.id.nn);
        bottomButton = findViewById(R.id.cbt);
        pdfView = findViewById(R.id.pdfview);
        pdfView.setOnTouchListener(this);
        titleText = findViewById(R.id.ttx);
        themeLayout = findViewById(R.id.linethm);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Counts visits in "rcount": the value is read, incremented and written with apply, which
        // updates the in-memory preferences at once, so the check just below sees the new value.
        // Once it passes 15 it goes back to 0; a stored 15 becomes 16 and is reset, so the next
        // visit stores 1.
        PreferenceManager
                .getDefaultSharedPreferences(this)
                .edit()
                .putInt("rcount", PreferenceManager.getDefaultSharedPreferences(this).getInt("rcount", 0) + 1)
                .apply();

        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("rcount", 0) > 15) {
            prefs.edit().putInt("rcount", 0).apply();
        }

        try {
            theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", 0);
        } catch (NullPointerException ignored) {
        }
        // Needs theme, titleText and pdfView to be set first, which the lines above do.
        applyTheme();
        // The completion callback is empty, so nothing waits for initialisation; the banner and
        // interstitial requests are made later from openPDF and interload.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.adView_container2);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // The banner view is placed now but gets its size and first ad only when openPDF calls
        // loadBanner, since an AdView needs a size before loadAd.
        adContainerView.addView(adView);
        resultCode = getIntent().getExtras().getInt("code");
        progressBar = findViewById(R.id.pbar);
        noResultText = findViewById(R.id.no);
        retryButton = findViewById(R.id.rs);
        // pbarcolor must run before the post below, because it is what assigns blinkTask1; the
        // colour loop starts 200 ms later.
        pbarcolor();
        handler.postDelayed(blinkTask1, 200);
        Toast.makeText(pdfact.this, "Downloading, Please wait!", Toast.LENGTH_LONG).show();

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1;
        shortYear = calendar.get(Calendar.YEAR) - 2000;
        year = calendar.get(Calendar.YEAR);
        // previousDay stays within the current month. On the first of a month it is 0, neither
        // previous-day branch runs, and the previous-day paths are set after them from the
        // calendar day before.
        previousDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // The month and day branches only add a leading zero where a value is below 10. With day
        // 5, month 3 and year 2024, mainPath is 2024/03/ml050324, mainKey ml050324, dayPath
        // 2024/03/dl050324 and weekPath WL050324; with day 15 the day part becomes 15, as in
        // ml150324.
        if (month < 10) {
            if (day >= 1 && day < 10) {
                mainPath = year + "/0" + month + "/ml0" + day + "0" + month + shortYear;
                buumPath = year + "/0" + month + "/buum0" + day + "0" + month + shortYear;
                mainKey = "ml0" + day + "0" + month + shortYear;
                dayPath = year + "/0" + month + "/dl0" + day + "0" + month + shortYear;
                dayKey = "dl0" + day + "0" + month + shortYear;
                eveningPath = year + "/0" + month + "/el0" + day + "0" + month + shortYear;
                eveningKey = "el0" + day + "0" + month + shortYear;
                weekPath = "WL0" + day + "0" + month + shortYear;
            } else if (day >= 10) {
                mainPath = year + "/0" + month + "/ml" + day + "0" + month + shortYear;
                buumPath = year + "/0" + month + "/buum" + day + "0" + month + shortYear;
                mainKey = "ml" + day + "0" + month + shortYear;
                dayPath = year + "/0" + month + "/dl" + day + "0" + month + shortYear;
                dayKey = "dl" + day + "0" + month + shortYear;
                eveningPath = year + "/0" + month + "/el" + day + "0" + month + shortYear;
                eveningKey = "el" + day + "0" + month + shortYear;
                weekPath = "WL" + day + "0" + month + shortYear;
            }
            // Same pattern for the day before within this month: previousDay 4 with month 3 and
            // year 2024 gives 2024/03/ml040324.
            if (previousDay >= 1 && previousDay < 10) {
                previousMainPath = year + "/0" + month + "/ml0" + previousDay + "0" + month + shortYear;
                previousDayPath = year + "/0" + month + "/dl0" + previousDay + "0" + month + shortYear;
                previousEveningPath = year + "/0" + month + "/el0" + previousDay + "0" + month + shortYear;
            } else if (previousDay >= 10) {
                previousMainPath = year + "/0" + month + "/ml" + previousDay + "0" + month + shortYear;
                previousDayPath = year + "/0" + month + "/dl" + previousDay + "0" + month + shortYear;
                previousEveningPath = year + "/0" + month + "/el" + previousDay + "0" + month + shortYear;
            }
        } else if (month >= 10) {
            if (day >= 1 && day < 10) {
                mainPath = year + "/" + month + "/ml0" + day + "" + month + shortYear;
                buumPath = year + "/" + month + "/buum0" + day + "" + month + shortYear;
                mainKey = "ml0" + day + "" + month + shortYear;
                dayPath = year + "/" + month + "/dl0" + day + "" + month + shortYear;
                dayKey = "dl0" + day + "" + month + shortYear;
                eveningPath = year + "/" + month + "/el0" + day + "" + month + shortYear;
                eveningKey = "el0" + day + "" + month + shortYear;
                weekPath = "WL0" + day + "" + month + shortYear;
            } else if (day >= 10) {
                mainPath = year + "/" + month + "/ml" + day + "" + month + shortYear;
                buumPath = year + "/" + month + "/buum0" + day + "" + month + shortYear;
                mainKey = "ml" + day + "" + month + shortYear;
                dayPath = year + "/" + month + "/dl" + day + "" + month + shortYear;
                dayKey = "dl" + day + "" + month + shortYear;
                eveningPath = year + "/" + month + "/el" + day + "" + month + shortYear;
                eveningKey = "el" + day + "" + month + shortYear;
                weekPath = "WL" + day + "" + month + shortYear;
            }
            if (previousDay >= 1 && previousDay < 10) {
                previousMainPath = year + "/" + month + "/ml0" + previousDay + "" + month + shortYear;
                previousDayPath = year + "/" + month + "/dl0" + previousDay + "" + month + shortYear;
                previousEveningPath = year + "/" + month + "/el0" + previousDay + "" + month + shortYear;
            } else if (previousDay >= 10) {
                previousMainPath = year + "/" + month + "/ml" + previousDay + "" + month + shortYear;
                previousDayPath = year + "/" + month + "/dl" + previousDay + "" + month + shortYear;
                previousEveningPath = year + "/" + month + "/el" + previousDay + "" + month + shortYear;
            }
        }
        // On the first of a month the day before comes from a copy of the calendar, so the month
        // and year roll back too: day 1, month 3, year 2024 gives 2024/02/ml290224. Working on the
        // clone leaves calendar itself unchanged.
        if (previousDay == 0) {
            Calendar yesterday = (Calendar) calendar.clone();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            previousMainPath = dayPath(yesterday, "ml");
            previousDayPath = dayPath(yesterday, "dl");
            previousEveningPath = dayPath(yesterday, "el");
        }

        webView = findViewById(R.id.my_webview);
        webView.setWebViewClient(new WebViewClient());
        // MyWebChromeClient answers the page's alert, confirm and prompt calls itself.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true); // allow pinch to zooom
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(true);
        // Each code deletes any copy left in app storage before downloading, so if every attempt
        // fails no old file remains to pass the 30 KB check. Both branches of each code run the
        // same steps.
        if (resultCode == 1) {
            link1 = getIntent().getExtras().getString("link");
            pdfFile = new File(getApplicationContext().getFilesDir() + "/" + mainKey + ".pdf");
            if (!pdfFile.exists()) {
                url = "https://results-archive.example/" + mainPath + "-2.pdf";
                new TodayDownload().execute();
            } else if (pdfFile.exists()) {
                pdfFile.delete();
                url = "https://results-archive.example/" + mainPath + "-2.pdf";
                new TodayDownload().execute();
            }
        } else if (resultCode == 2) {
            link2 = getIntent().getExtras().getString("link");
            pdfFile = new File(getApplicationContext().getFilesDir() + "/" + dayKey + ".pdf");
            if (!pdfFile.exists()) {
                url = "https://results-archive.example/" + dayPath + "-2.pdf";
                new TodayDownload().execute();
            } else if (pdfFile.exists()) {
                pdfFile.delete();
                url = "https://results-archive.example/" + dayPath + "-2.pdf";
                new TodayDownload().execute();
            }
        } else if (resultCode == 22) {
            // Code 22 uses weekPath both as the file name and as the whole remote path, with an
            // upper-case .PDF extension and no -2 suffix.
            pdfFile = new File(getApplicationContext().getFilesDir() + "/" + weekPath + ".PDF");
            if (!pdfFile.exists()) {
                url = "https://results-archive.example/" + weekPath + ".PDF";
                new TodayDownload().execute();
            } else if (pdfFile.exists()) {
                pdfFile.delete();
                url = "https://results-archive.example/" + weekPath + ".PDF";
                new TodayDownload().execute();
            }
        } else if (resultCode == 9) {
            link4 = getIntent().getExtras().getString("link");
            // Code 9 starts from the intent's link rather than a built path, and stores under the
            // evening key like code 3.
            pdfFile = new File(getApplicationContext().getFilesDir() + "/" + eveningKey + ".pdf");
            if (!pdfFile.exists()) {
                url = link4;
                new TodayDownload().execute();
            } else if (pdfFile.exists()) {
                pdfFile.delete();
                url = link4;
                new TodayDownload().execute();
            }
        } else if (resultCode == 3) {
            link3 = getIntent().getExtras().getString("link");
            pdfFile = new File(getApplicationContext().getFilesDir() + "/" + eveningKey + ".pdf");
            if (!pdfFile.exists()) {
                url = "https://results-archive.example/" + eveningPath + "-2.pdf";
                new TodayDownload().execute();
            } else if (pdfFile.exists()) {
                pdfFile.delete();
                url = "https://results-archive.example/" + eveningPath + "-2.pdf";
                new TodayDownload().execute();
            }
        }
    }

    /** The same form as the paths above, e.g. 2024/03/ml050324 for prefix "ml". */
    static String dayPath(Calendar day, String prefix) {
        // Locale.US keeps the digits ASCII whatever the device language. The prefix is quoted so
        // its letters, such as the d in "dl", are taken literally rather than as pattern letters.
        return new SimpleDateFormat("yyyy/MM/'" + prefix + "'ddMMyy", Locale.US).format(day.getTime());
    }

    /**
     * Returning true from each handler tells the WebView the call was handled here, so it shows no
     * dialog of its own.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return true;
        }
    }

    /**
     * First stage: opens url and copies it into pdfFile. It takes no parameters; url, pdfFile,
     * resultCode and the links are read from the fields set in onCreate before execute.
     */
    private class TodayDownload extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // A malformed address leaves u1 null; openStream then throws a NullPointerException,
            // which the outer catch takes like a failed connection, so both lead to the fallbacks.
            URL u1 = null;
            try {
                u1 = new URL(url);
            } catch (MalformedURLException e) {
            }
            // The nested tries separate two failures: an exception while writing is caught inside
            // and sets mainFailed without trying other addresses, while failing to open the
            // address falls to the outer catch and the fallbacks.
            try (BufferedInputStream in = new BufferedInputStream(u1.openStream())) {
                try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    // Copies in 4096-byte blocks until read returns -1 at end of stream; only the
                    // len bytes of each read are written, so a short last block adds no stale
                    // bytes.
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                } catch (Exception ex) {
                    mainFailed = 1;
                }
            } catch (Exception e1) {

                // Fallbacks once the first address fails to open: codes 1, 2 and 3 try the same
                // path without -2, then their intent link; code 9 retries its link. Code 22 has
                // none, so mainFailed stays 0 and the missing file is left to the size check.
                if (resultCode == 1) {
                    URL u5 = null;
                    try {
                        u5 = new URL("https://results-archive.example/" + mainPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in5 = new BufferedInputStream(u5.openStream())) {
                        try (BufferedOutputStream out5 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in5.read(buf)) != -1) {
                                out5.write(buf, 0, len);
                            }
                            out5.flush();
                        } catch (Exception ex) {
                            mainFailed = 1;
                        }
                    } catch (Exception ex) {
                        // Reached only when the path without -2 also fails to open.
                        URL u6 = null;
                        try {
                            u6 = new URL(link1);
                        } catch (MalformedURLException e) {

                        }
                        try (BufferedInputStream in6 = new BufferedInputStream(u6.openStream());
                             BufferedOutputStream out6 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in6.read(buf)) != -1) {
                                out6.write(buf, 0, len);
                            }
                            out6.flush();
                        } catch (Exception ex2) {
                            mainFailed = 1;
                        }
                    }
                }

                if (resultCode == 2) {
                    URL u2 = null;
                    try {
                        u2 = new URL("https://results-archive.example/" + dayPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in2 = new BufferedInputStream(u2.openStream())) {
                        try (BufferedOutputStream out2 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in2.read(buf)) != -1) {
                                out2.write(buf, 0, len);
                            }
                            out2.flush();
                        } catch (Exception ex) {
                            mainFailed = 1;
                        }
                    } catch (Exception ex) {
                        URL u7 = null;
                        try {
                            u7 = new URL(link2);
                        } catch (MalformedURLException e) {

                        }
                        try (BufferedInputStream in7 = new BufferedInputStream(u7.openStream());
                             BufferedOutputStream out7 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in7.read(buf)) != -1) {
                                out7.write(buf, 0, len);
                            }
                            out7.flush();
                        } catch (Exception ex2) {
                            mainFailed = 1;
                        }
                    }
                }

                if (resultCode == 3) {
                    URL u3 = null;
                    try {
                        u3 = new URL("https://results-archive.example/" + eveningPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in3 = new BufferedInputStream(u3.openStream())) {
                        try (BufferedOutputStream out3 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in3.read(buf)) != -1) {
                                out3.write(buf, 0, len);
                            }
                            out3.flush();
                        } catch (Exception ex) {
                            mainFailed = 1;
                        }
                    } catch (Exception ex) {
                        URL u8 = null;
                        try {
                            u8 = new URL(link3);
                        } catch (MalformedURLException e) {

                        }
                        try (BufferedInputStream in8 = new BufferedInputStream(u8.openStream());
                             BufferedOutputStream out8 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in8.read(buf)) != -1) {
                                out8.write(buf, 0, len);
                            }
                            out8.flush();
                        } catch (Exception ex2) {
                            mainFailed = 1;
                        }
                    }
                }

                if (resultCode == 9) {
                    URL u9 = null;
                    try {
                        u9 = new URL(link4);
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in9 = new BufferedInputStream(u9.openStream());
                         BufferedOutputStream out9 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                        final byte[] buf = new byte[4096];
                        int len;
                        while ((len = in9.read(buf)) != -1) {
                            out9.write(buf, 0, len);
                        }
                        out9.flush();
                    } catch (Exception ex) {
                        mainFailed = 1;
                    }
                }
            }

            // The result is unused; onPostExecute reads the fields instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            // mainFailed 1 means this stage found nothing it could use. Codes 1, 2 and 3 move on
            // to the day before; code 9 has no further address and shows the not-ready state,
            // hiding the spinner and the page.
            if (mainFailed == 1) {
                if (resultCode == 1 || resultCode == 3 || resultCode == 2) {
                    new PreviousDayDownload().execute();
                } else if (resultCode == 9) {
                    Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                }
            } else {
                // Size in whole kilobytes, rounded down, so 31,000 bytes gives 30. A missing file
                // has length 0 and, like a file of 30 KB or less, goes on to the next stage.
                pdfSize = (int) (pdfFile.length() / 1024);
                // The two branches cover every case: a file over 30 KB is drawn, and one that is
                // missing or 30 KB or less is deleted before the chain goes on. fromPreviousDay
                // can only be 1 after PreviousDayDownload has run.
                if (pdfFile.exists() && pdfSize > 30) {
                    interload();
                    if (fromPreviousDay == 1) {
                        noteView.setVisibility(View.VISIBLE);
                    }
                } else if (pdfSize <= 30) {
                    pdfFile.delete();
                    new PreviousDayDownload().execute();
                }

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Second stage: tries the previous day's path with -2, then without it. It deletes pdfFile
     * first, so a file rejected by the last size check is not read again.
     */
    private class PreviousDayDownload extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            // Only codes 1, 2 and 3 have previous-day branches; for any other code nothing is
            // written and previousDayFailed stays 0, so the size check sends it on.
            if (resultCode == 1) {
                URL u4 = null;
                try {
                    u4 = new URL("https://results-archive.example/" + previousMainPath + "-2.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in4 = new BufferedInputStream(u4.openStream())) {
                    try (BufferedOutputStream out4 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                        final byte[] buf = new byte[4096];
                        int len;
                        while ((len = in4.read(buf)) != -1) {
                            out4.write(buf, 0, len);
                        }
                        out4.flush();
                        // Marks the file as the day before, which makes onPostExecute show
                        // noteView if the file passes the size check. It is set for a small file
                        // too, which the size check then rejects.
                        fromPreviousDay = 1;
                    } catch (Exception ex) {
                        // a failed write is caught by the size check in onPostExecute
                    }
                } catch (Exception ex) {
                    URL u5 = null;
                    try {
                        u5 = new URL("https://results-archive.example/" + previousMainPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in5 = new BufferedInputStream(u5.openStream())) {
                        try (BufferedOutputStream out5 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in5.read(buf)) != -1) {
                                out5.write(buf, 0, len);
                            }
                            out5.flush();
                            fromPreviousDay = 1;
                        } catch (Exception ex2) {
                            // a failed write is caught by the size check in onPostExecute
                        }
                    } catch (Exception ex2) {
                        // Both previous-day addresses failed to open; onPostExecute skips the size
                        // check and goes straight to LinkDownload.
                        previousDayFailed = 2;
                    }
                }
            }

            if (resultCode == 2) {
                URL u6 = null;
                try {
                    u6 = new URL("https://results-archive.example/" + previousDayPath + "-2.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in6 = new BufferedInputStream(u6.openStream())) {
                    try (BufferedOutputStream out6 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                        final byte[] buf = new byte[4096];
                        int len;
                        while ((len = in6.read(buf)) != -1) {
                            out6.write(buf, 0, len);
                        }
                        out6.flush();
                        fromPreviousDay = 1;
                    } catch (Exception ex) {
                        // a failed write is caught by the size check in onPostExecute
                    }
                } catch (Exception ex) {
                    URL u3 = null;
                    try {
                        u3 = new URL("https://results-archive.example/" + previousDayPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in3 = new BufferedInputStream(u3.openStream())) {
                        try (BufferedOutputStream out3 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in3.read(buf)) != -1) {
                                out3.write(buf, 0, len);
                            }
                            out3.flush();
                            fromPreviousDay = 1;
                        } catch (Exception ex2) {
                            // a failed write is caught by the size check in onPostExecute
                        }
                    } catch (Exception ex2) {
                        previousDayFailed = 2;
                    }
                }
            }

            if (resultCode == 3) {
                URL u5 = null;
                try {
                    u5 = new URL("https://results-archive.example/" + previousEveningPath + "-2.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in5 = new BufferedInputStream(u5.openStream())) {
                    try (BufferedOutputStream out5 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                        final byte[] buf = new byte[4096];
                        int len;
                        while ((len = in5.read(buf)) != -1) {
                            out5.write(buf, 0, len);
                        }
                        out5.flush();
                        fromPreviousDay = 1;
                    } catch (Exception ex) {
                        // a failed write is caught by the size check in onPostExecute
                    }
                } catch (Exception ex) {
                    URL u7 = null;
                    try {
                        u7 = new URL("https://results-archive.example/" + previousEveningPath + ".pdf");
                    } catch (MalformedURLException e) {
                    }
                    try (BufferedInputStream in7 = new BufferedInputStream(u7.openStream())) {
                        try (BufferedOutputStream out7 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                            final byte[] buf = new byte[4096];
                            int len;
                            while ((len = in7.read(buf)) != -1) {
                                out7.write(buf, 0, len);
                            }
                            out7.flush();
                            fromPreviousDay = 1;
                        } catch (Exception ex2) {
                            // a failed write is caught by the size check in onPostExecute
                        }
                    } catch (Exception ex2) {
                        previousDayFailed = 2;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            // Every path leads on to LinkDownload unless the file is over 30 KB, in which case
            // interload draws it with the day-before note.
            if (previousDayFailed == 2) {
                new LinkDownload().execute();
            } else {
                pdfSize = (int) (pdfFile.length() / 1024);
                if (pdfFile.exists() && pdfSize > 30) {
                    interload();
                    if (fromPreviousDay == 1) {
                        noteView.setVisibility(View.VISIBLE);
                    }
                } else if (pdfSize <= 30) {
                    pdfFile.delete();
                    new LinkDownload().execute();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Third stage: downloads the link passed in the intent for codes 1, 2 and 3, with no suffix or
     * date built here.
     */
    private class LinkDownload extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Clears the file left by the previous stage, so a failed open leaves nothing for the
            // size check.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            // A malformed link leaves u6 null, and the resulting exception is caught below like a
            // failed connection.
            if (resultCode == 1) {
                URL u6 = null;
                try {
                    u6 = new URL(link1);
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in6 = new BufferedInputStream(u6.openStream());
                     BufferedOutputStream out6 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in6.read(buf)) != -1) {
                        out6.write(buf, 0, len);
                    }
                    out6.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }

            if (resultCode == 2) {
                URL u7 = null;
                try {
                    u7 = new URL(link2);
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in7 = new BufferedInputStream(u7.openStream());
                     BufferedOutputStream out7 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in7.read(buf)) != -1) {
                        out7.write(buf, 0, len);
                    }
                    out7.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }
            if (resultCode == 3) {
                URL u8 = null;
                try {
                    u8 = new URL(link3);
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in8 = new BufferedInputStream(u8.openStream());
                     BufferedOutputStream out8 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in8.read(buf)) != -1) {
                        out8.write(buf, 0, len);
                    }
                    out8.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Makes the spinner visible while the link is fetched.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {

            // A failed open skips the size check. suffixFiveFailed is also the field
            // SuffixFiveDownload sets on failure, and it is set back to 0 here after that stage is
            // started. A file over 30 KB is drawn without the day-before note.
            if (suffixFiveFailed == 2) {
                new SuffixFiveDownload().execute();
                suffixFiveFailed = 0;
            } else {
                pdfSize = (int) (pdfFile.length() / 1024);
                if (pdfFile.exists() && pdfSize > 30) {
                    interload();
                } else if (pdfSize <= 30) {
                    pdfFile.delete();
                    new SuffixFiveDownload().execute();
                    suffixFiveFailed = 0;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Last stage. It tries today's path with -5. Failing to open it, or a result of 30 KB or less,
     * ends the chain with the "not ready" message.
     */
    private class SuffixFiveDownload extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Clears the file from LinkDownload, so only this stage's download is measured.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            if (resultCode == 1) {
                URL u5 = null;
                try {
                    u5 = new URL("https://results-archive.example/" + mainPath + "-5.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in5 = new BufferedInputStream(u5.openStream());
                     BufferedOutputStream out5 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in5.read(buf)) != -1) {
                        out5.write(buf, 0, len);
                    }
                    out5.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }
            if (resultCode == 2) {
                URL u6 = null;
                try {
                    u6 = new URL("https://results-archive.example/" + dayPath + "-5.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in6 = new BufferedInputStream(u6.openStream());
                     BufferedOutputStream out6 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in6.read(buf)) != -1) {
                        out6.write(buf, 0, len);
                    }
                    out6.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }
            if (resultCode == 3) {
                URL u7 = null;
                try {
                    u7 = new URL("https://results-archive.example/" + eveningPath + "-5.pdf");
                } catch (MalformedURLException e) {
                }
                try (BufferedInputStream in7 = new BufferedInputStream(u7.openStream());
                     BufferedOutputStream out7 = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                    final byte[] buf = new byte[4096];
                    int len;
                    while ((len = in7.read(buf)) != -1) {
                        out7.write(buf, 0, len);
                    }
                    out7.flush();
                } catch (Exception ex) {
                    suffixFiveFailed = 2;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {

            // A failed open ends the chain here, as no stage follows this one.
            if (suffixFiveFailed == 2) {
                Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
            } else {
                // Same size rule as the other stages, with no day-before note.
                pdfSize = (int) (pdfFile.length() / 1024);
                if (pdfFile.exists() && pdfSize > 30) {
                    interload();
                } else if (pdfSize <= 30) {
                    // A failed weekly download reaches this point after passing through every
                    // stage, none of which has a branch for code 22, and ends here as well.
                    Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * The view callback and the ad callbacks both go through ref1. An IOException from opening the
     * file shows the not-ready message.
     */
    public void ref(View view) {
        ref1();
    }

    /**
     * Draws the downloaded page. An IOException from opening or rendering becomes a toast, while
     * the visibility changes are left to the callers in interload.
     */
    public void ref1() {

        try {
            openPDF();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
        }
    }

    private void openPDF() throws IOException {

        // Requests a new banner each time the page is drawn.
        loadBanner();
        pdfSize = (int) (pdfFile.length() / 1024);
        // The same size rule as the download stages: anything over 30 KB is drawn.
        if (pdfFile.exists() && pdfSize > 30) {
            // The descriptor is read-only, so rendering cannot change the file.
            ParcelFileDescriptor fileDescriptor =
                    ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                pdfRenderer = new PdfRenderer(fileDescriptor);
            }
            PdfRenderer.Page rendererPage = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Only page 0 is opened, so a multi-page file shows just its first page.
                rendererPage = pdfRenderer.openPage(0);
            }
            int rendererPageWidth = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The page is drawn at 2.5 times its size in points: a 612 by 792 page gives a
                // 1530 by 1980 bitmap, about 12 MB in ARGB_8888 at 4 bytes per pixel. The int cast
                // drops any fraction.
                rendererPageWidth = (int) (rendererPage.getWidth() * 2.5);
            }
            int rendererPageHeight = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                rendererPageHeight = (int) (rendererPage.getHeight() * 2.5);
            }
            Bitmap bitmap = Bitmap.createBitmap(
                    rendererPageWidth,
                    rendererPageHeight,
                    Bitmap.Config.ARGB_8888);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // With no clip and no transform the page is scaled to fill the whole bitmap.
                rendererPage.render(bitmap, null, null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
            // Keeps the bitmap for the share button; the ImageView shows the same object.
            bmp = bitmap;
            pdfView.setImageBitmap(bitmap);
            // The page is closed before the renderer, which refuses to close while a page is open,
            // and the descriptor last.
            rendererPage.close();
            pdfRenderer.close();
            fileDescriptor.close();
        } else if (pdfSize > 1 && pdfSize < 30) {
            Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the downloaded copy, so every visit downloads anew; an image already shared
        // lives in MediaStore and is not affected.
        pdfFile.delete();
        // Stops the spinner's colour loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // The MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;
        dumpEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the transform the view is already drawing with, so the first touch
                // does not make the image jump.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the two fingers are more than 5 px apart; closer than
                // that, the mode stays as it was.
                oldDist = spacing(event);
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    touchMode = ZOOM;
                }
                break;
            // Lifting any finger ends the gesture; moves of the remaining finger are ignored until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (touchMode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // Fingers 100 px apart at the start and 150 px now give a scale of 1.5
                        // about mid; a newDist of 5 px or less is skipped, which keeps the scale
                        // away from zero.
                        scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        view.setImageMatrix(matrix);
        return true;
    }

    /**
     * Distance between the first two pointers: 30 px apart in x and 40 px in y gives 50. It is
     * called only while two or more pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the halfway point of the first two pointers into point: (100, 200) and (300, 400)
     * give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Writes one debug log line per touch event, such as event ACTION_POINTER_DOWN(pid 1)[#0(pid
     * 0)=120,340;#1(pid 1)=200,360]. names holds labels for masked action codes 0 to 9.
     */
    private void dumpEvent(MotionEvent event) {
        String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // For pointer down and up, the bits above ACTION_POINTER_INDEX_SHIFT give the index of
            // the pointer that changed.
            sb.append("(pid ").append(
                    action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        // Then lists each pointer's index, id and position cut to whole pixels, separated by
        // semicolons.
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("Touch Events ---------", sb.toString());
    }

    @Override
    public void onBackPressed() {
        // Both checks run in turn. A value of 0 passes to the default back handling; 1 keeps the
        // screen, swaps the page for the retry button and resets backFlag, so the next press
        // leaves.
        if (backFlag == 0) {
            super.onBackPressed();
        }
        if (backFlag == 1) {
            pdfView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            backFlag = 0;
        }
    }

    /**
     * Theme codes 0, 2, 3, 4 and 5 are stored under "theme" and read back by applyTheme(). Code 1 is
     * not used. Title text and page background get the same colour.
     */
    public void thm(View view) {
        // The colour is applied at once and stored with apply; views with other ids fall to the
        // default and change nothing.
        switch (view.getId()) {
            case R.id.wh:
                titleText.setTextColor(Color.WHITE);
                pdfView.setBackgroundColor(Color.WHITE);
                prefs.edit().putInt("theme", 0).apply();
                break;
            case R.id.or:
                titleText.setTextColor(getResources().getColor(R.color.orr));
                pdfView.setBackgroundColor(getResources().getColor(R.color.orr));
                prefs.edit().putInt("theme", 2).apply();
                break;
            case R.id.gr:
                titleText.setTextColor(getResources().getColor(R.color.mint));
                pdfView.setBackgroundColor(getResources().getColor(R.color.mint));
                prefs.edit().putInt("theme", 3).apply();
                break;
            case R.id.pr:
                titleText.setTextColor(getResources().getColor(R.color.lav));
                pdfView.setBackgroundColor(getResources().getColor(R.color.lav));
                prefs.edit().putInt("theme", 4).apply();
                break;
            case R.id.ac:
                titleText.setTextColor(getResources().getColor(R.color.pink));
                pdfView.setBackgroundColor(getResources().getColor(R.color.pink));
                prefs.edit().putInt("theme", 5).apply();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the look stored by thm from the theme field; code 1 or any unknown code leaves the
     * layout's own colours.
     */
    public void applyTheme() {
        if (theme == 0) {
            titleText.setTextColor(Color.WHITE);
            pdfView.setBackgroundColor(Color.WHITE);
        } else if (theme == 2) {
            titleText.setTextColor(getResources().getColor(R.color.orr));
            pdfView.setBackgroundColor(getResources().getColor(R.color.orr));
        } else if (theme == 3) {
            titleText.setTextColor(getResources().getColor(R.color.mint));
            pdfView.setBackgroundColor(getResources().getColor(R.color.mint));
        } else if (theme == 4) {
            titleText.setTextColor(getResources().getColor(R.color.lav));
            pdfView.setBackgroundColor(getResources().getColor(R.color.lav));
        } else if (theme == 5) {
            titleText.setTextColor(getResources().getColor(R.color.pink));
            pdfView.setBackgroundColor(getResources().getColor(R.color.pink));
        }
    }

    /**
     * Builds a new request on each call; openPDF calls it on every draw.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner: 1080 px at
     * density 2.75 gives 392.7, cut to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    Button bottomButton;
    /**
     * Ends the download chain: loads an interstitial and draws the page once the ad fails to load,
     * fails to show or is closed. Each of those three paths calls ref1, then shows the page and
     * theme bar and hides the spinner and retry button, so a shown ad delays the page until it
     * closes.
     */
    private void interload() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;
                ref1();
                progressBar.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                themeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        ref1();
                        progressBar.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        themeLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        ref1();
                        progressBar.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        themeLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Shows the ad over this activity; the callback set above draws the page
                // afterwards.
                mInterstitialAd.show(pdfact.this);
            }
        });
    }


    /**
     * Builds a four-step colour loop for the spinner: yellow, green, blue, red and back to yellow,
     * 800 ms apart, so one cycle takes 3200 ms. MULTIPLY tints the indeterminate drawable. It only
     * builds the runnables; onCreate starts the loop.
     */
    public void pbarcolor() {
        blinkTask1 = new Runnable() {
            @Override
            public void run() {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(blinkTask2, 800);
            }
        };
        blinkTask2 = new Runnable() {
            @Override
            public void run() {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(blinkTask3, 800);
            }
        };
        blinkTask3 = new Runnable() {
            @Override
            public void run() {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(blinkTask4, 800);
            }
        };
        blinkTask4 = new Runnable() {
            @Override
            public void run() {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(blinkTask1, 800);
            }
        };
    }

    /**
     * Saves the page as a new JPEG in the shared image collection and opens the share chooser with
     * it. The bitmap is compressed at quality 100 into memory first, then written through the
     * content resolver to the Uri returned by insert.
     */
    public void newShare(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Names the file Result_ plus the local time as yyyyMMdd_HHmmss, so shares made in
        // different seconds get different names; each share adds a new image.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "Result_" + timeStamp + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = getContentResolver().openOutputStream(uri);
            if (outputStream != null) {
                outputStream.write(bytes.toByteArray());
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The read grant on the intent lets the receiving app open the Uri; the text extra adds a
        // message alongside the image.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Lottery result app in mobile! Quick Result View.\nপ্রতিদিন লটারির ফলাফল পেতে এখনই ডাউনলোড করুন\nhttps://play.google.com/store/apps/details?id=com.example.resultviewer\n\n");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
}
