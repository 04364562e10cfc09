/*
 * Persists the clock app's display choices as key-value pairs in one private SharedPreferences
 * store named after the app package. Each setting has a getter and a setter. The getter returns a
 * fixed default when the key was never written. The setter commits the new value at once, so a
 * value saved through one instance can be read back by any other instance built from the same
 * package. Beyond constructing the object with a Context, no call order is required.
 */
package ripple.gallary.clock.allah.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPref {

	/**
	 * This is the only key that is public, so other code can name it; it holds a boolean.
	 */
	public String RATEUS_STATUS="rateus_status";
	private String CLOCK_PREF="clock_pref";
	private String DIGIT_PREF="digit_pref";
	private String HANDS_PREF="hands_pref";
	private String BACKGOUND_PREF="backgound_pref";
	private String CLOCK_SIZE_PREF="clock_size_pref";
	private String SETTINGS_PREF="settings_pref";
	private String MYBG_PREF="mybg_pref";
	private String BG_PREF="bg_pref";
	private String SHOW_SECOND_PREF="show_second_pref";
	private String SECOND_ANIMATION_PREF="second_animation_pref";
	
	
	private SharedPreferences sharedPreferences;
	/**
	 * The store name comes from the package name, so every CommonPref in the app opens the same
	 * file; MODE_PRIVATE limits access to this app.
	 */
	public CommonPref(Context mcontext) {
		sharedPreferences = mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE);
	}
	public int getClockPref() {
		return sharedPreferences.getInt(CLOCK_PREF, 0);
	}
	public void setClockPref(int mValue) {
		// commit() writes synchronously on the calling thread, so a read right after this call
		// sees the new value; the boolean result of commit() is ignored.
		sharedPreferences.edit().putInt(CLOCK_PREF, mValue).commit();
	}

	public int getDigitPref() {
		return sharedPreferences.getInt(DIGIT_PREF, 0);
	}
	public void setDigitPref(int mValue) {
		sharedPreferences.edit().putInt(DIGIT_PREF, mValue).commit();
	}

	public int getHandsPref() {
		return sharedPreferences.getInt(HANDS_PREF, 0);
	}
	public void setHandsPref(int mValue) {
		sharedPreferences.edit().putInt(HANDS_PREF, mValue).commit();
	}

	public int getBackgoundPref() {
		return sharedPreferences.getInt(BACKGOUND_PREF, 0);
	}
	public void setBackgoundPref(int mValue) {
		sharedPreferences.edit().putInt(BACKGOUND_PREF, mValue).commit();
	}

	public int getClockSizePref() {
		// The other ints default to 0, but the clock size falls back to 30 when nothing is stored.
		return sharedPreferences.getInt(CLOCK_SIZE_PREF, 30);
	}
	public void setClockSizePref(int mValue) {
		sharedPreferences.edit().putInt(CLOCK_SIZE_PREF, mValue).commit();
	}

	public boolean getSettingsPref() {
		return sharedPreferences.getBoolean(SETTINGS_PREF, true);
	}
	public void setSettingsPref(boolean mValue) {
		sharedPreferences.edit().putBoolean(SETTINGS_PREF, mValue).commit();
	}

	public String getMybgPref() {
		// Returns an empty string, not null, when nothing has been saved.
		return sharedPreferences.getString(MYBG_PREF, "");
	}
	public void setMybgPref(String mValue) {
		sharedPreferences.edit().putString(MYBG_PREF, mValue).commit();
	}

	public boolean getShowSecondPref() {
		return sharedPreferences.getBoolean(SHOW_SECOND_PREF, true);
	}
	public void setShowSecondPref(boolean mValue) {
		sharedPreferences.edit().putBoolean(SHOW_SECOND_PREF, mValue).commit();
	}

	public boolean getSecondAnimationPref() {
		return sharedPreferences.getBoolean(SECOND_ANIMATION_PREF, true);
	}
	public void setSecondAnimationPref(boolean mValue) {
		sharedPreferences.edit().putBoolean(SECOND_ANIMATION_PREF, mValue).commit();
	}

	public boolean getBGPref() {
		return sharedPreferences.getBoolean(BG_PREF, true);
	}
	public void setBGPref(boolean mValue) {
		sharedPreferences.edit().putBoolean(BG_PREF, mValue).commit();
	}

	public boolean getRateUSPref(){
		// Defaults to false; it is the only boolean here that does not default to true.
		return sharedPreferences.getBoolean(RATEUS_STATUS, false);
	}

	public void setRateUSPref(boolean mValue){
		sharedPreferences.edit().putBoolean(RATEUS_STATUS, mValue).commit();
	}
}
