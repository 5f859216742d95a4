/*
 * Counts how often a chosen two-digit number appeared on each of the last seven weekdays, across
 * several weeks of stored draw results, and shows the counts as a bar chart, pie chart or table.
 * onCreate wires up the spinners and buttons, and every later selection or button press resets the
 * count maps with zeroer and starts CountTask. CountTask's background step calls rCheck, which
 * picks process2 or process3 to parse the stored strings and add up matches, then gpSetter copies
 * one series into a1..a7 and raises sig. A main-thread Handler polls sig every 500 ms and, once it
 * is set, unlocks the controls and draws through showView.
 */
package com.solrinex.devild.lotterydoinik;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * Plain fields carry state between the UI thread and CountTask's background thread, with no
 * locking. The main ones are sig, buttProtect, the count maps and a1..a7.
 */
public class graph extends AppCompatActivity {
    List<Button> gr1,gr2;
    BarChart barChart;
    PieChart pieChart;
    Button b1,b2,bt1,bt2,bt3;
    Button[] gr11,gr22;
    /**
     * The two-digit number being counted. It comes from the first spinner, whose items run from
     * "00" to "99".
     */
    String numb="00";
    /**
     * The draw-time choice from 1 to 3, which is the second spinner position plus one. rCheck uses
     * it to pick which stored key set to read, and the status text uses index1-1 to index times.
     */
    int index1 = 1;
    /**
     * The series gpSetter shows: 0 to 4 pick one result category and 5 picks the per-day totals.
     * The shown code assigns it only here, so the totals are always displayed.
     */
    int index2 = 5;
    /**
     * The view mode for showView: 1 is the bar chart, 2 the pie chart and 3 the table.
     */
    int gpSec = 1;
    int[]ys;
    String[]days;
    String[]times;
    Spinner spinner,spinner2;
    InterstitialAd mInterstitialAd;
    TableLayout tableLayout;
    ScrollView scroll;
    /**
     * hmKJ holds counts for result category K (1 to 5) and day slot J (1 to 7). process2 and
     * process3 only ever update the key days[J-1] in each map. The other keys stay at the zero
     * zeroer gave them.
     */
    HashMap<String, Integer> hm11,hm12,hm13,hm14,hm15,hm16,hm17,hm21,hm22,hm23,hm24,hm25,hm26,hm27,hm31,hm32,hm33,hm34,hm35,hm36,hm37,hm41,hm42,hm43,hm44,hm45,hm46,hm47,hm51,hm52,hm53,hm54,hm55,hm56,hm57;
    HashMap<String, Integer>[] hms;
    TextView t11;
    /**
     * dc1..dc7 are per-day totals across the five categories. a1..a7 are the seven values
     * currently sent to the chart or table.
     */
    int dc1,dc2,dc3,dc4,dc5,dc6,dc7,a1=0,a2=0,a3=0,a4=0,a5=0,a6=0,a7=0,a8=0;
    TinyDB tdb;
    /**
     * Number of weeks to scan. It is read from TinyDB key "wks", or that stored value doubled when
     * the second week button is pressed.
     */
    int wks;
    /**
     * Completion flag. CountTask's background step clears it and gpSetter sets it to 1, and the
     * polling runnable in onPostExecute waits for 1 before it draws.
     */
    int sig=0;
    int day;
    /**
     * Weeks count from the most recent run, kept separately so the status text shows the value
     * that was actually counted.
     */
    int wkt;
    ProgressBar pbar;
    Runnable r;
    /**
     * While true, butt ignores clicks, so a second count cannot start while one is running.
     * CountTask sets it and the polling runnable clears it once results are shown.
     */
    boolean buttProtect=false;
    /**
     * Chooses the locale for the weekday names built by daysetter: English when true, bn-BD when
     * false.
     */
    boolean eng = true;
    /**
     * Number of counts that have finished. A spinner change only starts a new count once this is
     * nonzero. It also decides on which runs an interstitial is shown and whether another ad is
     * loaded after one is dismissed.
     */
    int counter=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        scroll=findViewById(R.id.scroll);
        tableLayout=findViewById(R.id.tableLayout);
        pieChart=findViewById(R.id.pieChart);
        barChart=findViewById(R.id.barChart);
        pbar=findViewById(R.id.pbar);
        pbar.setVisibility(View.VISIBLE);
        t11=findViewById(R.id.t11);
        t11.setSelected(true);
        tdb=new TinyDB(this);
        // The weeks value must be read before the buttons below are labelled with it and before
        // the first CountTask runs.
        wks=tdb.getInt("wks");
        days=new String[7];
        // days must be filled before zeroer runs, because the map keys are the weekday names.
        daysetter();
        loadInterstitial();

