package mobi.melsanex.android.bloodglucosetracker.data.sync;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The token call of the app's Google credential: Play services, which hand out the real token,
 * are not on the host. The stand-in token names the selected account, and the stand-in server
 * keeps each user's data under it.
 */
@Implements(GoogleAccountCredential.class)
public class ShadowGoogleAccountCredential {
    /**
     * Robolectric fills this with the shadowed credential, so each call reads the account selected
     * at that moment.
     */
    @RealObject
    private GoogleAccountCredential credential;

    /**
     * Tests use this to find a user's data on the server, e.g. an account "a" gives "token-a".
     */
    public static String tokenFor(String accountName) {
        return "token-" + accountName;
    }

    @Implementation
    public String getToken() {
        return tokenFor(credential.getSelectedAccountName());
    }
}
