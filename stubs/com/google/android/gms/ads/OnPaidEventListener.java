/* Stand-in for the ad SDK (not served): only the members the app calls, no ads are fetched. */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
