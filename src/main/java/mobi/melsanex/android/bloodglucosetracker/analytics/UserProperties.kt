/*
 * Sends user properties to Firebase Analytics, encoding each boolean flag as the string yes or no.
 */
package mobi.melsanex.android.bloodglucosetracker.analytics

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

class UserProperties @Inject constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    fun setSubscriber(subscriber: Boolean) {
        firebaseAnalytics.setUserProperty("subscriber", subscriber.toYesOrNo())
    }

    fun setBetaTester(betaTester: Boolean) {
        firebaseAnalytics.setUserProperty("betatester", betaTester.toYesOrNo())
    }

    /**
     * Only ever records yes; nothing here sets usedJsonBackup back to no.
     */
    fun setUsedJsonBackup() {
        firebaseAnalytics.setUserProperty("usedJsonBackup", true.toYesOrNo())
    }

    private fun Boolean.toYesOrNo(): String = when (this) {
        true -> "yes"
        false -> "no"
    }
}
