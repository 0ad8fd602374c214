/*
 * Drives app downloads through the classify result list, the details button and the My downloads
 * list. It checks the button label, progress, saved bytes, stored state and the intents started
 * for install and open. SlowFiles is a local HTTP server that hold() points the app at; it sends
 * half of the next APK and then blocks, so a test can watch a download mid-flight and pause it.
 * release() unblocks it and calls TestSupport.server() again. Each test starts with fresh() so an
 * earlier run's record or file cannot change the first label. The static server and the URL in
 * BGCloudsApp.apiConfig outlive a test, so every hold() is paired with a release().
 */
package com.quarilia.bgclouds.ui.activity.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.d.c;
import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.download.DownloadManager;
import com.quarilia.bgclouds.download.DownloadPaths;
import com.quarilia.bgclouds.download.DownloadService;
import com.quarilia.bgclouds.ui.widget.WdtProcessButton;
import com.quarilia.bgclouds.ui.widget.listview.PullToRefreshListView;
import com.quarilia.bgclouds.user.BusinessApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.sqlite.DownloadApp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Downloads from list rows, the details button and My downloads: the label machine, progress, install, open. */
@RunWith(RobolectricTestRunner.class)
public class AppsDownloadTest {

    /** Serves the replacement's files; the first APK answer after hold() stops halfway until released. */
    private static final class SlowFiles implements HttpHandler {
        /**
         * One server per JVM, created lazily by get() and never stopped, so every test that holds
         * a download reuses the same port.
         */
        private static SlowFiles instance;
        private HttpServer http;
        /**
         * hold() sets gate and pending to the same latch. The first APK request takes pending and
         * clears it, so only one response stalls per hold(); gate stays so that release() can
         * still count it down.
         */
        private CountDownLatch gate;
        private CountDownLatch pending;

        static SlowFiles get() throws IOException {
            if (instance == null) {
                instance = new SlowFiles();
                // Port 0 lets the system pick a free port, read back later through getAddress(); a
                // backlog of 0 means the system default.
                instance.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                // The "/" context sends every request path to handle().
                instance.http.createContext("/", instance);
                instance.http.start();
            }
            return instance;
        }

        /** The next download goes to this server and stalls halfway until release(). */
        void hold() {
            gate = new CountDownLatch(1);
            pending = gate;
            // Replacing the server URL is what sends the app's next file request here instead of
            // to the usual server.
            BGCloudsApp.apiConfig.setServerUrl("http://127.0.0.1:" + http.getAddress().getPort());
        }

        void release() throws IOException {
            // Counting down lets the stalled handler write the rest of the file; the
            // TestSupport.server() call that follows is the same one setUp begins each test with.
            gate.countDown();
            TestSupport.server();
        }

