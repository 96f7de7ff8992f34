// Stand-in for the ad SDK's Ad type: the ad service is not rebuilt here. See README.md.
package com.google.ads;

/** An ad that reports to an AdListener. */
public interface Ad {
}
