/*
 * Sets up the process: MultiDex, Umeng analytics with the app's channel, and the AppLovin SDK with
 * MAX mediation. Once the SDK reports it is initialized, an app-open ad manager is created that
 * watches the process lifecycle. The manager tries an app-open ad when the app comes to the
 * foreground, at most once per 30 seconds, and reloads after each show. The splash screen calls
 * showAdIfAvailable and learns through OnShowAdCompleteListener when to move on, at once if the
 * manager does not exist yet.
 */
package com.jalbedor.webgame;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    private ExampleAppOpenManager appOpenManager;

    private String UMENGID = "YOUR_UMENG_APPKEY";

    /**
     * appOpenManager is set only inside the SDK init callback, so until then the listener runs at
     * once and the caller goes on without an ad.
     */
    public void showAdIfAvailable(final OnShowAdCompleteListener listener) {
        if (appOpenManager != null) {
            appOpenManager.showAdIfReady(listener);
        }else{
            listener.onShowAdComplete();
        }
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/jalbedor/webgame/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        String channel = AnalyticsConfig.getChannel(this);
        // preInit comes before init with the same app key and channel.
        UMConfigure.preInit(this, UMENGID, channel);

        UMConfigure.setProcessEvent(true);
        UMConfigure.init(this, UMENGID, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //日志信息开关  true：打印  关闭 ：false
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setCatchUncaughtExceptions(true);

        //Applovin初始化
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The manager is created in the callback, so its first loadAd runs only after the SDK has
        // initialized.
        AppLovinSdk.getInstance(this).initializeSdk(configuration -> {
            appOpenManager = new ExampleAppOpenManager(MyApplication.this);
        });
    }

    public class ExampleAppOpenManager implements LifecycleObserver, MaxAdListener {

        private final MaxAppOpenAd appOpenAd;

        private final Context context;

        /**
         * True when the next ON_START may try an app-open ad. It is cleared when one is tried and
         * set again by the 30-second timer.
         */
        private boolean isShowAd = true;

        private CountDownTimer timer;

        /**
         * The splash overload sets it and the foreground overload clears it, so the hidden and
         * display-failure callbacks resume the splash only for an ad the splash asked for.
         */
        private OnShowAdCompleteListener listener;

        public ExampleAppOpenManager(Context context) {
            // Observes the whole process: ON_START arrives when the app as a whole comes to the
            // foreground, not once per activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            this.context = context;
            appOpenAd = new MaxAppOpenAd(AdManage.AD_APP_OPEN_UNIT_ID, context);
            appOpenAd.setListener(this);
            appOpenAd.loadAd();

            // Re-allows the app open ad 30 seconds after it was last requested
            timer = new CountDownTimer(30 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isShowAd = true;
                }
            };
            Log.i("applovinLogs", "loadAd");
        }

        /**
         * Foreground path: shows a ready ad or starts a load for next time, and does nothing while
         * the SDK is not initialized.
         */
        private void showAdIfReady(){
            listener = null;
            if (appOpenAd == null
                    || !AppLovinSdk.getInstance( context ).isInitialized()) {
                return;
            }
            if (appOpenAd.isReady()) {
                appOpenAd.showAd();
            }else {
                appOpenAd.loadAd();
            }
        }

        /**
         * Splash path: the listener is called at once unless an ad is actually shown, and then
         * onAdHidden or onAdDisplayFailed calls it later. A load started here only readies an ad
         * for a later call, since onAdLoaded just logs.
         */
        private void showAdIfReady(final OnShowAdCompleteListener listener){
            this.listener = listener;
            if (appOpenAd == null
                    || !AppLovinSdk.getInstance( context ).isInitialized()) {
                if (this.listener!=null){
                    listener.onShowAdComplete();
                }
                return;
            }
            if (appOpenAd.isReady()) {
                appOpenAd.showAd();
            }else {
                if (this.listener!=null){
                    listener.onShowAdComplete();
                }
                appOpenAd.loadAd();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        protected void onStart() {
            Log.i("applovinLogs", "onStart："+isShowAd);
            // For example, coming to the foreground at 0 s shows or loads an ad and blocks further
            // tries. Returning at 20 s shows nothing, and returning after 30 s tries again.
            if (isShowAd) {
                Log.i("applovinLogs", "showAdIfReady");
                showAdIfReady();
                if (timer!=null) {
                    isShowAd = false;
                    timer.start();
                }
            }
        }


        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i("applovinLogs", "onAdLoaded");

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.i("applovinLogs", "onAdLoadFailed:"+maxError.getCode()+" "+maxError.getMessage());

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i("applovinLogs", "onAdDisplayed");
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i("applovinLogs", "onAdClicked");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i("applovinLogs", "onAdHidden");
            if (listener!=null){
                listener.onShowAdComplete();
            }
            // Reloads so the next foreground or splash call can find an ad ready.
            appOpenAd.loadAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.i("applovinLogs", "onAdDisplayFailed:"+maxError.getCode()+" "+maxError.getMessage());
            if (listener!=null){
                listener.onShowAdComplete();
            }
            appOpenAd.loadAd();
        }
    }


}
