/*
 * Shows a short toast from either a string resource id or literal text, so callers can report
 * errors in one call.
 */
package stand.image.lib.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

	public static void make(Context context, int stringResource) {
		Toast.makeText(context, stringResource, Toast.LENGTH_SHORT).show();
	}

	public static void make(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}
}
