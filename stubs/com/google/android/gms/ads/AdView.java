// Stand-in for the ad service, which cannot be had here: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The size is ignored here; the real AdView needs a size set before it loads.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only stores the request for the test to read; the real view fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
		request = null;
	}
}
