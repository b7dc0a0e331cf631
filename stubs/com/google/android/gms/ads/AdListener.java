// Stand-in for Google's mobile ads SDK: the callbacks an interstitial ad gives.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
    public void onAdFailedToLoad(int intErrorCode) {
    }
    public void onAdClosed() {
    }
}
