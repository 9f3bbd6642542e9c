/*
 * At startup, stores the application in a static field, records the screen width and height in
 * Constant, sets the log mode and starts loading one interstitial ad.
 */
package com.obvora.textsonphoto;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obvora.textsonphoto.base.Config;
import com.obvora.textsonphoto.base.Constant;
import com.lorritia.common.PhoneUtils;
import com.lorritia.common.log.LogUtil;

public class SimpleApplication extends Application {

    /**
     * Set in onCreate; instance() returns null before that.
     */
    private static SimpleApplication appInstance;

    public static SimpleApplication instance(){
        return appInstance;
    }

	private InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        Constant.SCREEN_WIDTH = PhoneUtils.getScreenWithHeight(this).x;
        Constant.SCREEN_HEIGHT = PhoneUtils.getScreenWithHeight(this).y;
        LogUtil.setCurrentMode(Config.CURRENT_MODE);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(this));
    }

    /**
     * Shows the ad only once it has loaded; calls made before that do nothing.
     */
    public void showInterstitialAd(){
        if(null != interstitialAd && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }
}
