package mobi.melsanex.android.bloodglucosetracker.data.share;

import android.support.v4.app.Fragment;

/**
 * The UI of a share descriptor's own filters; getShareDescriptor returns the descriptor with the
 * choices made in it.
 */
public abstract class ShareDescriptorFragment<T extends BaseShareDescriptor<?>> extends Fragment {

    /**
     * Typed so each fragment returns its own descriptor subclass.
     */
    public abstract T getShareDescriptor();
}
