/*
 * Gives the install a random UUID, created on first use and stored in private shared preferences.
 * It is cached in a static field so later calls skip the preference read.
 */
package mobi.melsanex.android.devices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifier {

    private final static String SERIAL = "serial";
    private static String serial;

    public static String get(Context context){
        if(serial == null){
            SharedPreferences prefs = context.getSharedPreferences("deviceIdentifier", Context.MODE_PRIVATE);
            if(prefs.contains(SERIAL)){
                serial = prefs.getString(SERIAL, null);
            }else{
                serial = UUID.randomUUID().toString();
                // apply() writes in the background, but the static cache already holds the value
                // for later calls.
                prefs.edit().putString(SERIAL, serial).apply();
            }
        }

        return serial;
    }
}
