/*
 * Estimates spare heap as the device memory class in megabytes minus 24, never below 1; a class of
 * 64 gives 40, and 16 gives 1.
 */
package stand.image.lib.imagetasklib.bitmaputils;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryManagement {

	public static float free(Context context) {
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		int memoryClass = am.getMemoryClass();

		memoryClass = memoryClass - 24;

		if (memoryClass < 1) {
			memoryClass = 1;
		}
		return memoryClass;
	}
}
