/*
 * Runs the whole flow in the test runner instead of asserting. Each screen is built through to
 * resumed by open. The intent it starts next decides the following screen, so the chain stops only
 * at AtyHome. Native graphics mode lets the final draw produce real pixels.
 */
package com.quarilia.bgclouds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.quarilia.bgclouds.ui.activity.AtyHome;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): the backend replacement on the app's server setting, then the
 * launcher activity and each screen it opens, until Home has loaded; prints Home's texts and
 * writes target/home.png. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server);
        // The port is the text after the first colon of the setting: "host:8080" gives 8080. With
        // no colon, indexOf is -1, so the whole string is parsed and must be a number.
        BackendServer.start(Integer.parseInt(server.substring(server.indexOf(':') + 1)));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(intent);
        // Every screen on the way must start another activity within waitFor's twenty seconds, or
        // the run fails with a timeout.
        while (!(activity instanceof AtyHome)) {
            activity = open(TestSupport.nextStarted(activity));
        }
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Home counts as loaded once its list holds more than one row and its pager has an
                // adapter.
                return ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView().getCount() > 1
                        && ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter() != null;
            }
        });
        for (TextView text : TestSupport.texts(root)) {
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            }
        }
        // The decor view must already be laid out with non-zero size, since createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/home.png");
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component. Its class is loaded by name and built with
        // setup, which drives it through create, start and resume until it is visible.
        System.out.println("screen: " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
