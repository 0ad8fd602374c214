/*
 * Drives the welcome screen's startup under Robolectric against the shared test server. setUp
 * starts the server, logs out and removes the stored SIGNATURE, so each launch begins without a
 * saved device signature; launch then builds ActiyWelcome and runs it through setup. The tests
 * cover device registration leading to the home screen and push registration, the dialogs shown
 * when there is no network or the server refuses connections, and whether a saved auto-login is
 * used or dropped depending on its age.
 */
package com.quarilia.bgclouds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import backend.BackendServer;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.ActiyWelcome;
import com.quarilia.bgclouds.ui.activity.AtyHome;
import com.quarilia.bgclouds.util.DesCipher;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Launch: device registration, the no-network and failure dialogs, auto-login and push registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        // With SIGNATURE gone, the check that it is set after launch and the check that it stays
        // empty without network both depend on this launch alone.
        BGCloudsApp.getAppConfig().remove("SIGNATURE");
    }

    private static ActiyWelcome launch() {
        // setup runs create, start and resume, so the welcome screen's startup work is already
        // under way when this returns.
        return Robolectric.buildActivity(ActiyWelcome.class).setup().get();
    }

    @Test
    public void launchRegistersTheDeviceAndOpensHome() throws Exception {
        ActiyWelcome welcome = launch();
        assertEquals(AtyHome.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        // A non-empty SIGNATURE shows the device registration reached the server and its answer
        // was stored.
        assertFalse(BGCloudsApp.getAppConfig().getString("SIGNATURE", "").isEmpty());
        assertTrue(welcome.isFinishing());
        // No credentials are saved in this test, so registration alone leaves the user logged out.
        assertFalse(BGCloudsApp.isLoggedIn());
        // push registration reached the welcome screen's log handler with its token
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPush")) {
                    if (item.msg.contains("register push sucess. token:")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void withoutNetworkTheDialogsButtonQuits() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the Wi-Fi network info to null leaves no connection, so startup shows the
        // no-network dialog and never registers, which is why SIGNATURE stays empty.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ActiyWelcome welcome = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("网络连接不可用"));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(BGCloudsApp.getAppConfig().getString("SIGNATURE", "").isEmpty());
    }

    @Test
    public void failedRegistrationShowsItsDialogAndCloses() throws Exception {
        // Starting a server on port 0 takes a free port; stopping it at once leaves a host that
        // refuses connections.
        BackendServer gone = BackendServer.start(0);
        gone.stop();
        // Pointing the API at that host makes registration fail; the failure arrives
        // asynchronously, so the test waits until a dialog is showing.
        BGCloudsApp.apiConfig.setServerUrl("http://" + gone.getHost());
        final ActiyWelcome welcome = launch();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("网络不稳定"));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(welcome.isFinishing());
    }

    /**
     * Writes the preferences a saved auto-login is read from: the flag, the time it was set in
     * milliseconds as text, the phone, and the password encrypted to hex with DesCipher.
     */
    private static void saveAutoLogin(long setTime) throws Exception {
        BGCloudsApp.getUserDataPrefs().setFlag("AutoLogin");
        BGCloudsApp.getUserDataPrefs().putString("AutoLoginSetTime", String.valueOf(setTime));
        BGCloudsApp.getUserDataPrefs().putString("UserName", "13800000000");
        BGCloudsApp.getUserDataPrefs().putString("UserPswd", new DesCipher().encryptToHex("123456"));
    }

    @Test
    public void savedAutoLoginLogsInBeforeHome() throws Exception {
        // Six days back is 6 × 24 × 3600 × 1000 = 518,400,000 ms, within the seven-day limit, so
        // the saved login is used before home opens and a TOKEN is stored.
        saveAutoLogin(System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        ActiyWelcome welcome = launch();
        assertEquals(AtyHome.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        assertEquals("13800000000", BGCloudsApp.loginAccount);
        assertNotNull(BGCloudsApp.getUserDataPrefs().getString("TOKEN"));
        assertTrue(BGCloudsApp.isAutoLogin());
    }

    @Test
    public void autoLoginOlderThanSevenDaysIsDropped() throws Exception {
        // Eight days back is 691,200,000 ms, past the limit, so home still opens but the user
        // stays logged out and the auto-login flag is cleared.
        saveAutoLogin(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        ActiyWelcome welcome = launch();
        assertEquals(AtyHome.class.getName(), TestSupport.nextStarted(welcome).getComponent().getClassName());
        assertFalse(BGCloudsApp.isLoggedIn());
        assertFalse(BGCloudsApp.isAutoLogin());
    }
}
