/*
 * Runs the app under Robolectric as a device would and saves two screenshots as PNG files. It
 * finds the package's launcher activity through the package manager, starts it and draws its decor
 * view into a bitmap. It then finds the package's wallpaper service and builds its engine on a
 * surface that writes into a second bitmap of the same size. Each query takes the first match, and
 * an empty result throws.
 */
package ripple.gallary.clock.allah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (mvn -B test -Dtest=Start): Robolectric plays the phone. It starts the launcher
 * activity and the live wallpaper named in the manifest, and writes what each shows to
 * target/settings.png and target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		String packageName = RuntimeEnvironment.getApplication().getPackageName();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(packageName);
		// get(0) throws IndexOutOfBoundsException if no activity in the package answers the
		// launcher intent; Class.forName then loads the activity class by that name.
		String activityName = packageManager.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(
				Class.forName(activityName).asSubclass(Activity.class), launcher).setup().get();
		// Runs the tasks still posted to the main looper so the activity's view is settled before
		// it is measured and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap settings = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(settings));
		save(settings, "target/settings.png");

		Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(packageName);
		String serviceName = packageManager.queryIntentServices(wallpaper, 0).get(0).serviceInfo.name;
		// Sized like the activity's decor view so that both saved images have the same dimensions.
		Bitmap surface = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		startWallpaper(Class.forName(serviceName).asSubclass(WallpaperService.class), surface);
		save(surface, "target/wallpaper.png");
	}

	/**
	 * Creates the service's engine and gives it, as the system would, a surface that draws into
	 * the bitmap; then lets it draw once.
	 */
	static WallpaperService.Engine startWallpaper(Class<? extends WallpaperService> serviceClass,
			final Bitmap surface) {
		WallpaperService service = Robolectric.setupService(serviceClass);
		WallpaperService.Engine engine = service.onCreateEngine();
		BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
		// Swaps the holder's private surface for one whose lockCanvas wraps the bitmap, so
		// whatever the engine draws lands in it; unlockCanvasAndPost has nothing to do, since the
		// bitmap already holds the pixels.
		ReflectionHelpers.setField(holder, "mSurface", new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(surface);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		});
		holder.setSurfaceFrameSize(surface.getWidth(), surface.getHeight());
		// No system attaches this engine, so its private mDrawingAllowed flag is set here
		// directly.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		// Calls the engine as if the system had reported a new RGBA_8888 surface of the bitmap's
		// size.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(),
				surface.getHeight());
		// Lets anything the engine posted to the main looper run, so its drawing reaches the
		// bitmap before it is saved.
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	private static void save(Bitmap bitmap, String path) throws Exception {
		// The path is relative to the working directory; FileOutputStream throws if the target
		// directory does not exist.
		FileOutputStream out = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality value of 100 is ignored; the finally block closes
			// the stream even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
