/*
 * Checks CredentialsStore on the application's storage. With nothing saved it reports logged out,
 * and a save with a token logs in. A later save with an empty refresh token takes the new token
 * and expiry but keeps the earlier refresh token. clearCredentials ends the session and leaves the
 * refresh token as an empty string.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendatia.mobile.android.common.storage.model.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CredentialsStoreTest {

    @Test
    public void tokenRefreshKeepsTheRefreshTokenAndLogOutClearsTheSession() {
        CredentialsStore store = new CredentialsStore(RuntimeEnvironment.getApplication());
        assertFalse(store.loadCredentials().isLogged());

        // saveCredentials reports the save as true.
        assertTrue(store.saveCredentials(credentials("token-1", "refresh-1", 1000L)));
        assertTrue(store.loadCredentials().isLogged());

        // A refreshed token comes without a refresh token; the stored one stays.
        store.saveCredentials(credentials("token-2", "", 2000L));
        Credentials loaded = store.loadCredentials();
        assertEquals("token-2", loaded.token);
        assertEquals("refresh-1", loaded.refreshToken);
        // The expiry of 2000 comes from the newest save, like the token.
        assertEquals(2000L, loaded.expDate);

        store.clearCredentials();
        loaded = store.loadCredentials();
        assertFalse(loaded.isLogged());
        // After clearing, refreshToken reads back as an empty string rather than null.
        assertEquals("", loaded.refreshToken);
    }

    private static Credentials credentials(String token, String refreshToken, long expDate) {
        Credentials credentials = new Credentials();
        credentials.token = token;
        credentials.refreshToken = refreshToken;
        credentials.expDate = expDate;
        return credentials;
    }
}
