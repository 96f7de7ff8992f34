// Stand-in for the ad SDK's AdView: the ad service is not rebuilt here. See README.md.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A layout view that shows no ad. It never receives one, so a listener set on it is told at once
 * that no ad came (NO_FILL) and the screen can show its own banner instead.
 */
public class AdView extends View implements Ad {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		// The real SDK only stores the listener; this reports NO_FILL at once.
		listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
