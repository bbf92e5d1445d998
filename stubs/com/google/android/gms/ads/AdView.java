/*
 * Stand-in for Google Mobile Ads' banner view (not served to this build): a plain empty View that
 * shows no ad. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {}

	public void loadAd(AdRequest adRequest) {}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
