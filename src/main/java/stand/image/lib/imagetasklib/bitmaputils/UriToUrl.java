package stand.image.lib.imagetasklib.bitmaputils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File paths behind image Uris: a file: Uri is its own path, a content: Uri is looked up in
 * MediaStore.
 */
public class UriToUrl {

	public static String get(Context context, Uri uri) {
		// A file: Uri needs no lookup.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			// The path is the DATA column of the first row. finally closes the cursor even when
			// reading it throws.
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}

	public static void deleteUri(Context context, Uri uri) {
		// A file: Uri is deleted on disk; any other Uri goes through the content resolver.
		if ("file".equals(uri.getScheme()))
			new File(uri.getPath()).delete();
		else
			context.getContentResolver().delete(uri, null, null);
	}
}
