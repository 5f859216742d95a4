/*
 * Downloads three dated PDF files, renders the first page of each into a zoomable image, and
 * surrounds the screen with interstitial and banner ads. onCreate builds today's and yesterday's
 * file paths from the calendar, reads three fallback URLs from the intent, clears the temp files,
 * and starts the first interstitial and one download task per slot. Each slot task tries today's
 * URL first, then the passed-in URL. If the copy fails or the file is 30 kB or smaller, it starts
 * a yesterday task, which is the last attempt and turns the label red. All tasks for a slot share
 * one temp file, its ex flag and its fromYesterday flag with openPDF. The content stays behind a
 * wait overlay until the first interstitial is dismissed or fails, and refresh restarts one slot's
 * chain.
 */
package com.solrinex.devild.lotterydoinik;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

/**
 * Each of the three slots has its own URLs, temp file, PhotoView, label, failure flag and
 * yesterday flag. The suffix 1, 2 or 3 ties these fields and tasks together.
 */
public class combined extends AppCompatActivity {
    /**
     * url, url2 and url3 come from the intent extras and default to an empty string. The double
     * and triple suffixed forms are built in onCreate.
     */
    String url,url11,url111;    //passed in... current day...previous day
    String url2,url22,url222;
    String url3,url33,url333;
    Calendar cal;
    /**
     * After onCreate, month is 1-based and year holds only the last two digits, while year1 keeps
     * the four-digit year for the folder. ct counts refresh taps starting from 0.
     */
    int date,year,month,year1,daten,ct;
    /**
     * mr, dy and ev are today's folder-plus-name paths for the three slots. mrn, dyn and evn are
     * the same paths for yesterday.
     */
    String dy,dyn,dyw,dyy,mr,mrr,mrn,ev,evv,evn;
    /**
     * One temp file per slot in the app's private files directory. Every task for a slot
     * overwrites the same file, so openPDF reads whatever copy finished last.
     */
    File filef1,filef2,filef3;
    /**
     * ex, ex2 and ex3 become 1 when a download for slot 1, 2 or 3 fails. fromYesterday1,
     * fromYesterday2 and fromYesterday3 are 1 when that slot's file came from yesterday's URL,
     * which turns its label red.
     */
    int ex,ex2,ex3,fromYesterday1,fromYesterday2,fromYesterday3;
    private AdView adView1;
    private AdView adView2;
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView1,adContainerView2;
    /**
     * Stays null until interload2 succeeds, and refresh checks it before showing.
     */
    private InterstitialAd mInterstitialAd2 = null;
    ScrollView sv;
    PhotoView ph1,ph2,ph3;
    TextView tx1,tx2,tx3;

