/*
 * Starts the app the way the launcher would. It resolves the manifest's launcher activity, lets
 * the splash play its intro video, follows the intent the splash starts and builds that activity
 * as visible. start() then prints every visible text under the decor view and renders the view
 * tree with native graphics into a PNG. The class rule brings up a replacement server only while
 * horoscope.server is unset or still the closed-port value; an explicit URL is left in place.
 */
package com.taldatec.palm.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: runs the app under Robolectric as Android would, from the launcher activity named in
 * the manifest, plays the splash to its end, reaches MainActivity, prints the texts it shows and
 * writes target/screens/main.png. Runs only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The start brings the replacement server from stubs/, unless the command line names one. */
    @ClassRule
    public static final TestRule server =
            ServerRule.CLOSED_PORT.equals(System.getProperty("horoscope.server", ServerRule.CLOSED_PORT))
                    ? new ServerRule() : RuleChain.emptyRuleChain();

    /** Launches the manifest's launcher activity and follows the splash to the screen it opens. */
    public static Activity launchToMain() throws Exception {
        // The host's part: the media framework knows the intro video as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setPackage limits the lookup to this app. The first match is treated as the launcher
        // activity, and an empty result throws on get(0).
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        Class<? extends Activity> splashClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        // Two seconds of looper time outlast the one-second video. If the splash has started
        // nothing by then, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the splash's own intent, so its extras come through. Another
        // second of idling lets startup work settle.
        Activity main = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /**
     * Walks the tree depth-first in child order. A TextView counts only if it is shown, at least
     * partly on screen and non-empty. Groups are always walked, but their hidden descendants fail
     * isShown.
     */
    public static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity main = launchToMain();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + texts);

        // The bitmap takes the decor view's laid-out size. If the view has no width or height,
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens if it is missing. The quality of 100 does not matter for
        // lossless PNG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
