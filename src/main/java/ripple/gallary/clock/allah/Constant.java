/*
 * Holds app-wide constants: a hidden folder name and cropped-image path on external storage, an
 * app id, and store and policy links.
 */
package ripple.gallary.clock.allah;

import android.os.Environment;

public class Constant {

	public static String appFolderName = "Allah Clock";
	public static String appFolderNameHidden = "/." + appFolderName;
	/**
	 * Built once at class load from the external storage root and the dot-prefixed folder, so
	 * later changes to appFolderName do not alter it.
	 */
	public static final String CROPPED_IMAGE_FILEPATH = Environment
			.getExternalStorageDirectory()
			+ appFolderNameHidden
			+ "/test.jpg";
	public static final String APP_ID = "YOUR_APP_ID";
	public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=";
	public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Example+Developer";
	public static String PRIVACY_POLICY_LINK = "http://privacypolicy.example/";
	
	
	
}
