package mobi.melsanex.bloodglucosetracker.push.registration;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import mobi.melsanex.bloodglucosetracker.push.registration.model.IabOrder;

/**
 * Service definition for Registration (v1).
 */
public class Registration extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. Any google-api-client whose major version is not 1, or
    // whose minor version is below 15, makes this throw IllegalStateException.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the registration library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://sync-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "registration/v1/";

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * @param builder builder
   */
  Registration(Builder builder) {
    super(builder);
  }

  /**
   * Create a request for the method "register".
   *
   * This request holds the parameters needed by the the registration server.  After setting any
   * optional parameters, call the {@link Register#execute()} method to invoke the remote operation.
   *
   * @param regId
   * @param deviceId
   * @return the request
   */
  public Register register(java.lang.String regId, java.lang.String deviceId) throws IOException {
    Register result = new Register(regId, deviceId);
    // initialize applies the client's request initializer, so a request built directly with the
    // constructor would skip it.
    initialize(result);
    return result;
  }

  /**
   * POSTs to "registerDevice/{regId}/{deviceId}" under the base URL; the reply has no body.
   */
  public class Register extends RegistrationRequest<Void> {

    private static final String REST_PATH = "registerDevice/{regId}/{deviceId}";

    protected Register(java.lang.String regId, java.lang.String deviceId) {
      super(Registration.this, "POST", REST_PATH, null, Void.class);
      // A null in either path value throws NullPointerException before any request exists.
      this.regId = Preconditions.checkNotNull(regId, "Required parameter regId must be specified.");
      this.deviceId = Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
    }

    @Key
    private java.lang.String regId;

    @Key
    private java.lang.String deviceId;
  }

  /**
   * Create a request for the method "orderInfo".
   *
   * This request holds the parameters needed by the the registration server.  After setting any
   * optional parameters, call the {@link OrderInfo#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link mobi.melsanex.bloodglucosetracker.push.registration.model.IabOrder}
   * @return the request
   */
  public OrderInfo orderInfo(IabOrder content) throws IOException {
    OrderInfo result = new OrderInfo(content);
    // Same as register: the initializer must run before the caller sets options or executes.
    initialize(result);
    return result;
  }

  /**
   * POSTs the IabOrder body as JSON to "orderInfo" under the base URL; the reply has no body.
   */
  public class OrderInfo extends RegistrationRequest<Void> {

    private static final String REST_PATH = "orderInfo";

    protected OrderInfo(IabOrder content) {
      // Per the base class contract, a null content sends the POST with no body.
      super(Registration.this, "POST", REST_PATH, content, Void.class);
    }
  }

  /**
   * Builder for {@link Registration}.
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
      // The false argument means replies are parsed as they arrive, not from inside a "data"
      // wrapper.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Batched calls go to DEFAULT_BATCH_PATH under the root URL, not under the service path.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Registration}. */
    @Override
    public Registration build() {
      return new Registration(this);
    }
  }
}
