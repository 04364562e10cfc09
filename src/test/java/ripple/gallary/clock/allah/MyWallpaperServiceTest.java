/*
 * Starts the wallpaper on a 400x600 bitmap and checks colours at the corner, on the dial and along
 * each hand at the angle for the current time. It then changes the dial and raises the settings
 * flag, and expects the flag to be cleared and the new dial drawn.
 */
package ripple.gallary.clock.allah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ripple.gallary.clock.allah.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

	private final CommonPref commonPref = new CommonPref(RuntimeEnvironment.getApplication());
	private final Bitmap surface = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);

	/**
	 * The pixel at the given angle (degrees clockwise from 12) and distance from the centre, the
	 * distance in asset pixels (the assets are 300 wide; clock size 60 draws them 340 wide).
	 */
	private int at(double degrees, double assetRadius) {
		// Example: at 90 degrees and asset radius 150, r = 170, which gives pixel (370, 300).
		double r = assetRadius * 340 / 300, a = Math.toRadians(degrees);
		return surface.getPixel((int) Math.round(200 + r * Math.sin(a)),
				(int) Math.round(300 - r * Math.cos(a)));
	}

	private static boolean near(double a, double b, double degrees) {
		// Reduces the gap to 0 to 180 degrees, so 350 and 5 are 15 apart.
		double d = Math.abs(a - b) % 360;
		return Math.min(d, 360 - d) < degrees;
	}

	@Test
	public void drawsTheClockAtTheCurrentTimeAndRedrawsWithNewSettings() {
		commonPref.setClockSizePref(60);
		commonPref.setSecondAnimationPref(false);
		Start.startWallpaper(MyWallpaperService.class, surface);
		Calendar now;
		// Repeats until two readings 10 ms of looper time apart share a second, so the angles
		// match the drawn frame.
		do {
			now = Calendar.getInstance();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (now.get(Calendar.SECOND) != Calendar.getInstance().get(Calendar.SECOND));
		int minute = now.get(Calendar.MINUTE), second = now.get(Calendar.SECOND);
		// At 3:20:30, h = 100, m = 123 and s = 180.
		int h = now.get(Calendar.HOUR) * 30 + minute / 2, m = minute * 6 + second / 10, s = second * 6;

		assertEquals(0xFF263238, surface.getPixel(5, 5));
		assertEquals(0xFF1565C0, at(180, 138));
		// a hand drawn later may cover an earlier one where their angles meet
		if (!near(h, m, 12) && !near(h, s, 4)) {
			assertEquals(0xFF0D1B4C, at(h, 60));
		}
		if (!near(m, s, 4)) {
			assertEquals(0xFF1E88E5, at(m, 110));
		}
		assertEquals(0xFFE53935, at(s, 130));

		commonPref.setClockPref(1);
		commonPref.setSettingsPref(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertFalse(commonPref.getSettingsPref());
		assertEquals(0xFFC62828, at(180, 138));
	}
}
