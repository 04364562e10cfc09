/*
 * Sets preferences before starting the settings screen, so that onCreate reads them, then checks
 * the previews, the size bar and the checkbox images. The other tests click rows and check the
 * preference writes, the picker each row starts, and that back closes the screen.
 */
package ripple.gallary.clock.allah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ripple.gallary.clock.allah.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final CommonPref commonPref = new CommonPref(RuntimeEnvironment.getApplication());

	private SettingsActivity start() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * The cast fails unless the view's drawable is a BitmapDrawable.
	 */
	private static int pixel(Activity activity, int id, int x, int y) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable())
				.getBitmap().getPixel(x, y);
	}

	/**
	 * The resource id tells the checked checkbox image from the unchecked one.
	 */
	private static int imageResource(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheStoredChoices() {
		commonPref.setClockPref(2);
		commonPref.setDigitPref(8);
		commonPref.setHandsPref(1);
		commonPref.setBackgoundPref(1);
		// With the own-photo flag off, the asset background preview should be visible and the
		// own-photo view invisible.
		commonPref.setBGPref(false);
		commonPref.setClockSizePref(45);
		commonPref.setShowSecondPref(false);
		SettingsActivity activity = start();

		// Each expected colour belongs to the asset chosen by index: dial 2, digits 8, hands 1 and
		// background 1. Changing an index or an asset changes the colour found at these points.
		assertEquals(0xFF2E7D32, pixel(activity, R.id.imgClock, 150, 150));
		assertEquals(0xFF000000, pixel(activity, R.id.imgDigit, 150, 30));
		assertEquals(0xFF1B3D1B, pixel(activity, R.id.imgHands, 110, 130));
		assertEquals(0xFF1A237E, pixel(activity, R.id.imgbackground, 45, 80));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbackground).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgMybg).getVisibility());
		assertEquals(45, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(R.mipmap.checkbox_unchecked, imageResource(activity, R.id.imgShowSecond));
		// The second-animation preference is left unset here, yet it is expected to show checked.
		assertEquals(R.mipmap.checkbox_checked, imageResource(activity, R.id.imgSecondAnimation));
	}

	@Test
	public void sizeBarStoresTheSize() {
		SettingsActivity activity = start();
		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(12);
		assertEquals(12, commonPref.getClockSizePref());
	}

	@Test
	public void eachToggleFlipsItsFlagAndImage() {
		SettingsActivity activity = start();
		activity.findViewById(R.id.layoutShowSecond).performClick();
		assertFalse(commonPref.getShowSecondPref());
		// Turning show-second off leaves the animation flag on, so each flag is stored on its own.
		assertTrue(commonPref.getSecondAnimationPref());
		assertEquals(R.mipmap.checkbox_unchecked, imageResource(activity, R.id.imgShowSecond));

		// Animation goes off first, then show-second comes back on; the checks show that
		// re-enabling show-second does not restore animation.
		activity.findViewById(R.id.layoutSecondAnimation).performClick();
		activity.findViewById(R.id.layoutShowSecond).performClick();
		assertTrue(commonPref.getShowSecondPref());
		assertFalse(commonPref.getSecondAnimationPref());
		assertEquals(R.mipmap.checkbox_checked, imageResource(activity, R.id.imgShowSecond));
		assertEquals(R.mipmap.checkbox_unchecked, imageResource(activity, R.id.imgSecondAnimation));
	}

	@Test
	public void rowsOpenTheirPickers() {
		SettingsActivity activity = start();
		int[] rows = { R.id.layoutClockStyle, R.id.layoutDigitStyle, R.id.layoutHandsStyle,
				R.id.layoutBackground };
		Class<?>[] pickers = { ClockSelectionActivity.class, DigitSelectionActivity.class,
				HandsSelectionActivity.class, BackgroundSelectionActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// getNextStartedActivity removes the activity from the queue, so each click's picker
			// is checked in click order.
			activity.findViewById(rows[i]).performClick();
			assertEquals(pickers[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backButtonAndKeyCloseTheScreen() {
		SettingsActivity activity = start();
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());

		activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
