package mobi.melsanex.bloodglucosetracker.share.share;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import mobi.melsanex.bloodglucosetracker.share.share.model.CreateShareResponse;
import mobi.melsanex.bloodglucosetracker.share.share.model.ShareResponse;

/**
 * Service definition for Share (v1).
 *
 * <p>
 * This service uses {@link ShareRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class Share extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. Any google-api-client whose major version is not 1, or
    // whose minor version is below 15, makes this throw IllegalStateException, so no Share can be
    // built.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the share library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://share-backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "share/v1/";

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport, which should normally be:
   *        <ul>
   *        <li>Google App Engine: {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
   *        <li>Android: {@code newCompatibleTransport} from
   *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
   *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
   *        </li>
   *        </ul>
   * @param jsonFactory JSON factory, which may be:
   *        <ul>
   *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
   *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
   *        <li>Android Honeycomb or higher:
   *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
   *        </ul>
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Share(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // Goes through Builder so this constructor gets the same default root URL, service path and
    // batch path that Builder.build() applies.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Share(Builder builder) {
    // Package-private, so outside code has to use the public constructor or Builder.build().
    super(builder);
  }

  /**
   * Only calls super. The superclass applies the client request initializer from the builder here,
   * including a ShareRequestInitializer.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "createShare".
   *
   * This request holds the parameters needed by the the share server.  After setting any optional
   * parameters, call the {@link CreateShare#execute()} method to invoke the remote operation.
   *
   * @param  content the {@link mobi.melsanex.bloodglucosetracker.share.share.model.ShareRequest}
   * @return the request
   */
  public CreateShare createShare(mobi.melsanex.bloodglucosetracker.share.share.model.ShareRequest content) throws IOException {
    CreateShare result = new CreateShare(content);
    // Has to run before the request is returned. Without it the builder's request initializer is
    // never applied to this request.
    initialize(result);
    return result;
  }

  /**
   * POSTs the ShareRequest body as JSON to "createShare" under the base URL and parses the reply
   * into CreateShareResponse.
   */
  public class CreateShare extends ShareRequest<CreateShareResponse> {

    private static final String REST_PATH = "createShare";

    /**
     * Create a request for the method "createShare".
     *
     * This request holds the parameters needed by the the share server.  After setting any optional
     * parameters, call the {@link CreateShare#execute()} method to invoke the remote operation. <p>
     * {@link Share#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link mobi.melsanex.bloodglucosetracker.share.share.model.ShareRequest}
     */
    protected CreateShare(mobi.melsanex.bloodglucosetracker.share.share.model.ShareRequest content) {
      super(Share.this, "POST", REST_PATH, content, CreateShareResponse.class);
    }

    /**
     * The overrides below only narrow the return type for chaining. ShareRequest stores the
     * values.
     */
    @Override
    public CreateShare setAlt(java.lang.String alt) {
      return (CreateShare) super.setAlt(alt);
    }

    @Override
    public CreateShare setFields(java.lang.String fields) {
      return (CreateShare) super.setFields(fields);
    }

    @Override
    public CreateShare setKey(java.lang.String key) {
      return (CreateShare) super.setKey(key);
    }

    @Override
    public CreateShare setOauthToken(java.lang.String oauthToken) {
      return (CreateShare) super.setOauthToken(oauthToken);
    }

    @Override
    public CreateShare setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (CreateShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CreateShare setQuotaUser(java.lang.String quotaUser) {
      return (CreateShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public CreateShare setUserIp(java.lang.String userIp) {
      return (CreateShare) super.setUserIp(userIp);
    }

    @Override
    public CreateShare set(String parameterName, Object value) {
      return (CreateShare) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getShare".
   *
   * This request holds the parameters needed by the the share server.  After setting any optional
   * parameters, call the {@link GetShare#execute()} method to invoke the remote operation.
   *
   * @param  shareId
   * @return the request
   */
  public GetShare getShare(java.lang.String shareId) throws IOException {
    GetShare result = new GetShare(shareId);
    // Same rule as createShare: the request is initialized before the caller sees it.
    initialize(result);
    return result;
  }

  public class GetShare extends ShareRequest<ShareResponse> {

    private static final String REST_PATH = "shareresponse/{shareId}";

    /**
     * Create a request for the method "getShare".
     *
     * This request holds the parameters needed by the the share server.  After setting any optional
     * parameters, call the {@link GetShare#execute()} method to invoke the remote operation. <p>
     * {@link Share#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}
     * must be called to initialize this instance immediately after invoking the constructor. </p>
     *
     * @param  shareId
     */
    protected GetShare(java.lang.String shareId) {
      // A GET sends no body, so the content is null.
      super(Share.this, "GET", REST_PATH, null, ShareResponse.class);
      // A null shareId throws NullPointerException here, before any network call. setShareId does
      // no such check.
      this.shareId = Preconditions.checkNotNull(shareId, "Required parameter shareId must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetShare setAlt(java.lang.String alt) {
      return (GetShare) super.setAlt(alt);
    }

    @Override
    public GetShare setFields(java.lang.String fields) {
      return (GetShare) super.setFields(fields);
    }

    @Override
    public GetShare setKey(java.lang.String key) {
      return (GetShare) super.setKey(key);
    }

    @Override
    public GetShare setOauthToken(java.lang.String oauthToken) {
      return (GetShare) super.setOauthToken(oauthToken);
    }

    @Override
    public GetShare setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetShare) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetShare setQuotaUser(java.lang.String quotaUser) {
      return (GetShare) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetShare setUserIp(java.lang.String userIp) {
      return (GetShare) super.setUserIp(userIp);
    }

    /**
     * Expanded into the path through the template, so it is not sent again as a query parameter.
     */
    @Key
    private java.lang.String shareId;

    /**
     * Returns the id currently set, which may differ from the constructor's if setShareId was
     * called later.
     */
    public java.lang.String getShareId() {
      return shareId;
    }

    public GetShare setShareId(java.lang.String shareId) {
      this.shareId = shareId;
      return this;
    }

    @Override
    public GetShare set(String parameterName, Object value) {
      return (GetShare) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Share}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport, which should normally be:
     *        <ul>
     *        <li>Google App Engine:
     *        {@code com.google.api.client.extensions.appengine.http.UrlFetchTransport}</li>
     *        <li>Android: {@code newCompatibleTransport} from
     *        {@code com.google.api.client.extensions.android.http.AndroidHttp}</li>
     *        <li>Java: {@link com.google.api.client.googleapis.javanet.GoogleNetHttpTransport#newTrustedTransport()}
     *        </li>
     *        </ul>
     * @param jsonFactory JSON factory, which may be:
     *        <ul>
     *        <li>Jackson: {@code com.google.api.client.json.jackson2.JacksonFactory}</li>
     *        <li>Google GSON: {@code com.google.api.client.json.gson.GsonFactory}</li>
     *        <li>Android Honeycomb or higher:
     *        {@code com.google.api.client.extensions.android.json.AndroidJsonFactory}</li>
     *        </ul>
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The final false turns off the legacy "data" wrapper, so response JSON is parsed as is and
      // not unwrapped from a data envelope.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Set after super because the super constructor takes no batch path.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Share}. */
    @Override
    public Share build() {
      // Each call makes a new Share from the builder's settings at that moment.
      return new Share(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link ShareRequestInitializer}.
     */
    public Builder setShareRequestInitializer(
        ShareRequestInitializer shareRequestInitializer) {
      // Uses the same slot as setGoogleClientRequestInitializer, so whichever of the two is called
      // last wins.
      return (Builder) super.setGoogleClientRequestInitializer(shareRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
