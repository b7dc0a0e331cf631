/*
 * Shows the About screen, where five images act as buttons: leave the screen, share the app, open
 * a Facebook group, open the imvMelriZo link and open a Facebook page. All five go through one
 * click listener that branches on the view id. subHideStatusBar keeps the window in immersive
 * fullscreen; it runs at creation, after every click and whenever the window regains focus. For
 * ten seconds a CountDownTimer blinks a hint icon over the imvMelriZo and imvFacebook images in
 * turn, stepping the intShow field on each tick. Leaving, by the back key or the back image,
 * always goes through subReturnActivityWithAnimation.
 */
package com.melrizo.stopwatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    //<editor-fold desc="VARIABLES">
    ImageView imvnBack;
    ImageView imvnShare;
    ImageView imvnReport;
    ImageView imvnMelriZo;
    ImageView imvnFacebook;
    /**
     * Phase of the hint blink, kept in 0..3: each timer tick reads it and then advances it,
     * wrapping 3 back to 0. It is a field so the value survives from one tick to the next.
     */
    int intShow = 0;
    //</editor-fold>

    //<editor-fold desc="CONTROLES EVENTOS">
    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        Intent ittBrowser;
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imvMelriZo:
                    Toast.makeText(AboutActivity.this,
                            getResources().getString(R.string.creator_info),
                            Toast.LENGTH_LONG).show();
                    // The link comes from a string resource and opens in whatever app handles
                    // ACTION_VIEW for it. The toast is queued first, so it shows over that app.
                    ittBrowser = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.ext_melrizo_app_link)));
                    startActivity(ittBrowser);
                    break;
                case R.id.imvFacebook:  //Ir a la página de Facebook
                    // Tries the fb: URI first. If no installed app handles it, startActivity
                    // throws ActivityNotFoundException, and the catch opens the https address of
                    // the page instead.
                    try {
                        Intent ittUrl = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("fb://page/000000000000000?referrer=app_link"));
                        startActivity(ittUrl);
                    } catch(Exception e){
                        Intent ittUrl = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/example.developer"));
                        startActivity(ittUrl);
                    }
                    break;
                case R.id.imvReport:
                    Toast.makeText(AboutActivity.this,
                            getResources().getString(R.string.para_report_in_facebook_group),
                            Toast.LENGTH_LONG).show();
                    // Same two-step pattern as the page link: the app-specific URI first, then the
                    // plain https group address if starting the first one throws.
                    try {
                        Intent ittUrl = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/groups/000000000000000"));
                        startActivity(ittUrl);
                    } catch(Exception e){
                        Intent ittUrl = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/groups/000000000000000"));
                        startActivity(ittUrl);
                    }
                    break;
                case R.id.imvShare: subShareApp(); break;
                case R.id.imvBack: subReturnActivityWithAnimation(); break;
                default: break;
            }
            // Runs after every branch, including back, so the system bars are hidden again if the
            // tap or a toast brought them back.
            subHideStatusBar();
        }
    };
    //</editor-fold>

    //<editor-fold desc="INICIALIZACION">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // getSupportActionBar returns null when the theme has no action bar; the whole setup block
        // is then skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Habilitamos el botón para ir hacia arriba
            actionBar.setLogo(R.mipmap.ic_melrizo);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(getString(R.string.creator_info));
            actionBar.setTitle(getString(R.string.char_about));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_up);
        }

        //Ocultar la barra de estado
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Color negro para la barra de navegación
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBlack));
        subHideStatusBar();

        // These lookups must follow setContentView, because before the layout is set findViewById
        // finds nothing and the setOnClickListener calls below would throw.
        imvnBack = findViewById(R.id.imvBack);
        imvnShare = findViewById(R.id.imvShare);
        imvnReport = findViewById(R.id.imvReport);
        imvnMelriZo = findViewById(R.id.imvMelriZo);
        imvnFacebook = findViewById(R.id.imvFacebook);

        imvnMelriZo.setOnClickListener(lvwnOnClick);
        imvnBack.setOnClickListener(lvwnOnClick);
        imvnShare.setOnClickListener(lvwnOnClick);
        imvnReport.setOnClickListener(lvwnOnClick);
        imvnFacebook.setOnClickListener(lvwnOnClick);

        //region ANIMACION DE APARECER Y DESAPARECER EL ICONO
        new CountDownTimer(10000, 500) {
            // Both images are cleared at the start of every tick, so at most one hint icon is
            // visible at a time. Phases 1 and 3 therefore leave both blank.
            @Override public void onTick(long millisUntilFinished) {
                imvnMelriZo.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);
                // One tick is 500 ms, giving a four-tick cycle: hint on MelriZo, blank, hint on
                // Facebook, blank. Over 10000 ms that is about 20 ticks, or five cycles.
                switch (intShow){
                    case 0: imvnMelriZo.setImageDrawable(getResources().getDrawable(R.drawable.ic_click)); break;
                    case 1: break;
                    case 2: imvnFacebook.setImageDrawable(getResources().getDrawable(R.drawable.ic_click)); break;
                    case 3: break;
                }
                intShow++;
                // Wraps the phase, for example 3 becomes 4 and then 0, so the next tick starts the
                // cycle again on imvMelriZo.
                if(intShow > 3) intShow = 0;
            }

            // Clears both images at the end, whichever phase was showing, so no hint stays on
            // screen after ten seconds. intShow is not reset here.
            @Override public void onFinish() {
                imvnMelriZo.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);
            }
        }.start();
        //endregion
    }
    //</editor-fold>

    //<editor-fold desc="SUBRUTINAS">
    private void subReturnActivityWithAnimation() {
        //Regresar a la página anterior
        finish();
        //Animación de regreso a las ventanas
        overridePendingTransition(R.anim.close_enter_intent, R.anim.close_exit_intent);
    }
    //</editor-fold>

    //<editor-fold desc="FUNCIONES">
    /**
     * Answer to onWindowFocusChanged(boolean hasFocus)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus, for example after the notification shade or another app, is the point
        // where the immersive flags are re-applied.
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            subHideStatusBar();
        }
    }
    //</editor-fold>

    //<editor-fold desc="EVENTOS">
    /**
     * Answer to onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The hardware back key takes the same finish-and-animate path as the on-screen back
        // image, so both leave with the close transition.
        subReturnActivityWithAnimation();
    }
    /**
     * Answer to onCreateOptionsMenu(Menu menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater minInflater = getMenuInflater();
        // The about_menu resource is inflated into the given menu. The method then returns the
        // superclass result, which decides whether the menu is displayed.
        minInflater.inflate(R.menu.about_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //</editor-fold>

    //<editor-fold desc="SUB-CONTROL">
    private void subHideStatusBar() {
        View decorView = getWindow().getDecorView();
        // The LAYOUT flags let content extend behind the bars, and the HIDE and FULLSCREEN flags
        // hide the navigation and status bars. IMMERSIVE keeps them hidden until the user swipes
        // from an edge, after which they stay visible until this method runs again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }
    private void subShareApp(){
        // Sends plain text: the app name as the subject, and the share message followed by the
        // store address as the body. It goes through a chooser, and any exception is swallowed, so
        // a failure leaves the screen unchanged.
        try {
            Intent ittShare = new Intent(Intent.ACTION_SEND);
            ittShare.setType("text/plain");
            ittShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            ittShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.para_about_share_app)+
                    "https://play.google.com/store/apps/details?id=com.melrizo.stopwatch");
            startActivity(Intent.createChooser(ittShare,
                    getString(R.string.frase_choose_app)));
        } catch(Exception e){
            //No hay una aplicación que pueda abrir esta página
        }
    }
    //</editor-fold>
}
