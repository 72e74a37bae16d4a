// A stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm), which no
// registry serves. There is no push service here: register hands back a registration id made from
// the sender ids it is given, and no message is ever delivered.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object on every call, unlike Play services, which hands back one shared instance.
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return "stand-in-registration-" + TextUtils.join("-", senderIds);
    }
}