    /**
     * Inline adaptive size with a fixed 320 dp width, shared by adView1 and adView2.
     */
    AdSize adsz;
    /**
     * The overlay covers the content until the first interstitial is dismissed, fails to show, or
     * fails to load.
     */
    RelativeLayout wait;
    ProgressBar pbar;
    private AdView adView4;
    private FrameLayout adContainerView4;
    /**
     * Sets up the views, builds every URL and prepares the banner views, then starts the first
     * interstitial and the three downloads. The downloads do not wait for the ad, so a slot can be
     * filled while the overlay is still up.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combined);
        pbar = findViewById(R.id.pbar3);
        wait = findViewById(R.id.wait);
        sv = findViewById(R.id.sv);
        ph1=findViewById(R.id.ph1);
        ph2=findViewById(R.id.ph2);
        ph3=findViewById(R.id.ph3);
        tx1=findViewById(R.id.tx1);
        tx2=findViewById(R.id.tx2);
        tx3=findViewById(R.id.tx3);
        // The width is fixed at 320 dp and does not depend on the screen.
        adsz = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this,320);



        cal = Calendar.getInstance();
        date = cal.get(Calendar.DATE);

        month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March is 2 before this increment and 3 after it.
        month++;
        year = cal.get(Calendar.YEAR);
        // Subtracting 2000 leaves the two-digit year that ends every file name.
        year = year-2000;

        year1 = cal.get(Calendar.YEAR);
        daten=cal.get(Calendar.DATE);
        // Yesterday is today's day number minus one, and the previous-day paths below reuse this
        // month's folder and month digits. On the first of a month daten is 0, and the paths are
        // set after them from the previous day.
        daten=daten-1;
        // A month below 10 needs a literal 0 before it, both in the folder and in the name. For
        // example, day 5 of month 3 gives mr = year1 + "/03/ml0503" + year, which is folder
        // YYYY/03 and name ml0503YY.
        if(month<10)
        {
            // Days 1 to 9 get a leading 0 so the day part is always two digits. Days 10 and up are
            // used as they are.
            if(date>=1 && date<10)
            {
                mr = year1 + "/0"+month + "/ml"+"0"+date+"0"+month+year;
                mrr = "ml" +"0" + date+"0"+month+year;
                dy = year1 + "/0"+month + "/dl"+"0"+date+"0"+month+year;
                dyy = "dl" +"0" + date+"0"+month+year;
                ev = year1 + "/0"+month + "/el"+"0"+date+"0"+month+year;
                evv = "el" +"0" + date+"0"+month+year;
                dyw = "WL" +"0" + date+"0"+month+year;
            }
            else if(date>=10)
            {
                mr = year1 + "/0"+month + "/ml"+date+"0"+month+year;
                mrr = "ml" +date+"0"+month+year;
                dy = year1 + "/0"+month + "/dl"+date+"0"+month+year;
                dyy = "dl" +date+"0"+month+year;
                ev = year1 + "/0"+month + "/el"+date+"0"+month+year;
                evv = "el" +date+"0"+month+year;
                dyw = "WL" +date+"0"+month+year;
            }

            // Yesterday's day gets the same padding. A daten of 0 matches neither branch, so mrn,
            // dyn and evn stay null until the block below.
            if(daten>=1 && daten<10)
            {
                mrn = year1 + "/0"+month + "/ml"+"0"+daten+"0"+month+year;
                dyn = year1 + "/0"+month + "/dl"+"0"+daten+"0"+month+year;
                evn = year1 + "/0"+month + "/el"+"0"+daten+"0"+month+year;
            }
            else if(daten>=10)
            {
                mrn = year1 + "/0"+month + "/ml"+daten+"0"+month+year;
                dyn = year1 + "/0"+month + "/dl"+daten+"0"+month+year;
                evn = year1 + "/0"+month + "/el"+daten+"0"+month+year;
            }

        }
        else if(month>=10){
            // Two-digit months need no padding. Day 12 of month 11 gives mr = YYYY/11/ml1211YY,
            // and day 7 gives ml0711YY.
            if(date>=1 && date<10)
            {
                mr = year1 + "/"+month + "/ml"+"0"+date+month+year;
                mrr = "ml" +"0" + date+month+year;
                dy = year1 + "/"+month + "/dl"+"0"+date+month+year;
                dyy = "dl" +"0" + date+month+year;
                ev = year1 + "/"+month + "/el"+"0"+date+month+year;
                evv = "el" +"0" + date+month+year;
                dyw = "WL" +"0" + date+month+year;
            }
            else if(date>=10)
            {
                mr = year1 + "/"+month + "/ml"+date+month+year;
                mrr = "ml" +date+month+year;
                dy = year1 + "/"+month + "/dl"+date+month+year;
                dyy = "dl" +date+month+year;
                ev = year1 + "/"+month + "/el"+date+month+year;
                evv = "el" +date+month+year;
                dyw = "WL" +date+month+year;
            }
            if(daten>=1 && daten<10)
            {
                mrn = year1 + "/"+month + "/ml"+"0"+daten+month+year;
                dyn = year1 + "/"+month + "/dl"+"0"+daten+month+year;
                evn = year1 + "/"+month + "/el"+"0"+daten+month+year;
            }
            else if(daten>=10)
            {
                mrn = year1 + "/"+month + "/ml"+daten+month+year;
                dyn = year1 + "/"+month + "/dl"+daten+month+year;
                evn = year1 + "/"+month + "/el"+daten+month+year;
            }
        }
        // yesterday is a copy, so cal stays on today. Calendar.add with DATE -1 also rolls the
        // month back, and the year when needed. pdfact.dayPath then supplies the three yesterday
        // paths for that calendar.
        if(daten==0)
        {
            Calendar yesterday = (Calendar) cal.clone();
            yesterday.add(Calendar.DATE, -1);
            mrn = pdfact.dayPath(yesterday, "ml");
            dyn = pdfact.dayPath(yesterday, "dl");
            evn = pdfact.dayPath(yesterday, "el");
        }

        // A missing extra becomes "". new URL("") throws MalformedURLException, which the tasks
        // ignore, so the URL slot stays null. Its openStream call then throws into the catch that
        // sets the failure flag.
        url = getIntent().getExtras().getString("url","");
        url2 = getIntent().getExtras().getString("url2","");
        url3 = getIntent().getExtras().getString("url3","");
        // The slot tasks try these today URLs first, the passed-in ones second, and url111 to
        // url333 for yesterday last.
        url11="https://results-files.example/"+mr+".pdf";
        url22="https://results-files.example/"+dy+".pdf";
        url33="https://results-files.example/"+ev+".pdf";
        url111="https://results-files.example/"+mrn+".pdf";
        url222="https://results-files.example/"+dyn+".pdf";
        url333="https://results-files.example/"+evn+".pdf";



//-----------------------------progress bar color------------
        pbar.getIndeterminateDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);

        // adView1 and adView2 get their size now but load only after the first interstitial flow
        // ends.
        adContainerView1 = findViewById(R.id.adView_container1);
        adView1 = new AdView(this);
        adView1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView1.setAdSize(adsz);
        adContainerView1.addView(adView1);

        adContainerView2 = findViewById(R.id.adView_container2);
        adView2 = new AdView(this);
        adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView2.setAdSize(adsz);
        adContainerView2.addView(adView2);

        adContainerView4 = findViewById(R.id.adView_container4);
        // No size is set here, because loadBanner sets adView4's anchored size just before it
        // loads.
        adView4 = new AdView(this);
        adView4.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        adContainerView4.addView(adView4);



        // Removing leftovers from an earlier run means each slot's file only ever holds bytes
        // copied in this run.
        filef1=new File(getApplicationContext().getFilesDir()+"/tmp1.pdf");
        filef2=new File(getApplicationContext().getFilesDir()+"/tmp2.pdf");
        filef3=new File(getApplicationContext().getFilesDir()+"/tmp3.pdf");
        if(filef1.exists())  filef1.delete();
        if(filef2.exists())  filef2.delete();
        if(filef3.exists())  filef3.delete();

        // execute uses AsyncTask's default serial executor. The three tasks therefore run one
        // after another on one background thread, and a yesterday task started later queues behind
        // anything still pending.
        interload();
        new MorningDownload().execute();
        new DayDownload().execute();
        new NightDownload().execute();
    }


    /**
     * Called from each of the three outcomes of the first interstitial, so adView4 loads only once
     * the wait overlay is gone. Its size has to be set before loadAd.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView4.setAdSize(adSize);

        // Start loading the ad in the background.
        adView4.loadAd(adRequest);
    }
    /**
     * The adaptive size API takes dp, so the pixel width is divided by density and truncated. 1080
     * px at density 3.0 gives 360, and 1080 at 2.625 gives 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    /**
     * Renders only the first page of fl into ph, and only for files over 30 kB. A file of 2 to 29
     * kB shows a toast instead. A file of 0, 1 or exactly 30 kB does nothing, so ph keeps its
     * current image. An IOException from opening is passed up to the onPostExecute callers, which
     * print it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openPDF(File fl, PhotoView ph) throws IOException {
        //---------------------getting seize of the pdf(kb)---------
        // Size in whole kB by integer division, so 45,000 bytes gives 43.
        int kb=(int) (fl.length()/1024);
        // File.length is 0 for a missing file, so a missing file gives kb 0 and falls through both
        // branches without a message.
        if(fl.exists() &&kb>30)
        {
            // PdfRenderer reads from a seekable descriptor, so the file is opened read-only
            // through ParcelFileDescriptor.
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(fl,ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                pdfRenderer = new PdfRenderer(fileDescriptor);
            }
            PdfRenderer.Page currentPage = null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                currentPage = pdfRenderer.openPage(0);
            }
            int x = 0;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                // Page sizes are in points and are scaled by 1.8, then truncated. A 612 by 792
                // page becomes a 1101 by 1425 bitmap.
                x = (int)(currentPage.getWidth() * 1.8);
            }
            int y = 0;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                y = (int)(currentPage.getHeight() * 1.8);
            }
            Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                // With no clip and no transform, the page is scaled to fill the whole bitmap.
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
            ph.setImageBitmap(bitmap);
            // The page is closed before the renderer, and the renderer before its descriptor,
            // because PdfRenderer does not allow closing with a page still open.
            currentPage.close();
            pdfRenderer.close();
            fileDescriptor.close();
        }
        else if(kb>1 && kb<30)
        {
            Toast.makeText(this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Click handler for the three refresh views. The view id picks the slot, resets its image to
     * the placeholder, and starts that slot's first-stage task, so the whole fallback chain runs
     * again.
     */
    public void refresh(View vv) {
        // ct starts at 0 and is incremented after every tap. The second interstitial is therefore
        // offered only on the second tap, when ct is 1, and only if interload2 has already stored
        // it. Every other tap shows no ad.
        if(ct==1)
        {
            if(mInterstitialAd2 != null){
                mInterstitialAd2.show(this);
            }
        }
        // Any id other than r1, r2 or r3 restarts nothing but still counts toward ct.
        switch(vv.getId())
        {
            case R.id.r1:
                ph1.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
                Toast.makeText(this, "Loading..PLease Wait", Toast.LENGTH_LONG).show();
                new MorningDownload().execute();
                break;
            case R.id.r2:
                ph2.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
                Toast.makeText(this, "Loading..PLease Wait", Toast.LENGTH_LONG).show();
                new DayDownload().execute();
                break;
            case R.id.r3:
                ph3.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
                Toast.makeText(this, "Loading..PLease Wait", Toast.LENGTH_LONG).show();
                new NightDownload().execute();
                break;
        }
        ct++;
    }
    /**
     * All three outcomes do the same work: hide the overlay, load the three banners, then request
     * the second interstitial. So mInterstitialAd2 can only exist after this first flow has ended.
     */
    private void interload()
    {
        // Load the first interstitial ad and show it as soon as it is ready.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000004", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mInterstitialAd = null;
                        // The content is shown even when no ad loaded, so a failed ad request
                        // never leaves the overlay up.
                        wait.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);
                        loadBanner();
                        adView1.loadAd(new AdRequest.Builder().build());
                        adView2.loadAd(new AdRequest.Builder().build());
                        interload2();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                    {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        // The callback is attached before show, so both dismissal and a failed
                        // show are handled.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                wait.setVisibility(View.GONE);
                                sv.setVisibility(View.VISIBLE);
                                loadBanner();
                                // Load an ad into the AdMob banner view.
                                adView1.loadAd(new AdRequest.Builder().build());
                                adView2.loadAd(new AdRequest.Builder().build());
                                interload2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                wait.setVisibility(View.GONE);
                                sv.setVisibility(View.VISIBLE);
                                loadBanner();
                                // Load an ad into the AdMob banner view.
                                adView1.loadAd(new AdRequest.Builder().build());
                                adView2.loadAd(new AdRequest.Builder().build());
                                interload2();
                            }
                        });
                        // combined.this is needed because this, inside the anonymous callback,
                        // refers to the callback rather than the activity.
                        mInterstitialAd.show(combined.this);
                    }
                });
    }
    /**
     * Only a successful load is handled. After a failed load mInterstitialAd2 stays null, and
     * refresh shows nothing.
     */
    private void interload2()
    {
        // Load the second interstitial ad, shown later from refresh.
        AdRequest adrequest2 = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000005", adrequest2,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull final InterstitialAd interstitialAd2) {
                            super.onAdLoaded(interstitialAd2);
                            mInterstitialAd2 = interstitialAd2;
                    }
                });
    }



    /**
     * First-stage fetch for slot 1: today's URL, then the passed-in url, written into filef1.
     * onPostExecute either renders the result or hands over to MorningYesterdayDownload.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class MorningDownload extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            // The placeholder appears on the main thread before the background copy starts.
            ph1.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Resetting ex keeps a failure from an earlier run of this slot from carrying over.
            ex=0;
            // The local name url hides the activity's url field inside this method.
            URL url[] = new URL[1];
            try{
                url[0] = new URL(url11);
            } catch (MalformedURLException ignored) {}
            // Once today's stream opens, the task returns at the end of this block whether or not
            // the copy worked. So the passed-in url is tried only when opening today's URL throws,
            // and a failed copy just leaves ex at 1.
            try(BufferedInputStream in = new BufferedInputStream(url[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef1))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    // read returns -1 at end of stream. A read may fill less than the 4 KB buffer,
                    // so only count bytes are written each time.
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    fromYesterday1=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex=1;
                }
                return null;
            }
            catch (Exception ignored){
                // current day's file could not be opened, fall back to the passed-in url
            }
            url = new URL[1];
            try{
                // combined.this.url reaches the passed-in address past the local array of the same
                // name.
                url[0] = new URL(combined.this.url);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef1))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    // A copy from the passed-in url also counts as current, so the label stays
                    // purple.
                    fromYesterday1=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex=1;
                }
            }
            catch (Exception e){
                ex=1;
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {

            // Renders only when the copy worked and the file is over 30 kB. A failed copy or a
            // smaller file, such as 20 kB, goes to yesterday's task instead.
            if(ex!=1)
            {
                //---------------------getting seize of the pdf(kb)---------
                int kb=(int) (filef1.length()/1024);
                if(filef1.exists() &&kb>30)
                {
                    try {
                        openPDF(filef1,ph1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(fromYesterday1==1)
                    {
                        tx1.setText("Morning 1:00 pm (Yesterday)");
                        tx1.setBackgroundColor(Color.RED);
                    }
                    else {
                        tx1.setText("Morning 1:00 pm");
                        tx1.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                    }
                }
                else
                {
                    // Both hand-offs reuse filef1, so yesterday's copy overwrites whatever today's
                    // attempt left.
                    new MorningYesterdayDownload().execute();
                }
            }
            else
            {
                new MorningYesterdayDownload().execute();
            }
        }
    }
    /**
     * Same two-stage fetch as MorningDownload for slot 2, using url22, then url2, into filef2 with
     * ex2 and fromYesterday2. Failures go to DayYesterdayDownload.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class DayDownload extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            ph2.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // ex2 is reset so a failure from an earlier tap of the second refresh view does not
            // skip this render.
            ex2=0;
            URL url2[] = new URL[1];
            try{
                url2[0] = new URL(url22);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url2[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef2))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    fromYesterday2=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex2=1;
                }
                // Reached as soon as today's stream opened, even if the copy into filef2 failed.
                return null;
            }
            catch (Exception ignored){
                // current day's file could not be opened, fall back to the passed-in url
            }
            url2 = new URL[1];
            try{
                // The local url2 array hides the field, hence combined.this.url2 for the passed-in
                // address.
                url2[0] = new URL(combined.this.url2);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url2[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef2))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    fromYesterday2=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex2=1;
                }
            }
            catch (Exception e){
                ex2=1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {

            // A copy that worked but is 30 kB or smaller is retried from yesterday, just like a
            // failed copy.
            if(ex2!=1)
            {
                //---------------------getting seize of the pdf(kb)---------
                int kb=(int) (filef2.length()/1024);
                if(filef2.exists() &&kb>30)
                {
                    try {
                        openPDF(filef2,ph2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(fromYesterday2==1)
                    {
                        tx2.setText("Day 6:00 pm (Yesterday)");
                        tx2.setBackgroundColor(Color.RED);
                    }
                    else {
                        tx2.setText("Day 6:00 pm");
                        tx2.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                    }
                }
                else
                {
                    new DayYesterdayDownload().execute();
                }
            }
            else
            {
                new DayYesterdayDownload().execute();
            }
        }
    }
    /**
     * Same two-stage fetch for slot 3, using url33, then url3, into filef3 with ex3 and
     * fromYesterday3. Failures go to NightYesterdayDownload.
     */
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class NightDownload extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            ph3.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(String... strings)
        {
            ex3=0;
            URL url3[] = new URL[1];
            try{
                url3[0] = new URL(url33);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url3[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef3))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    fromYesterday3=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex3=1;
                }
                // Reached once today's stream opens, so url3 is tried only when opening url33
                // throws.
                return null;
            }
            catch (Exception ignored){
                // current day's file could not be opened, fall back to the passed-in url
            }
            url3 = new URL[1];
            try{
                // combined.this.url3 is the passed-in address, hidden by the local array of the
                // same name.
                url3[0] = new URL(combined.this.url3);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url3[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef3))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    fromYesterday3=0;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex3=1;
                }
            }
            catch (Exception e){
                ex3=1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {

            // Renders only after a successful copy larger than 30 kB, otherwise it falls back to
            // yesterday.
            if(ex3!=1)
            {
                //---------------------getting seize of the pdf(kb)---------
                int kb=(int) (filef3.length()/1024);
                if(filef3.exists() &&kb>30)
                {
                    try {
                        openPDF(filef3,ph3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(fromYesterday3==1)
                    {
                        tx3.setText("Night 8:00 pm (Yesterday)");
                        tx3.setBackgroundColor(Color.RED);
                    }
                    else {
                        tx3.setText("Night 8:00 pm");
                        tx3.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                    }
                }
                else
                {
                    new NightYesterdayDownload().execute();
                }
            }
            else
            {
                new NightYesterdayDownload().execute();
            }
        }
    }


    //-----------------------------------previous day--------------------------
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class MorningYesterdayDownload extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        /**
         * Last resort for slot 1 is yesterday's file, flagged with fromYesterday1 = 1 so the label
         * turns red and reads Yesterday. Nothing is tried after this.
         */
        @Override
        protected String doInBackground(String... strings)
        {
            // Clearing ex here drops the failure recorded by the first stage, so only this attempt
            // decides the outcome.
            ex=0;
            URL url1[] = new URL[1];
            try{
                url1[0] = new URL(url111);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url1[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef1))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    // Set only after a full copy. On failure the flag keeps its earlier value, but
                    // ex is then 1 and the label is not touched.
                    fromYesterday1=1;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex=1;
                }
            }
            catch (Exception e){
                ex=1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // There is no size check here because openPDF does its own. A yesterday file of 30 kB
            // or less leaves the placeholder, with a toast if it is 2 to 29 kB.
            if(ex!=1)
            {
                try {
                    openPDF(filef1,ph1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fromYesterday1==1)
                {
                    tx1.setText("Morning 1:00 pm (Yesterday)");
                    tx1.setBackgroundColor(Color.RED);
                }
                else {
                    tx1.setText("Morning 1:00 pm");
                    tx1.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                }
            }
            else
            {
                // A connection failure and a copy failure both end here, with the placeholder
                // showing.
                ph1.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class DayYesterdayDownload extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(String... strings)
        {
            ex2=0;
            URL url2[] = new URL[1];
            try{
                url2[0] = new URL(url222);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url2[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef2))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    // Marks the file as yesterday's, which turns tx2 red in onPostExecute.
                    fromYesterday2=1;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex2=1;
                }
            }
            catch (Exception e){
                ex2=1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // openPDF applies the 30 kB rule itself, so a short file leaves the placeholder in
            // ph2.
            if(ex2!=1)
            {
                try {
                    openPDF(filef2,ph2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fromYesterday2==1)
                {
                    tx2.setText("Day 6:00 pm (Yesterday)");
                    tx2.setBackgroundColor(Color.RED);
                }
                else {
                    tx2.setText("Day 6:00 pm");
                    tx2.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                }
            }
            else
            {
                ph2.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
            }
        }
    }
    @SuppressLint("StaticFieldLeak")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private class NightYesterdayDownload extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected String doInBackground(String... strings)
        {
            ex3=0;
            URL url3[] = new URL[1];
            try{
                url3[0] = new URL(url333);
            } catch (MalformedURLException ignored) {}
            try(BufferedInputStream in = new BufferedInputStream(url3[0].openStream())){
                try(BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(filef3))){
                    final byte data[] = new byte[1024*4];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                    // Set only when the copy from yesterday's URL finished, so the red Night label
                    // means the file came from url333.
                    fromYesterday3=1;
                    fout.flush();
                    fout.close();
                }
                catch (Exception e){
                    ex3=1;
                }
            }
            catch (Exception e){
                ex3=1;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Any failure in this last step leaves ph3 on the placeholder. Nothing further is
            // tried until refresh restarts the chain.
            if(ex3!=1)
            {
                try {
                    openPDF(filef3,ph3);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(fromYesterday3==1)
                {
                    tx3.setText("Night 8:00 pm (Yesterday)");
                    tx3.setBackgroundColor(Color.RED);
                }
                else {
                    tx3.setText("Night 8:00 pm");
                    tx3.setBackgroundColor(getResources().getColor(R.color.dark_purple));
                }
            }
            else
            {
                ph3.setImageDrawable(getResources().getDrawable(R.drawable.nimage));
            }
        }
    }
}
