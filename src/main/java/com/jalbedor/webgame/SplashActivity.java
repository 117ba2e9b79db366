/*
 * Splash screen that waits five seconds, then asks MyApplication for an app-open ad. It opens
 * MainActivity once that ad is dismissed, fails to display, or is not available.
 * showInterstitialAd is another route: it loads an interstitial and moves on to MainActivity when
 * the ad is hidden or fails to load or display.
 */
package com.jalbedor.webgame;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;
import com.jalbedor.webgame.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void bindView() {

    }

    /**
     * Countdown length in seconds; createTimer turns 5 into 5000 ms, with a tick every 1000 ms.
     */
    private static final long COUNTER_TIME = 5;

    private long secondsRemaining;

    private CountDownTimer countDownTimer;

    @Override
    public void initView() {

        createTimer(COUNTER_TIME);

    }

    private void createTimer(long seconds) {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4200 ms left gives 4 + 1 = 5, and 900 ms left gives
                // 0 + 1 = 1.
                secondsRemaining = ((millisUntilFinished / 1000) + 1);
            }

            @Override
            public void onFinish() {

                // The listener below may run at once or only after the app-open ad closes; either
                // way it ends the splash through startMainActivity.
                secondsRemaining = 0;
                ((MyApplication) getApplication())
                        .showAdIfAvailable(
                                new MyApplication.OnShowAdCompleteListener() {
                                    @Override
                                    public void onShowAdComplete() {
                                        startMainActivity();
                                    }
                                });
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash that is left before the countdown ends opens nothing.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /** Start the MainActivity. */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalbedor/webgame/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        startActivity(intent);
        // finish takes the splash off the back stack, so pressing Back in MainActivity does not
        // return here.
        finish();
    }


    public void showInterstitialAd() {
        Log.d("applovinLogs", "showInterstitialAd");
        // The local ad is captured by the listener and shown from onAdLoaded as soon as it is
        // ready.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd( AdManage.AD_INTERSTITIAL_UNIT_ID, this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("applovinLogs", "onAdLoaded:"+ad.getNetworkName());
                if ( interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d("applovinLogs", "onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Each ending callback (hidden, load failed, display failed) moves on, so the
                // splash also leaves when no ad can be shown.
                SplashActivity.this.startMainActivity();
                Log.d("applovinLogs", "onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("applovinLogs", "onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                SplashActivity.this.startMainActivity();
                Log.d("applovinLogs", "onAdLoadFailed:"+error.getCode()+" "+error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                SplashActivity.this.startMainActivity();
                Log.d("applovinLogs", "onAdDisplayFailed:"+error.getCode()+" "+error.getMessage());
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                Log.d("applovinLogs", "onAdRevenuePaid:"+ad.getAdReviewCreativeId());
            }
        });
        interstitialAd.loadAd();

    }

}
