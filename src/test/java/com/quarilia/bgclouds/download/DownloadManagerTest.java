/*
 * Exercises the download manager end to end against the shared test server. A download is started
 * and stopped at once, then resumed until the listener reports completion, and the result is
 * compared byte for byte with the server's copy of the file. The four fields are written by the
 * anonymous listener and read by the test and its polling callable, so they carry state between
 * the two resume rounds and are reset before the second one. A second test checks which folder
 * downloads use when external storage is mounted but its app folder cannot be made.
 */
package com.quarilia.bgclouds.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.a.a.d.c;
import com.quarilia.bgclouds.TestSupport;

import de.greenrobot.sqlite.DownloadApp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The download engine: an APK from a local HTTP server, stopped and resumed to the whole file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Current offset from the first onProgress call of a round; -1 means none seen yet, so
     * resetting it to -1 lets the second resume record its own first value.
     */
    private long firstProgress = -1;
    /**
     * Last offset reported, compared with the whole file's length once the second round has
     * finished.
     */
    private long progress;
    /**
     * Set by onStateChanged and polled by the finished callable as the signal that a resumed
     * download is over.
     */
    private boolean done;
    /**
     * Set by onComplete; it is asserted straight after stop returns, so that callback has to run
     * within the stop call.
     */
    private boolean stopped;

    @Test
    public void downloadIsStoppedThenResumedToTheWholeFileWithProgress() throws Exception {
        String host = TestSupport.server().getHost();
        DownloadManager manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        // The path is the folder string plus the name with no separator added, so getDownloadDir
        // must end with a slash, as the second test asserts.
        File target = new File(DownloadPaths.getDownloadDir(RuntimeEnvironment.getApplication()) + "office.apk");
        // Deleting any leftover file makes the first round start from nothing rather than from an
        // earlier run's bytes.
        target.delete();
        // The appid includes System.nanoTime so each run makes its own download record instead of
        // finding one left by an earlier run.
        final DownloadApp app = new DownloadApp(null, "app-" + System.nanoTime(), "com.example.office", "office", "2",
                "", 0L, 0L, null, null, "http://" + host + "/files/yunoffice_2.1.0.apk", target.getPath(), true, false,
                "office.apk");
        DownloadListener listener = new DownloadListener(0) {
            @Override
            public void onProgress(long total, long current, boolean isUploading) {
                if (firstProgress < 0) {
                    firstProgress = current;
                }
                progress = current;
            }

            @Override
            public void onStateChanged(com.a.a.d.d responseInfo) {
                done = true;
            }

            @Override
            public void onComplete() {
                stopped = true;
            }
        };

        manager.startDownload(app, listener);
        // Stopping right after starting leaves at most part of the file, and the app's state must
        // already be the cancelled value when stop returns.
        manager.stop(app);
        assertTrue(stopped);
        assertEquals(c.b.CANCELLED.a(), app.getState().intValue());

        Callable<Boolean> finished = new Callable<Boolean>() {
            public Boolean call() {
                return done;
            }
        };
        manager.resume(app, listener);
        TestSupport.waitFor(finished);
        // The expected bytes are read from the same file the test server serves.
        byte[] whole = Files.readAllBytes(new File("stubs/server/files/yunoffice_2.1.0.apk").toPath());
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));

        // resuming a partial file asks only for the rest
        Files.write(target.toPath(), java.util.Arrays.copyOf(whole, 100000));
        done = false;
        firstProgress = -1;
        manager.resume(app, listener);
        TestSupport.waitFor(finished);
        // The target now holds the first 100000 bytes, so a first offset above 100000 shows the
        // resume continued from the existing bytes rather than starting again from zero.
        assertTrue(firstProgress > 100000);
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
        assertEquals(whole.length, progress);
        // The state is read back through findByAppId, so the record the manager keeps must say
        // success, not only the app object passed in.
        assertEquals(c.b.SUCCESS.a(), manager.findByAppId(app.getAppid()).getState().intValue());
        assertEquals(Long.valueOf(whole.length), app.getDonesize());
    }

    @Test
    public void downloadsGoToTheFilesFolderWhenTheExternalFolderCannotBeMade() throws Exception {
        // Creating a plain file named Android in external storage means a folder path through it
        // cannot be made, so getDownloadDir has to fall back to the app's files folder with a
        // trailing slash.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        assertTrue(new File(external, "Android").createNewFile());
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertEquals(files.getAbsolutePath() + "/", DownloadPaths.getDownloadDir(RuntimeEnvironment.getApplication()));
    }
}
