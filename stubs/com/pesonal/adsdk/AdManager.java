/*
 * Stand-in for the ad SDK's AdManager, which no registry serves. It serves no ad: every native,
 * banner, app-open and resume request reports onAdFailed() and leaves its container as it is, and
 * an interstitial reports onAdClosed() at once, so the screen that waits for it still opens.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public static final String nativeAdPlacement = "native";
    public static final String nativeAdType = "native_type";
    public static final String appOpenAdPlacement = "app_open";
    public static final String resumeAdType = "resume";

    private static AdManager instance;

    public interface AdCallback {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface NativeAdListener extends AdCallback {
    }

    public interface AppOpenAdListener extends AdCallback {
    }

    public interface ResumeAdListener extends AdCallback {
    }

    public interface InterstitialCloseListener {
        void onAdClosed();
    }

    public interface InterstitialListener extends InterstitialCloseListener {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showNativeAd(Activity activity, ViewGroup container, AdCallback listener, String placement) {
        listener.onAdFailed();
    }

    public void showNativeBanner(Activity activity, ViewGroup container, NativeAdListener listener, String placement) {
        listener.onAdFailed();
    }

    public void showAppOpenAd(Activity activity, AppOpenAdListener listener, String placement) {
        listener.onAdFailed();
    }

    public void showResumeAd(Activity activity, ResumeAdListener listener, String placement) {
        listener.onAdFailed();
    }

    public void showInterstitialAd(Activity activity, InterstitialCloseListener listener) {
        listener.onAdClosed();
    }
}
