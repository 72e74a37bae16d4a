package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's JobScheduler keeps the job but drops the work given to enqueue; this one also
 * keeps the work's intents, so that a test can hand them to the service as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowWorkQueueJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /**
     * Static so the rig reaches it without the shadow instance; the rig clears it at the start of
     * each test.
     */
    static final List<Intent> queuedWork = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // Work may be enqueued from the sync work thread while the rig takes from this list, so
        // both sides lock it.
        synchronized (queuedWork) {
            queuedWork.add(work.getIntent());
        }
        return super.enqueue(job, work);
    }
}
