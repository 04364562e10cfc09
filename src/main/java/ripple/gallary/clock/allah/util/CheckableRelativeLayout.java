/*
 * Stores the checked flag only; setChecked and toggle change no drawable state or child view.
 */
package ripple.gallary.clock.allah.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps a checked state, used for the settings rows.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

	private boolean checked;

	/**
	 * Only the two-argument constructor, which XML inflation uses, is present.
	 */
	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
