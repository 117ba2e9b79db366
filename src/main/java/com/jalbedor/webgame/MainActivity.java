/*
 * Hosts the game page, a bundled HTML file loaded into a WebView, behind a loading panel. If the
 * page itself fails, that panel turns into a retry panel. When the page finishes without error,
 * the activity shows the web layout, asks AdManage for a native ad in flAd and starts a timer.
 * Each tick passes through mHandler to the main thread, which shows an interstitial and swaps in a
 * fresh native ad. isError links the WebView callbacks with the retry button, and onDestroy stops
 * the timer and releases the native ad.
 */
package com.jalbedor.webgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.webgame.base.BaseActivity;
import com.jalbedor.webgame.utils.NetUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private WebView webView;

    private LinearLayout llLoad;

    private LinearLayout llAnewLoad;

    private LinearLayout llWeb;

    private ProgressBar pbLoad;

    private TextView tvLoading;

    private FrameLayout flAd;

    /**
     * The initializer runs when the activity object is built; it only keeps the reference, which
     * is used as a Context once the activity is live.
     */
    private Context mContext = MainActivity.this;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindView() {
    }

    /**
     * Set by an error of the page itself and cleared only by the retry button. While it is true,
     * onPageFinished keeps the loading panel up and starts no ads or timer.
     */
    private boolean isError = false;

    private Timer timer;

    @Override
    public void initView() {
        // Runs before any view lookup, so AdManage holds a context before the page can finish and
        // request ads.
        AdManage.getInstance().init(mContext);
        webView = findViewById(R.id.web_view);
        llLoad = findViewById(R.id.ll_load);
        llAnewLoad = findViewById(R.id.ll_anew_load);
        llWeb = findViewById(R.id.ll_web);
        pbLoad = findViewById(R.id.pb_load);
        tvLoading = findViewById(R.id.tv_loading);
        flAd = findViewById(R.id.fl_ad);
        //要使HTML页面可以正常加载，启用JavaScript支持
        WebSettings webSets = webView.getSettings();

        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen.
        webSets.setUseWideViewPort(true);
        webSets.setLoadWithOverviewMode(true);
        webSets.setJavaScriptEnabled(true);
        webSets.setAllowFileAccess(true);
        try {
            //获取assets脚本权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Found by reflection and called on API 16 and above, so scripts in file-URL pages
                // may reach content of any origin. Each reflection failure is only printed, and
                // the page still loads.
                Method m = webSets.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) m.invoke(webSets, true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i("mubai", "html加载:" + newProgress);
                // Progress runs from 0 to 100 and drives pbLoad directly.
                pbLoad.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("mubai", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("mubai", "onPageFinished");
                if (!isError) {
                    webView.setVisibility(View.VISIBLE);
                    llWeb.setVisibility(View.VISIBLE);
                    llLoad.setVisibility(View.GONE);
                    // Requested on every clean finish, including the one that follows a retry's
                    // reload.
                    AdManage.showNativeAd(MainActivity.this, flAd, R.layout.ad_native_small);
                    // The first tick comes at 30 s and later ticks every 60 s, so at 30 s, 90 s,
                    // 150 s and so on. Ticks run on the timer's own thread, so they only post a
                    // message, and mHandler does the view work. A later finish replaces the timer.
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            // what 0 is the only code that mHandler acts on.
                            message.what = 0;
                            mHandler.sendMessage(message);
                        }
                    }, 30000, 60000);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("mubai", "onReceivedError");
                // A failed image or script of the page does not stop the page from showing.
                if (!request.isForMainFrame()) return;
                // Hides the loading views and shows the retry panel. If onPageFinished follows for
                // the failed page, isError keeps it from revealing the web layout.
                isError = true;
                pbLoad.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);
                llAnewLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.i("mubai", "onReceivedSslError");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.i("mubai", "onReceivedHttpError");
            }
        });

        webView.loadUrl("file:///android_asset/index.html");
        llAnewLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network status of 1 shows the not_network toast and leaves the retry panel up
                // without reloading.
                if (NetUtils.getNetWorkStart(mContext) == 1) {
                    Toast.makeText(mContext, R.string.not_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared before the reload so the next onPageFinished can reveal the page; a new
                // main-frame error sets it again.
                isError = false;
                webView.reload();
                pbLoad.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.VISIBLE);
                llAnewLoad.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The timer is still null if the page never finished cleanly.
        if (timer != null) {
            timer.cancel();
        }
        // Releases the native ad, whose loader and view were built with this activity.
        AdManage.getInstance().onDestoryNativeAd();
        super.onDestroy();
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it, here the main thread
     * during activity construction, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // AdManage skips the interstitial while an earlier one is still open, but the
                // native ad is still destroyed and reloaded on every tick.
                AdManage.showInterstitialAd(MainActivity.this);
                AdManage.getInstance().onDestoryNativeAd();
                AdManage.showNativeAd(MainActivity.this, flAd, R.layout.ad_native_small);
            }
        }
    };
}
