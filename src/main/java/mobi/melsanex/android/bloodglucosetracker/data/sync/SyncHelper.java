package mobi.melsanex.android.bloodglucosetracker.data.sync;

import java.util.UUID;

public class SyncHelper {

    /**
     * A random id, unique across devices.
     */
    public static String generateLocalSyncId() {
        // A random version 4 UUID, 36 characters in its text form.
        return UUID.randomUUID().toString();
    }
}
