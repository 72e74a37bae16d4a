package mobi.melsanex.bloodglucosetracker.sync.sync;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * SyncRequest initializer for setting properties like key and userIp.
 */
public class SyncRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public SyncRequestInitializer() {
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public SyncRequestInitializer(String key) {
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public SyncRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request)
      throws IOException {
    // Key and userIp are applied first, so initializeSyncRequest sees them and may still override
    // them.
    super.initializeJsonRequest(request);
    // Every request passed in must be a SyncRequest. Any other request type throws
    // ClassCastException here.
    initializeSyncRequest((SyncRequest<?>) request);
  }

  /**
   * Initializes Sync request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws IOException I/O exception
   */
  protected void initializeSyncRequest(SyncRequest<?> request) throws IOException {
  }

}
