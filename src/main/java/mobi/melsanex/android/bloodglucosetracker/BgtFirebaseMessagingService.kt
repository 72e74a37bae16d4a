/*
 * Adds nothing to FirebaseMessagingService, so all message handling is inherited.
 */
package mobi.melsanex.android.bloodglucosetracker

import com.google.firebase.messaging.FirebaseMessagingService

class BgtFirebaseMessagingService : FirebaseMessagingService() {
}
