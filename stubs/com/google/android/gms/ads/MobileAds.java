// Stand-in for Google's mobile ads SDK, which no registry here serves. There is no ad service:
// initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context cntContext, String strAppId) {
    }
}
