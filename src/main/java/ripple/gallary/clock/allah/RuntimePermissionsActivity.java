/*
 * Subclasses call requestAppPermissions and implement both callbacks. The answer comes back with
 * the caller's request code, either at once or after the system dialog.
 */
package ripple.gallary.clock.allah;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not yet granted and reports the outcome by request code:
 * onPermissionsGranted at once when all are granted already.
 */
public abstract class RuntimePermissionsActivity extends Activity {

	public void requestAppPermissions(String[] permissions, int requestCode) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// Only the permissions not yet held are passed to the system.
		if (missing.isEmpty()) {
			onPermissionsGranted(requestCode);
		} else {
			requestPermissions(missing.toArray(new String[0]), requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array counts as denied, since the platform sends one when the request is
		// cancelled. A single entry that is not granted also makes the whole request denied.
		boolean granted = grantResults.length > 0;
		for (int grantResult : grantResults) {
			granted &= grantResult == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			onPermissionsGranted(requestCode);
		} else {
			onPermissionsDenied(requestCode);
		}
	}

	public abstract void onPermissionsGranted(int requestCode);

	public abstract void onPermissionsDenied(int requestCode);
}
