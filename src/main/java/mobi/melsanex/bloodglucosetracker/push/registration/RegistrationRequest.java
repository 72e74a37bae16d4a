package mobi.melsanex.bloodglucosetracker.push.registration;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * Abstract base class for Registration requests.
 */
public abstract class RegistrationRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content POJO that can be serialized into JSON content or {@code null} for none
   * @param responseClass response class to parse into
   */
  public RegistrationRequest(
      Registration client, String method, String uriTemplate, Object content, Class<T> responseClass) {
    // uriTemplate is joined to root URL plus service path. For example, "orderInfo" becomes root +
    // "registration/v1/orderInfo".
    super(client, method, uriTemplate, content, responseClass);
  }

  /**
   * Final, so a subclass cannot hand back another client type.
   */
  @Override
  public final Registration getAbstractGoogleClient() {
    // The cast always holds because the constructor accepts only a Registration.
    return (Registration) super.getAbstractGoogleClient();
  }
}
