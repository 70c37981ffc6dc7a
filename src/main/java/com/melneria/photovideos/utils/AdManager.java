/*
 * Wraps one interstitial ad: the constructor reads the unit id from resources and starts loading,
 * showAd shows it only when loaded and otherwise requests one, and resume requests one when none
 * is loaded. After destroy drops the reference, every method does nothing.
 */
package com.melneria.photovideos.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melneria.photovideos.R;

public class AdManager {

    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        loadAd();
    }

    public void loadAd() {
        // Skips the request when an ad is already loaded, so repeated calls do not replace one
        // waiting to be shown.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }

    public void resume() {
        loadAd();
    }

    public void destroy() {
        interstitialAd = null;
    }
}
