package mobi.melsanex.bloodglucosetracker.sync.sync;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Abstract base class for SyncRequest requests.
 */
public abstract class SyncRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param rootUrl root URL of the service
   * @param servicePath service path
   * @param httpContent HTTP content or {@code null} for none
   * @param responseClass response class to parse into
   */
  public SyncRequest(
      Sync client, String rootUrl, String servicePath, Object httpContent, Class<T> responseClass) {
    // Only a Sync client is accepted here. This is what lets getAbstractGoogleClient cast back to
    // Sync without a check.
    super(client, rootUrl, servicePath, httpContent, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /** API key. */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response. */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public SyncRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public SyncRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. */
  public String getKey() {
    return key;
  }

  /** API key. */
  public SyncRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public SyncRequest<T> setOauthToken(String oauthToken) {
    // This value goes out under the query key oauth_token, as named in its @Key, not under
    // oauthToken. A null value leaves the parameter off the URL.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public SyncRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // The type is Boolean rather than boolean so the parameter can stay unset. When it is null,
    // nothing is sent.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. */
  public SyncRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public SyncRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final, so a subclass cannot hand back another client type.
   */
  @Override
  public final Sync getAbstractGoogleClient() {
    return (Sync) super.getAbstractGoogleClient();
  }

  /**
   * Narrows the return type so calls chain without casts. The cast holds because super returns
   * this same request.
   */
  @Override
  public SyncRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (SyncRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public SyncRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (SyncRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public SyncRequest<T> set(String parameterName, Object value) {
    return (SyncRequest<T>) super.set(parameterName, value);
  }

}
