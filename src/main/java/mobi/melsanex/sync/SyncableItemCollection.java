/*
 * Shares one static Gson parser across all instances, and each instance owns an empty JSON root
 * object.
 */
package mobi.melsanex.sync;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SyncableItemCollection {

    private static final JsonParser parser = new JsonParser();

    private final JsonObject rootObject = new JsonObject();

}