        hms=new HashMap[] {hm11,hm12,hm13,hm14,hm15,hm16,hm17,hm21,hm22,hm23,hm24,hm25,hm26, hm27,hm31,hm32,hm33,hm34,hm35,hm36,hm37,hm41,hm42,hm43,hm44,
                hm45,hm46,hm47,hm51,hm52,hm53,hm54,hm55,hm56,hm57};
        // All 35 maps are created before zeroer, since zeroer calls put on every one of them.
        hm11 = new HashMap<>();hm12 = new HashMap<>();hm13 = new HashMap<>();hm14 = new HashMap<>();hm15 = new HashMap<>();hm16 = new HashMap<>();hm17 = new HashMap<>();
        hm21 = new HashMap<>();hm22 = new HashMap<>();hm23 = new HashMap<>();hm24 = new HashMap<>();hm25 = new HashMap<>();hm26 = new HashMap<>();hm27 = new HashMap<>();
        hm31 = new HashMap<>();hm32 = new HashMap<>();hm33 = new HashMap<>();hm34 = new HashMap<>();hm35 = new HashMap<>();hm36 = new HashMap<>();hm37 = new HashMap<>();
        hm41 = new HashMap<>();hm42 = new HashMap<>();hm43 = new HashMap<>();hm44 = new HashMap<>();hm45 = new HashMap<>();hm46 = new HashMap<>();hm47 = new HashMap<>();
        hm51 = new HashMap<>();hm52 = new HashMap<>();hm53 = new HashMap<>();hm54 = new HashMap<>();hm55 = new HashMap<>();hm56 = new HashMap<>();hm57 = new HashMap<>();
        zeroer();

        // b1 is labelled with the stored weeks and marked as selected, and b2 with double that.
        // For example, a stored 4 gives "4 Weeks" plus the marker and "8 Weeks".
        b1=findViewById(R.id.b1);b2=findViewById(R.id.b2);b1.setText(wks+" Weeks\u2611\ufe0f");b2.setText(wks*2+" Weeks");
        bt1=findViewById(R.id.bt1);bt2=findViewById(R.id.bt2);bt3=findViewById(R.id.bt3);
        // gr1 holds the week-range buttons and gr2 the view-mode buttons. buttonText clears the
        // selection marker only within the group of the clicked button.
        gr11=new Button[]{b1,b2};gr22=new Button[]{bt1,bt2,bt3};
        gr1= Arrays.asList(gr11);
        gr2=Arrays.asList(gr22);

