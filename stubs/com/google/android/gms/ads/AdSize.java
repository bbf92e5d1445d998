/*
 * Stand-in for Google Mobile Ads' banner size: an anchored adaptive banner as wide as asked.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	private final int width;

	private AdSize(int width) {
		this.width = width;
	}

	/** @param width the banner width in dp */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width);
	}

	public int getWidth() {
		return width;
	}
}
