package mobi.melsanex.cloud.bloodglucosesync.messaging;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * An extension of {@link AbstractGoogleJsonClientRequest} to add simple getters and setters for convenience.
 */
public abstract class MessagingRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    /**
     * @param abstractGoogleClient Google client or {@code null} for none
     * @param requestMethod        HTTP Request method or {@code null} for none
     * @param uriTemplate          URI template for the path relative to the base URL. If it starts
     *                             with a "/" the base path from the base URL will be stripped out.
     *                             The URI template can also be a full URL.
     * @param content              HTTP content or {@code null} for none
     * @param responseClass        response class to parse into
     */
    protected MessagingRequest(
            AbstractGoogleJsonClient abstractGoogleClient, String requestMethod, String uriTemplate, Object content,
            Class<T> responseClass) {
        // All arguments pass straight through; null method, content or client are accepted as the
        // parent documents.
        super(abstractGoogleClient, requestMethod, uriTemplate, content, responseClass);
    }

    /**
     * Narrows the return type to MessagingRequest so callers can chain set calls without casting;
     * the cast is unchecked but holds because super.set returns this request.
     */
    @Override
    public MessagingRequest<T> set(String parameterName, Object value) {
        return (MessagingRequest<T>) super.set(parameterName, value);
    }

}
