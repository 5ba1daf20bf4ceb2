package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's set-up: there is no ad network here, so there is nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
