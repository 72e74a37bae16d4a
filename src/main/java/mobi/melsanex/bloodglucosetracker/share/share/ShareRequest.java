package mobi.melsanex.bloodglucosetracker.share.share;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base request for the share service, carrying the common query parameters.
 */
public abstract class ShareRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Create a request for the given HTTP method, REST path, and optional JSON request object and
   * expected JSON response.
   *
   * @param abstractGoogleClient Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL. If it starts with a "/"
   *        the base path from the base URL will be stripped out. The URI template can also be a
   *        full URL. URI template expansion is done using
   *        {@link com.google.api.client.http.UriTemplate#expand(String, String, Object, boolean)}
   * @param jsonContent POJO that can be serialized into JSON content or {@code null} for none
   * @param responseClass response class to parse into
   */
  public ShareRequest(Share abstractGoogleClient,
      String method,
      String uriTemplate,
      Object jsonContent,
      Class<T> responseClass) {
    // The base for every Share request. Each non-null @Key field below is sent as a query
    // parameter, and null fields are left out.
    super(abstractGoogleClient, method, uriTemplate, jsonContent, responseClass);
  }

  /** Response format. */
  @Key("alt")
  private String alt;

  /**
   * Response format.
   */
  public String getAlt() {
    return alt;
  }


  /** Response format. */
  public ShareRequest<T> setAlt(String alt) {
    // The wire name comes from @Key("alt") and not from the field name.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public String getFields() {
    return fields;
  }


  /** Selector specifying which fields to include in a partial response. */
  public ShareRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /**
   * API key.
   */
  @Key
  private String key;

  /**
   * API key.
   */
  public String getKey() {
    return key;
  }


  /**
   * API key.
   */
  public ShareRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /**
   * OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }


  /** OAuth 2.0 token for the current user. */
  public ShareRequest<T> setOauthToken(String oauthToken) {
    // The wire name is "oauth_token", from @Key, so renaming the Java field leaves the parameter
    // unchanged. Fields with a bare @Key, such as userIp, change wire name if renamed.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Returns response with indentations and line breaks.
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }


  /** Returns response with indentations and line breaks. */
  public ShareRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // Null leaves the parameter out, so the server's default applies. This is not the same as
    // false.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /**
   * An opaque string that represents a user for quota purposes.
   */
  @Key
  private String quotaUser;

  /**
   * An opaque string that represents a user for quota purposes.
   */
  public String getQuotaUser() {
    return quotaUser;
  }


  /**
   * An opaque string that represents a user for quota purposes.
   */
  public ShareRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the end user. */
  @Key
  private String userIp;

  /**
   * IP address of the end user.
   */
  public String getUserIp() {
    return userIp;
  }


  /** IP address of the end user. */
  public ShareRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final, and the cast always holds, because the constructor only accepts a Share.
   */
  @Override
  public final Share getAbstractGoogleClient() {
    return (Share) super.getAbstractGoogleClient();
  }

  @Override
  public ShareRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    // Narrows the return type only, and the same holds for the two overrides below.
    return (ShareRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public ShareRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (ShareRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public ShareRequest<T> set(String parameterName, Object value) {
    return (ShareRequest<T>) super.set(parameterName, value);
  }
}
