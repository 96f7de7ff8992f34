// Stand-in for the ad SDK's AdListener: the ad service is not rebuilt here. See README.md.
package com.google.ads;

/** The callbacks an ad view sends to the screen that shows it. */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
