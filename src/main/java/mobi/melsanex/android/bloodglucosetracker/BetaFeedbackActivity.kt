/*
 * Lets a tester write feedback and send it by email to the configured support address, with the
 * device log appended. The send button stays disabled until GetLogcatTask delivers the log, and a
 * new task runs on each onStart.
 */
package mobi.melsanex.android.bloodglucosetracker

import android.os.Bundle
import android.support.v4.app.ShareCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText

import javax.inject.Inject

import mobi.melsanex.android.GetLogcatTask

class BetaFeedbackActivity : AppCompatActivity() {
    @Inject lateinit var appConfig: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beta_feedback)
        // Injecting here in onCreate fills appConfig before onStart reads it.
        BgtApp.get().component.inject(this)
    }

    override fun onStart() {
        super.onStart()

        val sendButton = findViewById<View>(R.id.sendButton)
        sendButton.isEnabled = false

        GetLogcatTask(lifecycle) { logcatText ->
            sendButton.isEnabled = true
            // The log captured when the task finished is reused for the message, and the activity
            // finishes once the chooser has started.
            sendButton.setOnClickListener {
                val builder = ShareCompat.IntentBuilder.from(this)
                        .setType("message/rfc822")
                        .addEmailTo(appConfig.supportEmailAddress)
                        .setSubject("Beta Feedback for 1.8.12")

                val text = findViewById<EditText>(R.id.feedbackEditText)

                builder.setText(text.text.toString() + "\n\n\nLOGS:" + logcatText)
                        .startChooser()
                finish()
            }
        }.execute()
    }
}
