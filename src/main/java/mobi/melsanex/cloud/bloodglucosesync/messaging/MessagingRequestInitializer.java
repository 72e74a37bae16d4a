package mobi.melsanex.cloud.bloodglucosesync.messaging;

import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

/**
 * Implementation of {@link com.google.api.client.googleapis.services.CommonGoogleClientRequestInitializer} for Messaging requests.
 */
public class MessagingRequestInitializer extends CommonGoogleJsonClientRequestInitializer {


}
