/*
 * Stand-in for the Mobile Ads full-screen load callback, which no registry serves here.
 */
package fullscreenads;

public abstract class FullScreenAdLoadCallback {
    public void onAdLoaded(FullScreenAd ad) {
    }
}
