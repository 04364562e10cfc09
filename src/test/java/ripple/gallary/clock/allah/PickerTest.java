/*
 * Runs each selection screen with AsyncTask work inline, taps one item, then checks the preference
 * that screen's savePosition writes and that the screen finishes.
 */
package ripple.gallary.clock.allah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ripple.gallary.clock.allah.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private final CommonPref commonPref = new CommonPref(RuntimeEnvironment.getApplication());

	/**
	 * Opens the picker, checks its two-column grid of shown thumbnails, taps the item at position
	 * and checks that the screen closes.
	 */
	private void pick(Class<? extends Activity> picker, int items, int position) {
		// Runs the decode inline, while onPostExecute is still posted to the main looper; the idle
		// below runs it, so item.getDrawable() is set.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(picker).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cardList)).getChildAt(0);
		// There are two thumbnails per row, so 9 items give 5 rows and 3 items give 2.
		assertEquals((items + 1) / 2, rows.getChildCount());
		assertEquals(2, ((ViewGroup) rows.getChildAt(0)).getChildCount());
		// Position 8 is row 4, column 0; position 3 is row 1, column 1.
		ImageView item = (ImageView) ((ViewGroup) rows.getChildAt(position / 2))
				.getChildAt(position % 2);
		assertNotNull(item.getDrawable());
		item.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clockPickerStoresTheTappedDial() {
		// Position 8 is the last of the nine dials, dial10.png.
		pick(ClockSelectionActivity.class, 9, 8);
		assertEquals(8, commonPref.getClockPref());
	}

	@Test
	public void digitPickerStoresTheTappedDigits() {
		pick(DigitSelectionActivity.class, 9, 3);
		assertEquals(3, commonPref.getDigitPref());
	}

	@Test
	public void handsPickerStoresTheTappedHands() {
		pick(HandsSelectionActivity.class, 3, 2);
		assertEquals(2, commonPref.getHandsPref());
	}

	@Test
	public void backgroundPickerStoresTheTappedBackgroundOverTheOwnPhoto() {
		pick(BackgroundSelectionActivity.class, 3, 1);
		assertEquals(1, commonPref.getBackgoundPref());
		// Choosing an asset background also clears the own-photo flag, as
		// BackgroundSelectionActivity.savePosition does.
		assertFalse(commonPref.getBGPref());
	}

	@Test
	public void backButtonAndKeyCloseAPicker() {
		Activity activity = Robolectric.buildActivity(DigitSelectionActivity.class).setup().get();
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(ClockSelectionActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
