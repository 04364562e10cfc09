/*
 * Stand-in for the Google Mobile Ads banner: an ad service is not rebuilt here. It never loads
 * an ad; in a layout it is a plain grey strip with the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF000000);
		setBackgroundColor(0xFF9E9E9E);
	}

	/**
	 * Does nothing, so no AdListener call ever follows, whereas the library reports load or
	 * failure.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
