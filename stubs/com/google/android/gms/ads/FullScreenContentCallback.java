/*
 * Stand-in for Google Mobile Ads' full-screen ad callback; the app overrides what it needs.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdDismissedFullScreenContent() {}

	public void onAdFailedToShowFullScreenContent(AdError adError) {}

	public void onAdShowedFullScreenContent() {}
}
