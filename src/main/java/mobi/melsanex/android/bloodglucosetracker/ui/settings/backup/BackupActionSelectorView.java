/*
 * Inflates the backup layout into this view and turns taps on its two buttons into import and
 * export callbacks on the registered ActionListener. The listener is held weakly, so the view
 * never keeps it alive. A tap while no listener is set, or after the listener has been collected,
 * does nothing.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.backup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import mobi.melsanex.android.bloodglucosetracker.R;

public class BackupActionSelectorView extends RelativeLayout {

	/**
	 * Starts as an empty reference, so clicks before setActionListener is called are ignored.
	 */
	WeakReference<ActionListener> actionListenerRef = new WeakReference<ActionListener>(null);

	public BackupActionSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BackupActionSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BackupActionSelectorView(Context context) {
		super(context);
		init();
	}

	public void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.fragment_json_export, this, true);

		// The click handlers below show which id is which: button2 starts an import and button
		// starts an export.
		Button importButton = (Button) findViewById(R.id.button2);
		Button exportButton = (Button) findViewById(R.id.button);

		importButton.setOnClickListener(v -> {
			if (actionListenerRef.get() != null) {
				actionListenerRef.get().importSelected();
			}
		});
		exportButton.setOnClickListener(v -> {
			if (actionListenerRef.get() != null) {
				actionListenerRef.get().exportSelected();
			}
		});
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListenerRef = new WeakReference<>(actionListener);
	}


	public interface ActionListener{
		void importSelected();
		void exportSelected();
	}
}
