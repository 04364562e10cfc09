package ripple.gallary.clock.allah;

import android.os.Bundle;
import android.widget.TextView;

import ripple.gallary.clock.allah.util.CommonUtility;

/**
 * Screen for picking a hands style: the clock selection screen over the hands previews; the
 * tapped position is saved as the hands preference.
 */
public class HandsSelectionActivity extends ClockSelectionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited selection screen lists the three hands
		// previews.
		_dial_drawable = CommonUtility.HANDS;
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txtActionBarTitle)).setText("Hands");
	}

	@Override
	void savePosition(int position) {
		// The stored index also picks hourN, minuteN and secondN.png in CommonUtility.getClock,
		// where N is the index plus one.
		commonPref.setHandsPref(position);
	}
}
