/*
 * Draws an analog clock live wallpaper: a background scaled to the surface, a centred dial and
 * digit layer, and hour, minute and optional second hands. onCreateEngine loads and resizes the
 * bitmaps from CommonUtility and CommonPref into fields the engine shares. The engine redraws
 * about every 10 ms while visible by reposting drawRunner at the end of each draw. When the
 * settings preference flag is set, the next frame clears it and reloads every bitmap, which is how
 * changed choices reach the running wallpaper.
 */
package ripple.gallary.clock.allah;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

import ripple.gallary.clock.allah.util.CommonPref;
import ripple.gallary.clock.allah.util.CommonUtility;

public class MyWallpaperService extends WallpaperService {

	/**
	 * Shared by onCreateEngine and the engine. The dial, digit and hands come from getClock()
	 * entries 0, 1, 3, 4 and 5, and all are scaled to the same square size.
	 */
	Bitmap bg, dial, digit, hhand, mhand, shand;
	float rotation_angle = 0;
	static Context mContext;
	CommonPref commonPref;
	CommonUtility commonUtility;
	/**
	 * Surface size is set in onSurfaceChanged. It is static, so every engine of this service
	 * shares the last reported size, and it is 0 until the first surface change.
	 */
	static int width = 0;
	static int height = 0;
	MyWallpaperEngine mengine;

	@Override
	public Engine onCreateEngine() {
		mContext = this;
		mengine = new MyWallpaperEngine();
		commonPref = new CommonPref(mContext);
		commonUtility = new CommonUtility(mContext);
		bg = commonUtility.getMyBG();
		dial = commonUtility.getClock().get(0);
		digit = commonUtility.getClock().get(1);
		hhand = commonUtility.getClock().get(3);
		mhand = commonUtility.getClock().get(4);
		shand = commonUtility.getClock().get(5);

		// The clock edge in dp is the size preference times 3 plus 160; for example, 10 gives 190
		// dp, which dpToPx turns into 380 px at density 2.
		int clockSize = dpToPx(commonPref.getClockSizePref() * 3
				+ 160);

		dial = commonUtility.getResizedBitmap(dial, clockSize, clockSize);
		digit = commonUtility.getResizedBitmap(digit, clockSize, clockSize);
		hhand = commonUtility.getResizedBitmap(hhand, clockSize, clockSize);
		mhand = commonUtility.getResizedBitmap(mhand, clockSize, clockSize);
		shand = commonUtility.getResizedBitmap(shand, clockSize, clockSize);

		return mengine;
	}
	
