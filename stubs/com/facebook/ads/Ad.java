// Stand-in for the ad SDK's Ad: no ad service can be reached here.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy().
 */
public interface Ad {
}