        public void handle(HttpExchange ex) throws IOException {
            // Every path is taken to start with "/files/", and the rest names a file under
            // stubs/server/files; for example "/files/logistics_2.2.0.apk" gives
            // "logistics_2.2.0.apk".
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] file = apk(name);
            CountDownLatch held = null;
            // Takes and clears pending in one step, so at most one APK answer per hold() is held
            // back; other files and later APKs get a null latch and go out whole.
            synchronized (this) {
                if (name.endsWith(".apk")) {
                    held = pending;
                    pending = null;
                }
            }
            // The full length is announced before any bytes, so the app sees a body that is only
            // half there while the handler waits, which keeps its progress strictly between 0 and
            // 100.
            ex.sendResponseHeaders(200, file.length);
            OutputStream out = ex.getResponseBody();
            // For a 1001-byte APK this sends 500 bytes, waits, then the remaining 501; with no
            // latch, half is 0, the first write is empty and the whole file goes in the second.
            int half = held == null ? 0 : file.length / 2;
            try {
                out.write(file, 0, half);
                out.flush();
                if (held != null) {
                    // The await result is ignored, so after 10 seconds without release() the rest
                    // is sent anyway.
                    held.await(10, TimeUnit.SECONDS);
                }
                // If the app has paused and dropped the connection, this write throws and the
                // catch below swallows it.
                out.write(file, half, file.length - half);
            } catch (Exception e) {
                // the app stopped reading
            } finally {
                ex.close();
            }
        }
    }

    /**
     * The app's own download manager, whose records the tests read, compare against c.b states and
     * delete.
     */
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("download-test");
        manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
    }

    private static byte[] apk(String name) throws IOException {
        // The path is relative to the working directory; these bytes are what the saved file must
        // equal.
        return Files.readAllBytes(new File("stubs/server/files", name).toPath());
    }

    /** Forgets an earlier run's record and file of the app. */
    private File fresh(String appId, String fileName) {
        // Removing the record and deleting the file lets each test start from the "下载" label,
        // whatever earlier runs left; delete() simply returns false when there is no file.
        DownloadApp old = manager.findByAppId(appId);
        if (old != null) {
            manager.remove(old);
        }
        // The directory string is joined directly to the file name, so it must already end with a
        // separator for the file to sit inside it.
        File file = new File(DownloadPaths.getDownloadDir(RuntimeEnvironment.getApplication()) + fileName);
        file.delete();
        return file;
    }

    /**
     * Registers pkg at versionCode, plus a main activity pkg + ".Main" with a MAIN/LAUNCHER
     * filter, so the package manager both reports the installed version and has a launchable
     * activity for the package.
     */
    private static void install(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private static String downloadCount(String appId) {
        // Asks the server again on every call; the count comes back as a String and is parsed by
        // the callers.
        return (String) new BusinessApi().queryAppDetail(appId).get("DOWNLOAD_COUNT");
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void listRowStartsPausesResumesInstallsAndOpensAndTheDownloadIsReported() throws Exception {
        File apk = fresh("2005", "物流通_220.apk");
        String count = downloadCount("2005");
        // Keyword TRADE with id 6 lists exactly one app, which the wait for a single child below
        // relies on.
        Intent trade = new Intent().putExtra("intent_key_key", "TRADE").putExtra("intent_key_keyid", "6");
        AtyAppsClassifyResult result = Robolectric.buildActivity(AtyAppsClassifyResult.class, trade).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) result.findViewById(R.id.apps_search_result_lv);
        final ListView list = pull.getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        WdtProcessButton button = (WdtProcessButton) list.getChildAt(0).findViewById(R.id.apps_item_down_bt);
        assertEquals("下载", button.getText().toString());

        // Holding before the click makes the first APK request of this download stall at half.
        SlowFiles.get().hold();
        button.performClick();
        waitForText(button, "暂停");
        assertTrue(button.getProgress() > 0 && button.getProgress() < 100);
        // Pausing while the handler is still blocked leaves "继续" and stores the CANCELLED value of
        // c.b for the record.
        button.performClick();
        assertEquals("继续", button.getText().toString());
        assertEquals(c.b.CANCELLED.a(), manager.findByAppId("2005").getState().intValue());
        // The held response is released only after the pause, so it finishes into a connection the
        // app has already left.
        SlowFiles.get().release();

        // Resuming runs against the usual server again, and the saved file must then equal the
        // whole APK.
        button.performClick();
        waitForText(button, "安装");
        assertEquals(100, button.getProgress());
        assertArrayEquals(apk("logistics_2.2.0.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals(c.b.SUCCESS.a(), manager.findByAppId("2005").getState().intValue());
        final String before = count;
        // The server's count is polled because the report can arrive after the label has already
        // turned to "安装".
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Integer.parseInt(downloadCount("2005")) == Integer.parseInt(before) + 1;
            }
        });

        // In the "安装" state a click hands the saved file to the installer as ACTION_VIEW with the
        // package-archive MIME type.
        button.performClick();
        Intent installer = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());

        // once installed at the listed version the row opens the app
        install("com.example.logistics", 220);
        TestSupport.pull(pull, true);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // The button is looked up again because the refresh can give the row a new view.
        button = (WdtProcessButton) list.getChildAt(0).findViewById(R.id.apps_item_down_bt);
        assertEquals("打开", button.getText().toString());
        button.performClick();
        assertEquals("com.example.logistics", shadowOf(result).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void detailsButtonUpgradesAnOlderInstallRetriesAFailureAndInstalls() throws Exception {
        File apk = fresh("2008", "银企通_203.apk");
        // An installed version 200 below the listed 203 is what makes the first label "升级" rather
        // than "下载".
        install("com.example.bankbiz", 200);
        AtyAppsDetails details = AppsDetailsTest.open("2008");
        WdtProcessButton button = (WdtProcessButton) details.findViewById(R.id.apps_details_download_bt);
        assertEquals("升级", button.getText().toString());

        // the file cannot be written: the download fails and offers a retry
        assertTrue(apk.mkdirs());
        button.performClick();
        waitForText(button, "重试");
        assertEquals(c.b.FAILURE.a(), manager.findByAppId("2008").getState().intValue());
        apk.delete();
        button.performClick();
        waitForText(button, "安装");
        assertArrayEquals(apk("bankbiz_2.0.3.apk"), Files.readAllBytes(apk.toPath()));
        button.performClick();
        assertEquals(apk.getPath(), shadowOf(details).getNextStartedActivity().getData().getPath());
    }

    /**
     * Only the laid-out children are searched, not every adapter item, so this returns null for a
     * row that is not currently on screen.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.apps_item_app_name_tv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void myDownloadsShowEachDownloadLiveAndDeleteRemovesRecordAndFile() throws Exception {
        File apk = fresh("2002", "掌上医疗_142.apk");
        AtyAppsDetails details = AppsDetailsTest.open("2002");
        WdtProcessButton detailsButton = (WdtProcessButton) details.findViewById(R.id.apps_details_download_bt);
        SlowFiles.get().hold();
        detailsButton.performClick();
        waitForText(detailsButton, "暂停");
        detailsButton.performClick();
        assertEquals("继续", detailsButton.getText().toString());
        // Released while paused, so a partial file and a paused record are left for My downloads
        // to show.
        SlowFiles.get().release();
        // a second app, downloaded whole and installed at its listed version, is listed next
        fresh("2007", "云端商城_450.apk");
        WdtProcessButton mall = (WdtProcessButton) AppsDetailsTest.open("2007").findViewById(R.id.apps_details_download_bt);
        mall.performClick();
        waitForText(mall, "安装");
        install("com.example.cloudmall", 450);

        AtyAppsDownloadList downloads = Robolectric.buildActivity(AtyAppsDownloadList.class).setup().get();
        assertEquals("我的下载", ((TextView) downloads.findViewById(R.id.topTitle_txt)).getText().toString());
        final ListView list = (ListView) downloads.findViewById(R.id.download_list);
        // One list row per record kept by the manager.
        assertEquals(manager.count(), list.getCount());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, "掌上医疗") != null;
            }
        });
        View row = row(list, "掌上医疗");
        TextView state = (TextView) row.findViewById(R.id.apps_item_state_tv);
        WdtProcessButton button = (WdtProcessButton) row.findViewById(R.id.apps_item_down_bt);
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.apps_item_pb);
        assertEquals("已暂停", state.getText().toString());
        assertEquals("继续", button.getText().toString());
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        assertTrue(row.findViewById(R.id.apps_item_img).isShown());

        // resuming here redraws the row as the download goes on
        button.performClick();
        // The wait is on the state text; the row is fetched again afterwards because it is redrawn
        // as the download goes on.
        waitForText(state, "已下载");
        row = row(list, "掌上医疗");
        assertEquals("安装", ((TextView) row.findViewById(R.id.apps_item_down_bt)).getText().toString());
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.apps_item_pb)).getProgress());
        assertTrue(apk.isFile());

        int rows = list.getCount();
        // Deleting removes the record and the file and shrinks the adapter at once, but the list
        // views only change after the main looper has run.
        row.findViewById(R.id.apps_item_delete_bt).performClick();
        assertNull(manager.findByAppId("2002"));
        assertFalse(apk.exists());
        assertEquals(rows - 1, list.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(list, "掌上医疗"));
        // the next row takes the deleted row's view and shows its own state
        row = row(list, "云端商城");
        assertEquals("打开", ((TextView) row.findViewById(R.id.apps_item_down_bt)).getText().toString());
        // The recycled view must be reset: an empty state text and zero progress, not the deleted
        // row's values.
        assertEquals("", ((TextView) row.findViewById(R.id.apps_item_state_tv)).getText().toString());
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.apps_item_pb)).getProgress());
    }
}
