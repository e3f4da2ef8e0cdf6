// Stand-in for the ad service, which cannot be had here: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Only stores the request; nothing is fetched and no load callback fires, unlike the real
	 * class.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/**
	 * True as soon as loadAd has been called, whereas the real class is true only after an ad has
	 * finished loading.
	 */
	public boolean isLoaded() {
		return request != null;
	}

	/** Shows nothing: the ad is closed at once. */
	public void show() {
		request = null;
		if (listener != null)
			listener.onAdClosed();
	}
}
