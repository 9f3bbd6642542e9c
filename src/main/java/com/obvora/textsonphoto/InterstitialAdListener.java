package com.obvora.textsonphoto;

import com.google.android.gms.ads.AdListener;
import com.lorritia.common.log.LogUtil;

/**
 * Hears when the application's preloaded interstitial is ready to be shown.
 */
public class InterstitialAdListener extends AdListener {

	private final SimpleApplication application;

	public InterstitialAdListener(SimpleApplication application) {
		this.application = application;
	}

	@Override
	public void onAdLoaded() {
		LogUtil.i(application.getPackageName(), "interstitial loaded");
	}
}
