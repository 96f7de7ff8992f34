// Stand-in for the ad SDK's AdRequest: the ad service is not rebuilt here. See README.md.
package com.google.ads;

/** Only its error codes are used. */
public class AdRequest {

	/**
	 * The real ErrorCode also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		/** The server had no ad to give. */
		NO_FILL
	}
}
