/*
 * Starts the app as a launcher would and walks it through its screens for a person to inspect. It
 * resolves the launch intent from the package manager, launches that activity, and waits past the
 * splash delay. It then launches whatever activity the splash started. The WebView's chrome and
 * web clients are called directly to report progress and a finished page, because the shadow
 * engine only records the URL. Each screen's view tree is printed and saved as a PNG, and at the
 * end the log lines from the app's tags are printed.
 */
package com.jalbedor.webgame;

import static com.jalbedor.webgame.TestHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.util.Set;

/**
 * The start (README): plays Android, the app's host. Robolectric has created the manifest's
 * Application; this creates its providers, launches the launcher activity, lets time run and
 * delivers the WebView engine's events for the asset page. Prints each screen and saves it as a
 * PNG under target/. Surefire runs it only when named: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Only log lines whose tag is in this set are printed at the end.
     */
    private static final Set<String> APP_TAGS = Set.of("applovinLogs", "mubai", "SafeDK", "AdStandIn");

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Resolving the launcher intent from the package manager makes the run follow the manifest
        // rather than a hard-coded activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(launch);
        show(splash, "splash");

        // Six seconds covers the splash's five-second wait that SplashTest checks, so the splash
        // has started its next activity.
        idle(6000);
        // getNextStartedActivity returns the intent the splash fired, so the game screen is built
        // from the same intent the app produced.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        WebView webView = main.findViewById(R.id.web_view);
        ShadowWebView engine = shadowOf(webView);
        String url = engine.getLastLoadedUrl();
        System.out.println("WebView loads " + url);
        show(main, "loading");
        // Progress 100 followed by onPageFinished repeats what a real engine reports for a
        // completed load; the idle then lets posted ad work run.
        engine.getWebChromeClient().onProgressChanged(webView, 100);
        engine.getWebViewClient().onPageFinished(webView, url);
        idle(2000);
        show(main, "game");
        main.finish();
        // idle(0) runs the tasks already queued by finish, so cleanup logs are present before they
        // are printed.
        idle(0);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (APP_TAGS.contains(item.tag)) System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    /**
     * The intent must name an explicit component; its class is loaded by name and must be an
     * Activity subclass.
     */
    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    private void show(Activity activity, String name) throws Exception {
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.findViewById(android.R.id.content), "");
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the activity must already be laid out;
        // NATIVE graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist or the
        // FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    /** Each shown view: its class, id and text. */
    private void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id report View.NO_ID (-1), so only positive ids are turned into
        // resource names.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
