// Stand-in for the ad service, which cannot be had here: it shows no ad.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * Keeps nothing, unlike the real builder, whose request carries targeting and test-device
		 * settings.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
