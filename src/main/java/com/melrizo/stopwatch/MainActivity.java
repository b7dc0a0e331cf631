/*
 * Runs a landscape stopwatch: tapping the main layout starts or pauses it, and a long press
 * records and resets it. Elapsed time is wall-clock time minus all paused spans; a Runnable
 * reposts itself every 30 ms on hndTiempo while running, recomputes intTime and writes it to the
 * labels. Each recorded span of measured time is added to a persisted counter, and once that
 * reaches intAdsSecondTime seconds an interstitial ad may be shown or offered through the play
 * button. The back key moves the task to the background, needing two presses while the watch is
 * running. Every creation counts as a use, and certain counts open a share or rate dialog.
 */
package com.melrizo.stopwatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    //<editor-fold desc="VARIABLES">
    boolean blnSecond;
    /**
     * True only while the watch is running: set on start, cleared on pause and by allClear. It
     * selects the two-press back behaviour in onKeyDown.
     */
    boolean blnClose;
    /**
     * Starts true, so the first tap on the layout takes the start branch of onClick.
     */
    boolean blnPaused = true;
    /**
     * Elapsed milliseconds, written only by rnnUpdater. It can lag real time by up to one 30 ms
     * tick, and it stays fixed while paused.
     */
    long intTime;
    /**
     * Wall-clock start time, moved forward by the length of every pause so that now minus intInit
     * counts only running time.
     */
    long intInit;
    long intPaused;
    long intNow;
    /**
     * The part of intTime already added to intCheckTimeAds, so that each span of measured time is
     * counted once.
     */
    long intTimeRecord;
    /**
     * Accumulated measured time in milliseconds, loaded from and saved to preferences under
     * clsComun.strShpUsedMinute. It is divided by 1000 before each comparison with
     * intAdsSecondTime.
     */
    long intCheckTimeAds;
    TextView txvnTiempo;
    TextView txvnHora;
    Handler hndTiempo;
    Runnable rnnUpdater;
    LinearLayout lnynMain;
    clsSharedPreferences clsnSharedPreferences;
    ImageView imvnAbout;
    TextView txvnTimeADS;
    ImageView imvnPlayADS;
    /**
     * Ad threshold in seconds: 3600 means one hour of accumulated measured time.
     */
    int intAdsSecondTime = 3600;
    InterstitialAd iadInterstitial;
    //</editor-fold>

    //region INICIALIZACION
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape before the layout is set, so the layout is inflated for that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);

        //Ocultar la barra de estado
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideStatusBar();

        // Counts this creation as a use before the views are found; at the milestone counts it
        // opens a dialog over the screen.
        UserUseTime();

        //<editor-fold desc="CONTROLES EVENTOS">
        imvnAbout = findViewById(R.id.imvLongAy);
        imvnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About opens only while paused or reset; while the watch runs, a toast is shown
                // instead.
                if (!blnPaused){
                    Toast.makeText(MainActivity.this,
                            getResources().getString(R.string.frase_pause_first),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent ittAbout = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(ittAbout);
                    overridePendingTransition(R.anim.open_enter_intent, R.anim.open_exit_intent);
                }
            }
        });
        txvnTimeADS = findViewById(R.id.txvTimeADS);
        imvnPlayADS = findViewById(R.id.imvPlayADS);
        // iadInterstitial stays null until the delayed load in onResume has run, hence the null
        // check before isLoaded.
        imvnPlayADS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Mostrar los anuncios
                if (iadInterstitial != null && iadInterstitial.isLoaded()){
                    iadInterstitial.show();
                } else {
                    Toast.makeText(MainActivity.this,
                            getResources().getString(R.string.para_ads_video_loading),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        //</editor-fold>

        //<editor-fold desc="DECLARACIÓN DE VARIABLES">
        hndTiempo = new Handler();
        txvnTiempo = findViewById(R.id.txvTiempo);
        txvnHora = findViewById(R.id.txvHora);
        lnynMain = findViewById(R.id.lynMain);

        rnnUpdater = new Runnable() {

            @Override
            public void run() {
                // When paused, the runnable neither updates the labels nor reposts itself, and
                // that is how the loop stops after a pause.
                if(!blnPaused){
                    intNow = System.currentTimeMillis();
                    intTime = (intNow - intInit);

                    // Example: intTime 3725042 gives hour 3725042/3600000 = 1, remainder 125042,
                    // minute 2, second 5 and milli 42. The label then reads "02 : 05 . 042" and
                    // the hour label shows 1.
                    int intHour = (int) (intTime / 3600000);
                    int intMinute = (int) (intTime % 3600000) / 60000;
                    int intSecond = (int) (((intTime % 3600000) % 60000) / 1000);
                    int intMilli = (int) (((intTime % 3600000) % 60000) % 1000);

                    String strTime =
                            String.format("%02d", intMinute) + " : " +
                                    String.format("%02d", intSecond) + " . " +
                                    String.format("%03d", intMilli);
                    // The hour label is made visible the first time an hour passes and stays
                    // visible until allClear hides it again.
                    if (intHour >= 1) {
                        if (txvnHora.getVisibility() == View.INVISIBLE)
                            txvnHora.setVisibility(View.VISIBLE);
                        txvnHora.setText(getString(R.string.ext_hour, String.valueOf(intHour)));
                    }
                    txvnTiempo.setText(strTime);

                    // A 30 ms repost gives roughly 33 display updates a second while running.
                    hndTiempo.postDelayed(this, 30);
                }
            }
        };
        //endregion

        intInit = System.currentTimeMillis();
        // intInit and intPaused are set to the same moment, so the first start shift sets intInit
        // to that start. Example: created at 1000 and tapped at 5000, intInit becomes 1000 + (5000
        // − 1000) = 5000, and elapsed time begins at 0.
        intPaused = System.currentTimeMillis();

        txvnTiempo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);

        lnynMain.setOnClickListener(this);
        lnynMain.setOnLongClickListener(this);

        clsnSharedPreferences = new clsSharedPreferences(this);
        // Defaults to 0 on first run. A counter already at or above the threshold shows the play
        // button right away.
        intCheckTimeAds = clsnSharedPreferences.fncReadLong(clsComun.strShpUsedMinute, 0L);
        int intSecond = (int)(intCheckTimeAds / 1000);
        txvnTimeADS.setText(String.valueOf(intSecond));
        if (intSecond >= intAdsSecondTime){
            //Mostrar el botón de los anuncios
            imvnPlayADS.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        hideStatusBar();
        // Schedules the ad load one second after each resume, and each load replaces
        // iadInterstitial with a new object.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //Hacer cargar los anuncios
                LoadInterstitialAds();
            }
        }, 1000);
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        // Called when the user leaves by Home and similar actions; it saves the time counted so
        // far.
        fncRecordAdsOnClose();
        super.onUserLeaveHint();
    }
    /**
     * Adds only the part of intTime not yet counted, then persists the counter. Unlike
     * fncRecordUsedTime, it neither updates the label nor shows an ad.
     */
    private void fncRecordAdsOnClose() {
        //Guardar el tiempo usado
        intCheckTimeAds += (intTime - intTimeRecord);
        //Asignar el valor usado
        intTimeRecord = intTime;
        clsnSharedPreferences.fncWriteLong(clsComun.strShpUsedMinute, intCheckTimeAds);
    }

    /**
     * Any exception during setup is swallowed, which can leave iadInterstitial null or not loaded;
     * both callers check for that.
     */
    private void LoadInterstitialAds() {
        try {
            //<editor-fold desc="ANUNCIOS ADs">
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            iadInterstitial = new InterstitialAd(this);
            iadInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adrAdRequest = new AdRequest.Builder().build();
            iadInterstitial.loadAd(adrAdRequest);
            iadInterstitial.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Requests a new ad whenever loading fails, so loading is retried with no
                    // limit.
                    AdRequest adrAdRequest = new AdRequest.Builder().build();
                    iadInterstitial.loadAd(adrAdRequest);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adrAdRequest = new AdRequest.Builder().build();
                    iadInterstitial.loadAd(adrAdRequest);
                    imvnPlayADS.setVisibility(View.INVISIBLE);
                    // Zeroes only the in-memory counter, so the next hour of measured time starts
                    // counting. The stored value catches up at the next fncWriteLong.
                    intCheckTimeAds = 0;
                }
            });
            //</editor-fold>
        } catch(Exception ex){
            //Se ignoran los errores al cargar los anuncios
        }
    }

    //</editor-fold>

    //region SUBRUTINAS
    private void UserUseTime() {
        clsSharedPreferences clsSharedPreferences = new clsSharedPreferences(getApplicationContext());
        // fncAumentUseTime returns the new count, so the first launch gives 1. The dialog appears
        // only when the count is exactly 100, 1000 or 10000.
        int intUseTimeAumented = clsSharedPreferences.fncAumentUseTime();
        switch (intUseTimeAumented) {
            case 100: case 1000: case 10000: UseTimeAlert(); break;
            default:
                break;
        }
    }
    private void UseTimeAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View dialogView = layoutInflater.inflate(R.layout.dialog_usetime_showmessagepnn, null);
        final Button btnShare = dialogView.findViewById(R.id.btnShare);
        final Button btnRate = dialogView.findViewById(R.id.btnRate);
        final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        builder.setView(dialogView);
        AlertDialog aldNotifyDetail = builder.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        aldNotifyDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aldNotifyDetail.setCanceledOnTouchOutside(true);
        aldNotifyDetail.show();
        //region BOTONES
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareApp();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package in whatever app handles the https link.
                Intent ittRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrizo.stopwatch"));
                startActivity(ittRate);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aldNotifyDetail.cancel();
            }
        });
        //endregion
    }

    private void ShareApp() {
        // Same share intent as on the About screen; any exception is swallowed.
        try {
            Intent ittShare = new Intent(Intent.ACTION_SEND);
            ittShare.setType("text/plain");
            ittShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            ittShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.para_about_share_app) + "https://play.google.com/store/apps/details?id=com.melrizo.stopwatch");
            startActivity(Intent.createChooser(ittShare,
                    getString(R.string.frase_choose_app)));
        } catch(Exception e){
            //No hay una aplicación que pueda compartir esto
        }
    }

    private void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    //endregion

    //<editor-fold desc="FUNCIONES">
    @Override
    public boolean onLongClick(View v) {
        //Hacer lo de Ads
        fncRecordUsedTime();
        // Records the used time before allClear, because allClear zeroes intTime and
        // intTimeRecord. In the other order, the last span would be lost.
        allClear();
        // Returning true consumes the long press, so onClick does not also toggle the watch.
        return true;
    }
    @Override
    public void onClick(View view) {
        if(blnPaused){
            //Si se tiene un tiempo inicial, se debe de restar el tiempo de pausa
            blnClose = true;
            blnSecond = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Mantener la pantalla encendida
            // Moves the start time forward by the pause length. Example: intInit 5000, paused at
            // 8000, resumed at 20000 gives 5000 + 12000 = 17000, so at 21000 intTime is 4000.
            intInit += System.currentTimeMillis() - intPaused;
        } else {
            blnClose = false;
            blnSecond = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Permitir apagar la pantalla
            // Records the pause moment for the next start shift, then adds the span just measured
            // to the ad counter.
            intPaused = System.currentTimeMillis();
            //Hacer lo de Ads
            fncRecordUsedTime();
        }
        blnPaused = !blnPaused;
        // A single post after the toggle: on start it begins the 30 ms loop, and on pause it runs
        // once, sees blnPaused and stops.
        hndTiempo.post(rnnUpdater);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While running, the first back press shows a toast and sets blnSecond; only a
                // second press saves and closes. A tap on the layout resets blnSecond.
                if(blnClose){
                    if(blnSecond){
                        fncRecordAdsOnClose();
                        appClosing();
                        return true;
                    }
                    Toast.makeText(this,
                            getString(R.string.frase_two_time_to_returm),
                            Toast.LENGTH_LONG).show();
                    blnSecond = true;
                    return false;
                }
                // When paused or reset, back closes at once, without saving the counter first.
                appClosing();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    //</editor-fold>

    //<editor-fold desc="SUB-CONTROL">

    private void fncRecordUsedTime() {
        //Guardar el tiempo usado
        intCheckTimeAds += (intTime - intTimeRecord);
        //Asignar el valor usado
        intTimeRecord = intTime;
        // Example: a counter of 3600500 ms gives 3600 s, which meets the threshold, so the ad
        // shows if loaded. The counter is zeroed only in onAdClosed.
        int intSecond = (int)(intCheckTimeAds / 1000);
        txvnTimeADS.setText(String.valueOf(intSecond));
        if (intSecond >= intAdsSecondTime){
            //Mostrar los anuncios
            if (iadInterstitial != null && iadInterstitial.isLoaded())
                iadInterstitial.show();
        }
    }

    private void appClose() {
        allClear();
        // moveTaskToBack(true) sends the task behind other apps without finishing the activity.
        // allClear runs first, so the watch shows zero on return.
        moveTaskToBack(true);
    }
    private void appClosing() {
        appClose();
    }
    /**
     * Puts everything back into the state it has at launch: paused, both time bases at the current
     * moment, labels reset and the screen allowed to turn off.
     */
    private void allClear() {
        blnClose = false;
        blnPaused = true;
        blnSecond = false;
        intInit = System.currentTimeMillis();
        intPaused = System.currentTimeMillis();
        txvnTiempo.setText("00 : 00 . 000");
        intTime = 0;
        intTimeRecord = 0;
        txvnHora.setVisibility(View.INVISIBLE);
        txvnHora.setText("0");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    //endregion
}
