package com.sydania.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher icon would: Robolectric creates App, the launch intent's activity
 * runs until the screen it opens is shown, then this prints that screen's views and saves a PNG of it
 * in target/screenshots/start.png. Run it with: mvn -q test -Dtest=StartApp
 * Before App is created, the stand-in of the app's servers (stubs/server/LocalServer) starts on
 * 127.0.0.1 port 8480 (the port of the bundled manifest's URLs; -Dnews.server.port overrides it;
 * a free port when it is taken)
 * with the sample data in stubs/server-data, and the app's server URLs are pointed at it.
 * With -Dnews.editor=true the web editor stand-in (stubs/com/optimizely/WebEditor) pairs with the
 * experiments SDK; the last screenshot it received is saved as target/screenshots/editor.jpg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        int port = Integer.getInteger("news.server.port", 8480);
        try {
            server.LocalServer.shared(port).pointAppHere();
        } catch (java.net.BindException e) {
            // the port is taken: a free one serves the downloaded manifest all the same
            server.LocalServer.shared(0).pointAppHere();
        }
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        com.optimizely.WebEditor editor = Boolean.getBoolean("news.editor") ? com.optimizely.WebEditor.pairWhenStarted() : null;
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Activity shown = activity;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            // The clock moves with the loop, so delayed work (the launcher's 100 ms polls) runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
        if (editor != null && editor.last("screenshot") != null) {
            File jpeg = new File("target/screenshots/editor.jpg");
            java.nio.file.Files.write(jpeg.toPath(), android.util.Base64.decode(
                    editor.last("screenshot").get("image").getAsString(), android.util.Base64.NO_WRAP));
            java.util.regex.Matcher ids = java.util.regex.Pattern.compile("\"id\":\"([^\"]+)\"")
                    .matcher(editor.last("viewMap").toString());
            StringBuilder names = new StringBuilder();
            while (ids.find()) {
                names.append(' ').append(ids.group(1));
            }
            System.out.println("The editor received " + jpeg.getAbsolutePath() + " and a view map naming" + names);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
