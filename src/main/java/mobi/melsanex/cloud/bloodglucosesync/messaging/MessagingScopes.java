/*
 * A class with no members that only its own code can instantiate.
 */
package mobi.melsanex.cloud.bloodglucosesync.messaging;

public class MessagingScopes {

    private MessagingScopes() {
    }
}
