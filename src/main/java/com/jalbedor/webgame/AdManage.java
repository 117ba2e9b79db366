/*
 * Loads AppLovin MAX ads and places them for the app. Interstitials are shown as soon as they
 * load. A banner fills a given FrameLayout once it loads. A native ad is rendered into a layout
 * resource and swapped into a given container. All ad state is static, so every caller shares one
 * interstitial gate and one current native ad, loader and view. MainActivity therefore calls
 * onDestoryNativeAd before each new showNativeAd, because showNativeAd replaces the static loader
 * and view. The instance from getInstance only keeps the context given to init.
 */
package com.jalbedor.webgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;

public class AdManage {

    /**
     * Ad unit ids handed to the MAX constructors. MyApplication's app-open manager reads the
     * app-open id, and SplashActivity also reads the interstitial id.
     */
    public static final String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String AD_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String AD_NATIVE_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    public static final String AD_APP_OPEN_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    private Context mContext = null;

    private static AdManage mInstace = null;
    private static MaxInterstitialAd interstitialAd;
    /**
     * Lets only one interstitial request run at a time. It is cleared when a request starts and
     * set again when the ad is hidden or fails to load or display. While it is false,
     * showInterstitialAd returns at once, so a timer tick during a showing ad starts nothing.
     */
    private static boolean isShow = true;
    private static MaxAd nativeAd;
    private static MaxNativeAdLoader nativeAdLoader;
    private static MaxNativeAdView nativeAdView;


    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static AdManage getInstance() {
        if (mInstace == null) {
            mInstace = new AdManage();
        }
        return mInstace;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
    }

    public static void showInterstitialAd(Activity activity) {
        Log.d("applovinLogs", "showInterstitialAd");
        if (!isShow) return;
        isShow = false;
        // A new MaxInterstitialAd is made per request and kept in the static field, so the
        // listener below checks and shows that same ad.
        interstitialAd = new MaxInterstitialAd(AD_INTERSTITIAL_UNIT_ID, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("applovinLogs", "onAdLoaded:" + ad.getNetworkName());
                // The ad is shown straight from the load callback, so it appears as soon as a
                // network returns one instead of being kept for later.
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d("applovinLogs", "onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The gate reopens only here and in the two failure callbacks, so the next request
                // waits until the user closes the current ad.
                isShow = true;
                Log.d("applovinLogs", "onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("applovinLogs", "onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                isShow = true;
                Log.d("applovinLogs", "onAdLoadFailed:" + error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                isShow = true;
                Log.d("applovinLogs", "onAdDisplayFailed:" + error.getCode() + " " + error.getMessage());
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Log.d("applovinLogs", "onAdRevenuePaid:" + ad.getAdReviewCreativeId());
            }
        });
        interstitialAd.loadAd();

    }

    /**
     * Builds a new banner view on each call and puts it into adLayout only after a successful
     * load, so the container keeps its old content until then.
     */
    public static void showBannerAd(MainActivity activity,FrameLayout adLayout) {
        Log.d("applovinLogs", "showBannerAd");

        MaxAdView adView = new MaxAdView(AD_BANNER_UNIT_ID, activity);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Banner height is 90 dp on tablets and 50 dp otherwise, converted to pixels for the
        // layout params; for example, 50 dp at density 3.0 gives 150 px.
        int heightDp = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.d("applovinLogs", "onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.d("applovinLogs", "onAdCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("applovinLogs", "onAdLoaded");
                // Clearing first replaces any banner from an earlier call. It also covers a repeat
                // callback with the same adView, which ViewGroup.addView rejects while the view
                // still has a parent.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d("applovinLogs", "onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d("applovinLogs", "onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("applovinLogs", "onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("applovinLogs", "onAdLoadFailed:" + error.getCode() + " " + error.getMessage());
                // Starts another load straight away; there is no delay or retry count.
                adView.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.d("applovinLogs", "onAdDisplayFailed:" + error.getCode() + " " + error.getMessage());
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
        }});
        adView.loadAd();


    }

    public static void showNativeAd(Activity activity, FrameLayout layout, int resId) {
        Log.d("applovinLogs", "showNativeAd");

        // resId must name a layout that contains the five view ids bound here. The binder maps the
        // ad's title, body, icon, media and call-to-action onto those views.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(resId)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        // The view is built once per call and passed to loadAd, and the loader renders the loaded
        // ad into it. It is static so the load callback can add it to the layout.
        nativeAdView = new MaxNativeAdView(binder, activity);

        nativeAdLoader = new MaxNativeAdLoader(AD_NATIVE_UNIT_ID, activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                Log.d("applovinLogs", "onNativeAdLoaded");
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                layout.removeAllViews();
                // The callback parameter with the same name hides the static field, so the field
                // is reached through the class name here.
                layout.addView(AdManage.nativeAdView);

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d("applovinLogs", "onNativeAdLoadFailed:" + error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                Log.d("applovinLogs", "onNativeAdClicked");
            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                Log.d("applovinLogs", "onNativeAdExpired");
            }
        });
        nativeAdLoader.loadAd(nativeAdView);
    }

    /**
     * Destroys the current native ad, then the loader itself. nativeAd is set to null so a repeat
     * call skips the first step, but nativeAdLoader keeps the destroyed loader until the next
     * showNativeAd replaces it.
     */
    public void onDestoryNativeAd() {
        // Cleanup any resources before the activity is destroyed
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }
}
