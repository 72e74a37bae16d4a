package mobi.melsanex.bloodglucosetracker.share.share;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * Request initializer for the share service.
 *
 * <p>
 * Typical usage is:
 * </p>
 * <pre>
 *   Share share = new Share.Builder(httpTransport, jsonFactory, httpRequestInitializer)
 *       .setShareRequestInitializer(new ShareRequestInitializer() {
 *
 *         public void initializeShareRequest(ShareRequest<?> request) {
 *           // set your common settings here
 *         }
 *
 *       }).build();
 * </pre>
 */
public class ShareRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  /**
   * With no key or userIp, those parameters are left as each request already has them.
   */
  public ShareRequestInitializer() {
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   */
  public ShareRequestInitializer(String key) {
    // A null key leaves each request's key unchanged. It does not clear it.
    super(key);
  }

  /**
   * @param key API key or {@code null} to leave it unchanged
   * @param userIp user IP or {@code null} to leave it unchanged
   */
  public ShareRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * Final so subclasses cannot skip the common key and userIp step. They override
   * initializeShareRequest instead.
   */
  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request)
      throws IOException {
    // Runs first, so anything set in initializeShareRequest overrides the key and userIp applied
    // here.
    super.initializeJsonRequest(request);
    // Assumes every request comes from a Share client. A request from any other client throws
    // ClassCastException.
    initializeShareRequest((ShareRequest<?>) request);
  }

  /**
   * Initializes Share request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws IOException I/O exception
   */
  protected void initializeShareRequest(ShareRequest<?> request) throws IOException {
  }
}
