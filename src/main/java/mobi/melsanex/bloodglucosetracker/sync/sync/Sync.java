package mobi.melsanex.bloodglucosetracker.sync.sync;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeResponse;

/**
 * Service definition for Sync (v1).
 *
 * <p>
 * This service uses {@link SyncRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class Sync extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. Any google-api-client whose major version is not 1, or
    // whose minor version is below 15, makes this throw IllegalStateException, so no Sync can be
    // built.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the sync library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://sync-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "sync/v1/";

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * @param builder builder
   */
  Sync(Builder builder) {
    super(builder);
  }

  /**
   * Create a request for the method "synchronize".
   *
   * This request holds the parameters needed by the the sync server.  After setting any optional
   * parameters, call the {@link Synchronize#execute()} method to invoke the remote operation.
   *
   * @param registrationId
   * @param content the {@link mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest}
   * @return the request
   */
  public Synchronize synchronize(java.lang.String registrationId, mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest content) throws IOException {
    Synchronize result = new Synchronize(registrationId, content);
    // Applies the builder's initializers, such as a SyncRequestInitializer, before the caller sets
    // options or calls execute.
    initialize(result);
    return result;
  }

  /**
   * POSTs the SynchronizeRequest body as JSON to "synchronize/{registrationId}" under the base URL
   * and parses the reply into SynchronizeResponse.
   */
  public class Synchronize extends SyncRequest<SynchronizeResponse> {

    /**
     * For example, registrationId "abc" gives "synchronize/abc" under root URL plus "sync/v1/".
     */
    private static final String REST_PATH = "synchronize/{registrationId}";

    /**
     * Create a request for the method "synchronize".
     *
     * This request holds the parameters needed by the the sync server.  After setting any optional
     * parameters, call the {@link Synchronize#execute()} method to invoke the remote operation. <p>
     * {@link Sync#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param registrationId
     * @param content the {@link mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest}
     */
    protected Synchronize(java.lang.String registrationId, mobi.melsanex.bloodglucosetracker.sync.sync.model.SynchronizeRequest content) {
      super(Sync.this, "POST", REST_PATH, content, SynchronizeResponse.class);
      // A null registrationId throws NullPointerException before any call is made. content is
      // passed on unchecked.
      this.registrationId = Preconditions.checkNotNull(registrationId, "Required parameter registrationId must be specified.");
    }

    /**
     * Expanded into the path through the template, so it is not sent again as a query parameter.
     */
    @Key
    private java.lang.String registrationId;
  }

  /**
   * Builder for {@link Sync}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The false argument means replies are parsed directly into SynchronizeResponse, not from a
      // "data" wrapper.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Batched calls go to DEFAULT_BATCH_PATH under the root URL, not under "sync/v1/".
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Sync}. */
    @Override
    public Sync build() {
      return new Sync(this);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      // These overrides narrow the return type so chains such as setApplicationName(...).build()
      // keep the Sync builder and yield a Sync.
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }
  }
}
