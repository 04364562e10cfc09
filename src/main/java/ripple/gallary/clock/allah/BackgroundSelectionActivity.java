package ripple.gallary.clock.allah;

import android.os.Bundle;
import android.widget.TextView;

import ripple.gallary.clock.allah.util.CommonUtility;

/**
 * Screen for picking a background: the clock selection screen over the background assets. The
 * tapped position is saved as the background preference and the chosen asset replaces an own
 * photo.
 */
public class BackgroundSelectionActivity extends ClockSelectionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited selection screen lists the three backgrounds
		// instead of its own dials.
		_dial_drawable = CommonUtility.BACKGROUNDS;
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txtActionBarTitle)).setText("Background");
	}

	@Override
	void savePosition(int position) {
		commonPref.setBackgoundPref(position);
		// Clearing this flag makes CommonUtility.getMyBG return the chosen asset instead of the
		// own photo.
		commonPref.setBGPref(false);
	}
}