	private int dpToPx(float input) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 101 dp at
		// density 1.5 is 151.5, which becomes 152 rather than 151.
		return (int) (input * scale + 0.5f);
	}

	private class MyWallpaperEngine extends Engine {

		private final Handler handler = new Handler();
		private Paint paint = new Paint();
		private boolean visible = true;

		// Constructor
		public MyWallpaperEngine() {
			super();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// Field initializers, drawRunner included, run before this body, so the runnable
			// already exists when the draw loop is started here.
			handler.post(drawRunner);
		}

		// The Runnable

		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				// Posting here restarts the loop; draw removes pending callbacks before
				// rescheduling, so a restart still leaves one runner queued.
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing visible stops draw from rescheduling itself after any run already under
			// way.
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			MyWallpaperService.width = width;
			MyWallpaperService.height = height;
			// Rescales the background to fill the new surface exactly; the clock bitmaps keep
			// their preference-based size.
			bg = Bitmap.createScaledBitmap(bg, width, height, true);
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void draw() {

			SurfaceHolder holder = getSurfaceHolder();

			Canvas canvas = null;
			try {
				// lockCanvas can return null while the surface is unavailable, so every drawing
				// step sits inside the null check.
				canvas = holder.lockCanvas();
				if (canvas != null) {

					// The flag is cleared before reloading, so the rebuild runs once per settings
					// change instead of on every frame.
					if (commonPref.getSettingsPref()) {
						commonPref.setSettingsPref(false);
						bg = Bitmap.createScaledBitmap(
								commonUtility.getMyBG(), width, height, true);
						dial = commonUtility.getClock().get(0);
						digit = commonUtility.getClock().get(1);
						hhand = commonUtility.getClock().get(3);
						mhand = commonUtility.getClock().get(4);
						shand = commonUtility.getClock().get(5);

						int clockSize = dpToPx(commonPref
								.getClockSizePref() * 3 + 160);

						dial = commonUtility.getResizedBitmap(dial, clockSize,
								clockSize);
						digit = commonUtility.getResizedBitmap(digit,
								clockSize, clockSize);
						hhand = commonUtility.getResizedBitmap(hhand,
								clockSize, clockSize);
						mhand = commonUtility.getResizedBitmap(mhand,
								clockSize, clockSize);
						shand = commonUtility.getResizedBitmap(shand,
								clockSize, clockSize);
					}
					// Calendar.HOUR runs from 0 to 11, so noon reads as 0 and the hour angle needs
					// no 12-hour wrap.
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR);
					int minute = cal.get(Calendar.MINUTE);
					int second = cal.get(Calendar.SECOND);
					int milli = cal.get(Calendar.MILLISECOND);
					canvas.drawBitmap(bg, 0, 0, paint);
					canvas.drawBitmap(dial, (width / 2) - (dial.getWidth() / 2),
							(height / 2) - (dial.getHeight() / 2), paint);
					canvas.drawBitmap(digit,
							(width / 2) - (digit.getWidth() / 2),
							(height / 2) - (digit.getHeight() / 2), paint);

					// 30 degrees per hour plus half a degree per minute; for example, 3:30 gives
					// 90 + 15 = 105 degrees.
					int h_angle = (hour * 30) + minute / 2;
					canvas.rotate(h_angle, width / 2, height / 2);
					canvas.drawBitmap(hhand, width / 2 - hhand.getWidth() / 2,
							height / 2 - hhand.getHeight() / 2, paint);

					// Canvas rotations accumulate, so the minute hand's absolute angle (6 per
					// minute plus 1 per 10 seconds) has the hour angle taken off; at 3:30:40 that
					// is 180 + 4 − 105 = 79 more degrees.
					int m_angle = minute * 6 + (second / 10) - h_angle;
					canvas.rotate(m_angle, width / 2, height / 2);
					canvas.drawBitmap(mhand, width / 2 - mhand.getWidth() / 2,
							height / 2 - mhand.getHeight() / 2, paint);

					// Both second-hand branches remove the hour and minute rotations already on
					// the canvas, leaving an absolute second angle.
					if (commonPref.getShowSecondPref()) {

						if (commonPref.getSecondAnimationPref()) {
							// Smooth sweep: 6 degrees per second plus the millisecond fraction,
							// e.g. 15.5 s gives 93 degrees. The hour and minute rotations are
							// already applied, so they are subtracted as for the minute hand.
							float s_angle = second * 6 + 6.0f * milli / 1000.0f;
							canvas.rotate(s_angle - h_angle - m_angle, width / 2, height / 2);
							canvas.drawBitmap(shand,
									width / 2 - shand.getWidth() / 2, height
											/ 2 - shand.getHeight() / 2, paint);
						} else {
							// Ticks in whole 6-degree steps; for example, 40 seconds gives 240
							// degrees.
							int s_angle = second * 6;
							canvas.rotate(s_angle - h_angle - m_angle, width / 2, height / 2);
							canvas.drawBitmap(shand,
									width / 2 - shand.getWidth() / 2, height
											/ 2 - shand.getHeight() / 2, paint);
						}

					}

				}
			} finally {
				try {
					// Only a canvas obtained from lockCanvas is posted, and an
					// IllegalArgumentException from posting is ignored so the loop still
					// reschedules.
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				} catch (IllegalArgumentException e) {
				}

			}
			// Clearing pending runs first keeps a single queued frame even when
			// onVisibilityChanged has also posted one; the next frame follows in about 10 ms, and
			// only while visible.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 10);
			}

		}
	}
}
