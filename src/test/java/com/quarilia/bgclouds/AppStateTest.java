/*
 * Robolectric tests of start-up and shared application state. They check that the manifest's
 * application class and its API server URL are in place, and that the config store keeps a value.
 * They check that the login flags follow the account, token and AutoLogin settings and that logout
 * clears them. They also check a DesCipher round trip.
 */
package com.quarilia.bgclouds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.bgclouds.util.DesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application as the manifest starts it, its login state and the stored-password cipher. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void applicationStartsFromTheManifestWithTheServerSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BGCloudsApp);
        assertEquals("http://" + RuntimeEnvironment.getApplication().getString(R.string.server),
                BGCloudsApp.apiConfig.getServerUrl());
        BGCloudsApp.getAppConfig().putString("SIGNATURE", "abc");
        assertEquals("abc", BGCloudsApp.getAppConfig().getString("SIGNATURE", ""));
    }

    @Test
    public void loginStateFollowsAccountAndAutoLoginAndLogoutClearsBoth() {
        // Logging out first makes the starting assertions independent of any login state left
        // behind earlier.
        BGCloudsApp.logout();
        assertFalse(BGCloudsApp.isLoggedIn());
        assertFalse(BGCloudsApp.isAutoLogin());

        BGCloudsApp.loginAccount = "13800000000";
        BGCloudsApp.getUserDataPrefs().putString("TOKEN", "t");
        BGCloudsApp.getUserDataPrefs().setFlag("AutoLogin");
        assertTrue(BGCloudsApp.isLoggedIn());
        assertTrue(BGCloudsApp.isAutoLogin());

        BGCloudsApp.logout();
        assertFalse(BGCloudsApp.isLoggedIn());
        assertFalse(BGCloudsApp.isAutoLogin());
        assertNull(BGCloudsApp.getUserDataPrefs().getString("TOKEN"));
    }

    @Test
    public void storedPasswordCipherRoundTrips() throws Exception {
        DesCipher cipher = new DesCipher();
        String hex = cipher.encryptToHex("secret123");
        assertNotEquals("secret123", hex);
        // The ciphertext comes back as lowercase hex, and a second DesCipher decrypts it, so the
        // key does not depend on the instance.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals("secret123", new DesCipher().decryptFromHex(hex));
    }
}
