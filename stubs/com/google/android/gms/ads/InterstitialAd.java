// Stand-in for Google's mobile ads SDK, with no network: a load completes later on the main
// thread, and a loaded ad that is shown is used up and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler hndMain = new Handler(Looper.getMainLooper());
    private AdListener adlListener = new AdListener();
    private boolean blnLoaded;

    public InterstitialAd(Context cntContext) {
    }

    public void setAdUnitId(String strAdUnitId) {
    }

    public void setAdListener(AdListener adlSetListener) {
        adlListener = adlSetListener;
    }

    public void loadAd(AdRequest adrRequest) {
        hndMain.post(new Runnable() {
            public void run() {
                blnLoaded = true;
                adlListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return blnLoaded;
    }

    public void show() {
        if (blnLoaded) {
            blnLoaded = false;
            adlListener.onAdClosed();
        }
    }
}