        spinner=findViewById(R.id.sp);
        spinner2=findViewById(R.id.sp2);
        String[]nums=new String[100];
        for(int i=0; i<100; i++){
            // Zero-padded so every item is two characters long, e.g. 7 becomes "07".
            // matchFirstTwoDigits and the startsWith check in countMatches compare against exactly
            // this form.
            nums[i]= String.format("%02d", i);
        }
        times = new String[]{"Morning", "Day", "Night"};
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,nums);
        ArrayAdapter<String> aa2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,times);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
        spinner2.setAdapter(aa2);
        spinner.setSelection(0);
        spinner2.setSelection(0);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                numb = (String) arg0.getItemAtPosition(position);
                // counter stays 0 until the first count has been drawn. Selection callbacks that
                // arrive before then only update numb and start no second count.
                if (counter!=0){
                    // The maps must be zeroed first, because process2 and process3 add onto the
                    // existing values rather than replacing them.
                    zeroer();
                    pbar.setVisibility(View.VISIBLE);
                    new CountTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Spinner positions 0 to 2 become 1 to 3, matching the case labels in rCheck.
                index1=position+1;
                if (counter!=0){
                    zeroer();
                    pbar.setVisibility(View.VISIBLE);
                    new CountTask().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // First count, started with the default number "00" and the first draw time.
        new CountTask().execute();

    }

    /**
     * Puts 0 under each current weekday name in every one of the 35 maps. After a language switch
     * the old-language keys stay, but all lookups go through days[], so only the freshly zeroed
     * keys are read. Without this reset, get on a missing key would return null and fail on
     * unboxing in the additions.
     */
    private void zeroer(){
        for( int i = 0; i < 7; i++) {
            hm11.put(days[i],0);hm12.put(days[i],0);hm13.put(days[i],0);hm14.put(days[i],0);hm15.put(days[i],0);hm16.put(days[i],0);hm17.put(days[i],0);
            hm21.put(days[i],0);hm22.put(days[i],0);hm23.put(days[i],0);hm24.put(days[i],0);hm25.put(days[i],0);hm26.put(days[i],0);hm27.put(days[i],0);
            hm31.put(days[i],0);hm32.put(days[i],0);hm33.put(days[i],0);hm34.put(days[i],0);hm35.put(days[i],0);hm36.put(days[i],0);hm37.put(days[i],0);
            hm41.put(days[i],0);hm42.put(days[i],0);hm43.put(days[i],0);hm44.put(days[i],0);hm45.put(days[i],0);hm46.put(days[i],0);hm47.put(days[i],0);
            hm51.put(days[i],0);hm52.put(days[i],0);hm53.put(days[i],0);hm54.put(days[i],0);hm55.put(days[i],0);hm56.put(days[i],0);hm57.put(days[i],0);

        }
    }

    /**
     * Strips every non-digit and cuts the rest into consecutive chunks of combinationSize,
     * appending them to combinations. The last chunk may be shorter. For example, "12345-67890 1"
     * with size 5 becomes "1234567890" plus "1", giving "12345", "67890" and "1". Input with no
     * digits adds nothing.
     */
    static void modifyList(String input, List<String> combinations, int combinationSize) {
        String numbersOnly = input.replaceAll("[^0-9]", "");

        for (int i = 0; i < numbersOnly.length(); i += combinationSize) {
            int endIndex = Math.min(i + combinationSize, numbersOnly.length());
            combinations.add(numbersOnly.substring(i, endIndex));
        }

    }

    /**
     * Drops the first character of each entry that is five or more characters long and keeps
     * shorter entries as they are. For example, "12345" becomes "2345" and "987" stays "987".
     * Order and count are preserved.
     */
    public List<String> createFourDigitList(List<String> stringList) {
        List<String> fourDigitList = new ArrayList<>();
        for (String str : stringList) {
            if (str.length() >= 5) {
                fourDigitList.add(str.substring(1));
            } else {
                fourDigitList.add(str);
            }
        }
        return fourDigitList;
    }

    /**
     * Picks the stored key set for draw time a: aa..ae for 1, ba..be for 2 and ca..ce for 3. Any
     * other value runs nothing, so sig is never set. When today's day of the month equals the
     * stored anal1, anal2 or anal3 value, process3 is used, which skips the first "###" segment of
     * every string. Otherwise process2 uses all segments.
     */
    private void rCheck(int a){
        Calendar today = Calendar.getInstance();

        switch(a) {
            case 1:
                if (today.get(Calendar.DAY_OF_MONTH) == tdb.getInt("anal1")) {
                    process3(tdb.getString("aa"), tdb.getString("ab"), tdb.getString("ac"), tdb.getString("ad"), tdb.getString("ae"),wks);
                } else {
                    process2(tdb.getString("aa"), tdb.getString("ab"), tdb.getString("ac"), tdb.getString("ad"), tdb.getString("ae"),wks);
                }

                break;
            case 2:
                if (today.get(Calendar.DAY_OF_MONTH) == tdb.getInt("anal2")) {
                    process3(tdb.getString("ba"), tdb.getString("bb"), tdb.getString("bc"), tdb.getString("bd"), tdb.getString("be"),wks);
                } else {
                    process2(tdb.getString("ba"), tdb.getString("bb"), tdb.getString("bc"), tdb.getString("bd"), tdb.getString("be"),wks);
                }
                break;
            case 3:
                if (today.get(Calendar.DAY_OF_MONTH) == tdb.getInt("anal3")) {
                    process3(tdb.getString("ca"), tdb.getString("cb"), tdb.getString("cc"), tdb.getString("cd"), tdb.getString("ce"),wks);
                } else {
                    process2(tdb.getString("ca"), tdb.getString("cb"), tdb.getString("cc"), tdb.getString("cd"), tdb.getString("ce"),wks);
                }
                break;


        }
    }

    /**
     * Splits each of the five stored strings on "###" into numbered segments. The two-digit
     * segments are kept as-is, the five-digit ones are chunked by 5 and trimmed to four digits,
     * and the three remaining sources are chunked by 4. Each week and weekday then adds matches
     * for numb into that day's maps. The totals go into dc1..dc7, and gpSetter publishes one
     * series. Every string must have at least weeks*7 segments, or get returns null and the match
     * helpers throw.
     */
    private void process2(String nums2,String nums5,String nums6a, String nums6b,String nums6c,int weeks) {
        wkt = weeks;
        // Each segment is keyed by its position. The string is split again on every loop pass, so
        // the cost grows with the segment count.
        HashMap<Integer,String>twoD=new HashMap<>();for (int i=0; i<nums2.split("###").length; i++){twoD.put(i,nums2.split("###")[i]);}
        // Five-digit results become four-digit strings here, so their first two characters are
        // their middle digits when countMatches checks the prefix.
        HashMap<Integer,List<String>>fiveD=new HashMap<>();for (int i=0; i<nums5.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums5.split("###")[i],comb,5);fiveD.put(i,createFourDigitList(comb));}
        HashMap<Integer,List<String>>fourD1=new HashMap<>();for (int i=0; i<nums6a.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6a.split("###")[i],comb,4);fourD1.put(i,comb);}
        HashMap<Integer,List<String>>fourD2=new HashMap<>();for (int i=0; i<nums6b.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6b.split("###")[i],comb,4);fourD2.put(i,comb);}
        HashMap<Integer,List<String>>fourD3=new HashMap<>();for (int i=0; i<nums6c.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6c.split("###")[i],comb,4);fourD3.put(i,comb);}

        Log.i("infoooooo",fourD3.get(0)+"wowwow");

        // Segment i*7+j is credited to days[j], the j-th day going back from yesterday. For
        // example, with 2 weeks, day slot 3 gets segments 3 and 10. Segments are taken to be
        // ordered newest first.
        for (int i = 0; i < weeks; i++) {
            for (int j = 0; j < 7; j++) {
                // Each branch updates only its own day's five maps, one per result category.
                // Category 1 is the two-digit match and category 2 the trimmed five-digit count.
                // Categories 3 to 5 are the three four-digit sources.
                if (j == 0){
                    hm11.put(days[j],hm11.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm21.put(days[j],hm21.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm31.put(days[j],hm31.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm41.put(days[j],hm41.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm51.put(days[j],hm51.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 1){
                    hm12.put(days[j],hm12.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm22.put(days[j],hm22.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm32.put(days[j],hm32.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm42.put(days[j],hm42.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm52.put(days[j],hm52.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 2){
                    hm13.put(days[j],hm13.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm23.put(days[j],hm23.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm33.put(days[j],hm33.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm43.put(days[j],hm43.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm53.put(days[j],hm53.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 3){
                    hm14.put(days[j],hm14.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm24.put(days[j],hm24.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm34.put(days[j],hm34.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm44.put(days[j],hm44.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm54.put(days[j],hm54.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 4){
                    hm15.put(days[j],hm15.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm25.put(days[j],hm25.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm35.put(days[j],hm35.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm45.put(days[j],hm45.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm55.put(days[j],hm55.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 5){
                    hm16.put(days[j],hm16.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm26.put(days[j],hm26.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm36.put(days[j],hm36.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm46.put(days[j],hm46.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm56.put(days[j],hm56.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 6){
                    hm17.put(days[j],hm17.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm27.put(days[j],hm27.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm37.put(days[j],hm37.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm47.put(days[j],hm47.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm57.put(days[j],hm57.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }

            }
        }


        // Per-day total over all five categories. gpSetter shows these when its argument is 5.
        dc1=hm11.get(days[0])+hm21.get(days[0])+hm31.get(days[0])+hm41.get(days[0])+hm51.get(days[0]);

        dc2=hm12.get(days[1])+hm22.get(days[1])+hm32.get(days[1])+hm42.get(days[1])+hm52.get(days[1]);

        dc3=hm13.get(days[2])+hm23.get(days[2])+hm33.get(days[2])+hm43.get(days[2])+hm53.get(days[2]);

        dc4=hm14.get(days[3])+hm24.get(days[3])+hm34.get(days[3])+hm44.get(days[3])+hm54.get(days[3]);

        dc5=hm15.get(days[4])+hm25.get(days[4])+hm35.get(days[4])+hm45.get(days[4])+hm55.get(days[4]);

        dc6=hm16.get(days[5])+hm26.get(days[5])+hm36.get(days[5])+hm46.get(days[5])+hm56.get(days[5]);

        dc7=hm17.get(days[6])+hm27.get(days[6])+hm37.get(days[6])+hm47.get(days[6])+hm57.get(days[6]);

        gpSetter(index2);

    }

    /**
     * Same counting as process2, except the first "###" segment of every string is skipped.
     * Segment k+1 is stored at key k, so the second segment counts as yesterday. Each string
     * therefore needs at least weeks*7+1 segments.
     */
    private void process3(String nums2,String nums5,String nums6a, String nums6b,String nums6c,int weeks) {
        wkt = weeks;
        // i starts at 1 and stores at i-1, shifting all segments down by one.
        HashMap<Integer,String>twoD=new HashMap<>();for (int i=1; i<nums2.split("###").length; i++){twoD.put(i-1,nums2.split("###")[i]);}
        HashMap<Integer,List<String>>fiveD=new HashMap<>();for (int i=1; i<nums5.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums5.split("###")[i],comb,5);fiveD.put(i-1,createFourDigitList(comb));}
        HashMap<Integer,List<String>>fourD1=new HashMap<>();for (int i=1; i<nums6a.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6a.split("###")[i],comb,4);fourD1.put(i-1,comb);}
        HashMap<Integer,List<String>>fourD2=new HashMap<>();for (int i=1; i<nums6b.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6b.split("###")[i],comb,4);fourD2.put(i-1,comb);}
        HashMap<Integer,List<String>>fourD3=new HashMap<>();for (int i=1; i<nums6c.split("###").length; i++){ List<String> comb = new ArrayList<>();modifyList(nums6c.split("###")[i],comb,4);fourD3.put(i-1,comb);}

        for (int i = 0; i < weeks; i++) {
            for (int j = 0; j < 7; j++) {
                if (j == 0){
                    hm11.put(days[j],hm11.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm21.put(days[j],hm21.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm31.put(days[j],hm31.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm41.put(days[j],hm41.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm51.put(days[j],hm51.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 1){
                    hm12.put(days[j],hm12.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm22.put(days[j],hm22.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm32.put(days[j],hm32.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm42.put(days[j],hm42.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm52.put(days[j],hm52.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 2){
                    hm13.put(days[j],hm13.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm23.put(days[j],hm23.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm33.put(days[j],hm33.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm43.put(days[j],hm43.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm53.put(days[j],hm53.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 3){
                    hm14.put(days[j],hm14.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm24.put(days[j],hm24.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm34.put(days[j],hm34.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm44.put(days[j],hm44.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm54.put(days[j],hm54.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 4){
                    hm15.put(days[j],hm15.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm25.put(days[j],hm25.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm35.put(days[j],hm35.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm45.put(days[j],hm45.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm55.put(days[j],hm55.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 5){
                    hm16.put(days[j],hm16.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm26.put(days[j],hm26.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm36.put(days[j],hm36.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm46.put(days[j],hm46.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm56.put(days[j],hm56.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }
                if (j == 6){
                    hm17.put(days[j],hm17.get(days[j])+matchFirstTwoDigits(twoD.get(i*7+j),numb));
                    hm27.put(days[j],hm27.get(days[j])+countMatches(fiveD.get(i * 7 + j),numb));
                    hm37.put(days[j],hm37.get(days[j])+countMatches(fourD1.get(i * 7 + j),numb));
                    hm47.put(days[j],hm47.get(days[j])+countMatches(fourD2.get(i * 7 + j),numb));
                    hm57.put(days[j],hm57.get(days[j])+countMatches(fourD3.get(i * 7 + j),numb));
                }

            }
        }

        dc1=hm11.get(days[0])+hm21.get(days[0])+hm31.get(days[0])+hm41.get(days[0])+hm51.get(days[0]);

        dc2=hm12.get(days[1])+hm22.get(days[1])+hm32.get(days[1])+hm42.get(days[1])+hm52.get(days[1]);

        dc3=hm13.get(days[2])+hm23.get(days[2])+hm33.get(days[2])+hm43.get(days[2])+hm53.get(days[2]);

        dc4=hm14.get(days[3])+hm24.get(days[3])+hm34.get(days[3])+hm44.get(days[3])+hm54.get(days[3]);

        dc5=hm15.get(days[4])+hm25.get(days[4])+hm35.get(days[4])+hm45.get(days[4])+hm55.get(days[4]);

        dc6=hm16.get(days[5])+hm26.get(days[5])+hm36.get(days[5])+hm46.get(days[5])+hm56.get(days[5]);

        dc7=hm17.get(days[6])+hm27.get(days[6])+hm37.get(days[6])+hm47.get(days[6])+hm57.get(days[6]);

        gpSetter(index2);

    }

    /**
     * Counts the entries that begin with numb. For example, ["4712","0347","47"] with numb "47"
     * gives 2. "0347" does not count because only the prefix is checked. An empty list gives 0.
     */
    private static int countMatches(List<String> fiveDigit, String numb) {
        int count = 0;
        for (String digit : fiveDigit) {
            if (digit.startsWith(numb)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Copies one series into a1..a7: category maps for 0 to 4, or the dc totals for 5. Each value
     * is read from the map that owns that day slot. Setting sig last means the polling runnable
     * draws only once a1..a7 are complete. Any other argument still sets sig and leaves a1..a7
     * unchanged.
     */
    private void gpSetter(int a){
        switch(a) {
            case 0:
                a1=hm11.get(days[0]);a2=hm12.get(days[1]);a3=hm13.get(days[2]);a4=hm14.get(days[3]);a5=hm15.get(days[4]);a6=hm16.get(days[5]);a7=hm17.get(days[6]);
                break;
            case 1:
                a1=hm21.get(days[0]);a2=hm22.get(days[1]);a3=hm23.get(days[2]);a4=hm24.get(days[3]);a5=hm25.get(days[4]);a6=hm26.get(days[5]);a7=hm27.get(days[6]);
                break;
            case 2:
                a1=hm31.get(days[0]);a2=hm32.get(days[1]);a3=hm33.get(days[2]);a4=hm34.get(days[3]);a5=hm35.get(days[4]);a6=hm36.get(days[5]);a7=hm37.get(days[6]);
                break;
            case 3:
                a1=hm41.get(days[0]);a2=hm42.get(days[1]);a3=hm43.get(days[2]);a4=hm44.get(days[3]);a5=hm45.get(days[4]);a6=hm46.get(days[5]);a7=hm47.get(days[6]);
                break;
            case 4:
                a1=hm51.get(days[0]);a2=hm52.get(days[1]);a3=hm53.get(days[2]);a4=hm54.get(days[3]);a5=hm55.get(days[4]);a6=hm56.get(days[5]);a7=hm57.get(days[6]);
                break;
            case 5:
                a1=dc1;a2=dc2;a3=dc3;a4=dc4;a5=dc5;a6=dc6;a7=dc7;
                break;


        }
        sig=1;
    }

    /**
     * Shows the widget for gpSec and hides the other two. For the pie chart and table, the view is
     * made visible before it is filled.
     */
    private void showView(){
        switch(gpSec) {
            case 1:
                barMaker();
                barChart.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                pieChart.setVisibility(View.GONE);
                break;
            case 2:
                pieChart.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                pieMaker();
                break;
            case 3:
                scroll.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                tbSet();
                break;


        }

    }

    /**
     * Returns 1 when the first two characters of both strings are equal and 0 otherwise, including
     * when either string is shorter than two. For example, "4712" against "47" gives 1, and "7"
     * gives 0.
     */
    private static int matchFirstTwoDigits(String s1, String numb) {
        if (s1.length() >= 2 && numb.length() >= 2) {
            if (s1.substring(0, 2).equals(numb.substring(0, 2))) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Builds a map whose only possible key is numb. Its value is the number of entries at least
     * two characters long, counted only on API level N and above.
     */
    private Map<String, Integer> countMatches(List<String> fiveDigit) {
        Map<String, Integer> matchCountMap = new HashMap<>();
        for (String digit : fiveDigit) {
            if (digit.length() >= 2) {
                String substring = numb;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    matchCountMap.put(substring, matchCountMap.getOrDefault(substring, 0) + 1);
                }
            }
        }
        return matchCountMap;
    }

    /**
     * Fills days with the seven weekday names counting back from yesterday: days[0] is yesterday
     * and days[6] is seven days ago. The names are in English or bn-BD depending on eng. These
     * names are the map keys and the chart labels.
     */
    private void daysetter(){
        days = new String[7];
        Calendar calendar = Calendar.getInstance();
        // Starts from yesterday, so today's weekday is never one of the seven.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 7; i++) {
            if(eng){
                days[i] = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
            }else{
                Locale bangla = new Locale("bn", "BD");
                days[i] = new SimpleDateFormat("EEEE", bangla).format(calendar.getTime());
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * Click handler shared by the week, view and language buttons. It sets the matching state and
     * restarts the count. The week buttons reread "wks" from TinyDB, so the second button always
     * doubles the stored value, not the current wks.
     */
    public void butt(View v){
        if (!buttProtect) {
            // Clears the marker from the other buttons in the clicked button's group before the
            // clicked button is marked below.
            buttonText(v.getId());
            if(v.getId()==R.id.b1){
                wks=tdb.getInt("wks");
            }
            if(v.getId()==R.id.b2){
                wks=tdb.getInt("wks")*2;
            }
            if(v.getId()==R.id.bt1){
                gpSec=1;
            }
            if(v.getId()==R.id.bt2){
                gpSec=2;
            }
            if(v.getId()==R.id.bt3){
                gpSec=3;
            }
            if(v.getId()==R.id.lg){
                Button button = findViewById(v.getId());
                if (eng){
                    eng=false;
                    // daysetter runs here, before zeroer below, so the maps gain zeroed keys in
                    // the new language before counting uses them.
                    daysetter();
                    button.setText("\u09ac\u09be\u0982\u09b2\u09be\u2611\ufe0f");
                }else{
                    eng = true;
                    daysetter();
                    button.setText("English\u2611\ufe0f");
                }
            }
            // Every accepted click recounts from scratch, even a click that only changes the view
            // mode.
            zeroer();
            pbar.setVisibility(View.VISIBLE);
            new CountTask().execute();
            if (v.getId()!=R.id.lg){
                Button button = findViewById(v.getId());
                String buttonText = button.getText().toString();
                // The marker is appended only if it is missing, so repeat clicks do not stack it.
                if (!buttonText.contains("\u2611\ufe0f")) {
                    buttonText += "\u2611\ufe0f";
                }
                button.setText(buttonText);
            }
            // Also set in doInBackground. Setting it here blocks further clicks at once, before
            // the background step starts.
            buttProtect=true;


        }

    }

    /**
     * Removes the marker text from every button in the clicked button's group except the clicked
     * one. A button in neither group, such as the language button, changes nothing.
     */
    private void buttonText(int a){
        Button b = findViewById(a);
        if (gr1.contains(b)){
            int i=0;
            while (i<gr1.size()){
                String x = "";
                if (gr1.get(i) != b){
                    x += gr1.get(i).getText().toString();
                    x = x.replace("\u2611\ufe0f","");
                    gr1.get(i).setText(x);
                }
                i++;
            }
        }
        if (gr2.contains(b)){
            int i=0;
            while (i<gr2.size()){
                String x = "";
                if (gr2.get(i) != b){
                    x += gr2.get(i).getText().toString();
                    x = x.replace("\u2611\ufe0f","");
                    gr2.get(i).setText(x);
                }
                i++;
            }
        }

    }

    /**
     * Runs one count. The UI is locked before the work starts, rCheck runs off the main thread,
     * and the result is drawn on the main thread once sig shows that gpSetter has finished.
     */
    public class CountTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            spinner.setEnabled(false);
            spinner2.setEnabled(false);
            // counter holds the number of finished runs, so ads are shown at the start of the
            // third and eighth runs, and only if one has loaded.
            if (counter==2){
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(graph.this);
                }
            }else{
                if (counter==7){
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(graph.this);
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Cleared before counting so the polling runnable cannot act on the flag left by the
            // previous run.
            sig=0;
            buttProtect=true;
            rCheck(index1);
            return "Background operation completed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The Handler is created in onPostExecute on the main thread, so the runnable and all
            // its view updates run there.
            Handler h = new Handler();
            // Re-posts itself every 500 ms until sig is 1. It then counts the run, unlocks the
            // spinners and buttons, draws the view and writes the status line.
            r = () -> {
                if (sig==1){
                    counter++;
                    spinner.setEnabled(true);
                    spinner2.setEnabled(true);
                    buttProtect = false;
                    showView();
                    pbar.setVisibility(View.GONE);

                    // Bangla status sentence with the same fields: weeks, draw time and numb.
                    String texta = "\u09b6\u09c7\u09b7 "+wkt+" \u09b8\u09aa\u09cd\u09a4\u09be\u09b9\u09c7 "+times[index1-1].toUpperCase()+" \u09a1\u09cd\u09b0 \u09a4\u09c7 \u09ae\u09bf\u09a1\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 - "+numb+" \u09af\u09a4\u09ac\u09be\u09b0 \u0996\u09c7\u09b2\u09c7\u099b\u09c7 (\u09b8\u0995\u09b2 \u09aa\u09cd\u09f0\u09be\u0987\u099c \u09ae\u09bf\u09b2\u09bf\u09df\u09c7)";
                    String textb = "Middle Number - "+numb+" played in "+times[index1-1].toUpperCase()+" draws over the period of last "+wkt+" Weeks (For All Prizes) ";
                    SpannableString spannableString = new SpannableString(textb+texta);
                    // Each highlight colours every occurrence in both sentences. For example, with
                    // wkt 4 and numb "47", the "4" inside "47" gets a second yellow span.
                    highlightText(spannableString, String.valueOf(numb), Color.YELLOW);
                    highlightText(spannableString, times[index1-1].toUpperCase(), Color.YELLOW);
                    highlightText(spannableString, String.valueOf(wkt), Color.YELLOW);
                    t11.setText(spannableString);
                }else{
                    h.postDelayed(r,500);
                }

            };
            h.postDelayed(r,500);
        }
    }

    /**
     * Rebuilds the table from scratch with a bold header row and then one row per day, pairing
     * days[i] with its count.
     */
    private void tbSet(){

        TableLayout tableLayout = findViewById(R.id.tableLayout);
        tableLayout.removeAllViews();

        TableRow headerRow = new TableRow(this);
        headerRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        TextView headerTextView1 = createTextView("WEEK");
        TextView headerTextView2 = createTextView("COUNT");

        headerTextView1.setTypeface(Typeface.DEFAULT_BOLD);
        headerTextView2.setTypeface(Typeface.DEFAULT_BOLD);

        headerTextView1.setTextSize(25);
        headerTextView2.setTextSize(25);

        headerRow.addView(headerTextView1);
        headerRow.addView(headerTextView2);

        tableLayout.addView(headerRow);

        ArrayList<String> weekNames = new ArrayList<>(Arrays.asList(days));
        // ys is refilled from a1..a7 so the rows show the series that gpSetter chose.
        ys=new int[]{a1,a2,a3,a4,a5,a6,a7};

        for (int i = 0; i < weekNames.size(); i++) {
            TableRow dataRow = new TableRow(this);
            dataRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView weekTextView = createTextView(weekNames.get(i));
            TextView countTextView = createTextView(""+ys[i]);
            dataRow.addView(weekTextView);
            dataRow.addView(countTextView);

            tableLayout.addView(dataRow);
        }
    }

    /**
     * Builds one table cell. Width 0 with weight 1 makes the two cells in a row split the width
     * equally.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 8, 8, 8);
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.cmnt_bg2));
        textView.setTextSize(22);
        textView.setTextColor(Color.BLACK);

        return textView;
    }

    /**
     * One slice per day with the raw count, labelled with the day name. With percentages off, the
     * labels show the counts formatted as integers.
     */
    private void pieMaker(){
        pieChart.removeAllViews();
        List<PieEntry> pieEntries = new ArrayList<>();
        ys=new int[]{a1,a2,a3,a4,a5,a6,a7};
        for (int i = 0; i < ys.length; i++) {
            pieEntries.add(new PieEntry(ys[i],days[i]));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "Pie Chart");
        pieDataSet.setColors(Color.rgb(173, 216, 230), Color.rgb(144, 238, 144), Color.rgb(240, 128, 128), Color.rgb(255, 165, 0),
                Color.rgb(240, 165, 255), Color.rgb(255, 182, 193), Color.rgb(175, 238, 238));

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(12f); // Set the text size of the value labels on the pie chart.

        PieChart pieChart = findViewById(R.id.pieChart);
        pieChart.setData(pieData);

        pieChart.setUsePercentValues(false);

        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(14f);

        pieData.setValueFormatter(new IntegerValueFormatter());

        Description description = pieChart.getDescription();
        description.setEnabled(false);

        pieChart.invalidate();

    }

    /**
     * Finds every occurrence of text, left to right and without overlap, and adds a foreground
     * colour span to each. The search resumes right after each match. For example, "4" in "4 and
     * 44" gets three spans.
     */
    private void highlightText(SpannableString spannableString, String text, int color) {
        int startIndex = 0;
        while (startIndex < spannableString.length()) {
            int index = spannableString.toString().indexOf(text, startIndex);
            if (index == -1) break;

            spannableString.setSpan(new ForegroundColorSpan(color), index, index + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = index + text.length();
        }
    }

    /**
     * One bar per day at x positions 0 to 6, coloured by height. The day names come from
     * LabelFormatter.
     */
    private void barMaker(){
        barChart.removeAllViews();
        ys=new int[]{a1,a2,a3,a4,a5,a6,a7};
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < ys.length; i++) {
            barEntries.add(new BarEntry(i,ys[i]));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "Middle Analysis Chart");

        barDataSet.setColors(createColorScale(ys));
        BarData barData = new BarData(barDataSet);
        barData.setValueFormatter(new IntegerValueFormatter());

        barData.setValueTextSize(12);

        BarChart barChart = findViewById(R.id.barChart);
        barChart.setData(barData);

        Description description = barChart.getDescription();
        description.setEnabled(false);
        barChart.setFitBars(true);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new LabelFormatter(days));
        // Granularity 1 keeps ticks on whole indices, so every label lines up with a bar and no
        // fractional ticks need names.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(12f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setGranularity(1f);
        leftAxis.setValueFormatter(new IntegerValueFormatter());
        leftAxis.setTextSize(12);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        barChart.invalidate();

    }

    /**
     * Maps each value to its own shade through getColorBasedOnValue, keeping the order of ys.
     */
    private int[] createColorScale(int[] ys) {
        int[] colors = new int[ys.length];
        for (int i = 0; i < ys.length; i++) {
            colors[i] = getColorBasedOnValue(ys[i]);
        }
        return colors;
    }

    /**
     * The shade darkens as a value approaches the series maximum. The maximum is taken from the ys
     * field, which barMaker fills just before. The offset is value divided by (max+25), times 250,
     * subtracted from each channel of rgb(135,206,235). For example, with a maximum of 10 and
     * value 10, the ratio is 10/35 and the offset about 71, giving rgb(63,134,163). A value of 0
     * keeps the base colour.
     */
    private int getColorBasedOnValue(int value) {
        // Calculate a color based on the value to create a color scale effect
        int maxColorValue = 250;
        int maxYValue = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? IntStream.of(ys).max().getAsInt()+25 : 0;
        float ratio = (float) value / maxYValue;
        float offset = ratio * maxColorValue;

        return Color.rgb((int) (135 - offset), (int) (206 - offset), (int) (235 - offset));
    }

    /**
     * Truncates chart values toward zero, so 3.0 shows as "3" and counts never show decimals.
     */
    private static class IntegerValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return String.valueOf((int) value);
        }
    }

    /**
     * Turns a bar index into its day name. Indices outside the array get an empty label, so ticks
     * past the seven bars stay blank.
     */
    private static class LabelFormatter extends ValueFormatter {
        private final String[] labels;

        public LabelFormatter(String[] labels) {
            this.labels = labels;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            int index = (int) value;
            if (index >= 0 && index < labels.length) {
                return labels[index];
            } else {
                return "";
            }
        }
    }

    /**
     * Loads one interstitial into mInterstitialAd. After each dismissal another is loaded while
     * counter is below 7, so one can be ready for the show on the eighth run. A failed load leaves
     * the field null, and CountTask then skips the show.
     */
    public void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                if (counter<7){
                                    loadInterstitial();
                                }
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }

}
