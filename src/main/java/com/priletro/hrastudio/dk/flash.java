package com.priletro.hrastudio.dk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import belajar.hra.com.ayoo_mengaji.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash screen that opens MainActivity, either after the interstitial or directly.
 */
public class flash extends AppCompatActivity {
    InterstitialAd interstitialAd;
    Handler handler = new Handler();
    private void openMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        interstitialAd =  new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The main screen is also opened from this listener override.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                super.onAdClosed();
                openMainActivity();
            }
        });

        // After 4000 ms, shows the interstitial if it is loaded, otherwise opens MainActivity at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    openMainActivity();
                }
            }
        }, 4000);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The splash finishes as soon as anything covers it, so Back never returns to it, and its
        // pending timer is dropped so nothing opens from the background.
        finish();
        handler.removeCallbacksAndMessages(null);
    }
}
