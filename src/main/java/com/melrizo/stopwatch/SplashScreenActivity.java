/*
 * Shows a splash layout in immersive fullscreen, starts the logo animation, and after 500 ms
 * starts MainActivity with a fade transition.
 */
package com.melrizo.stopwatch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Ocultar barra de notificaciones
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);

        //Iniciar la animacion del logo
        ImageView imvMelriZo = findViewById(R.id.imvMelriZo);
        Animation anmAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anm_splash_animation);
        imvMelriZo.startAnimation(anmAnimation);

        // The delay is counted from creation, so an animation longer than 500 ms is cut off when
        // the activity finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent ittMain = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(ittMain);
                overridePendingTransition(R.anim.intent_fade_in, R.anim.intent_fade_out);
                // Finishing the splash removes it from the back stack, so back from MainActivity
                // does not return here.
                finish();
            } },500);
    }
}
