/*
 * Holds shared string constants: the names of request parameter keys and a form-encoded content
 * type header value with a UTF-8 charset.
 */
package ripple.gallary.clock.allah.util;

public class StaticData
{
	public static final String KEY_ADTYPE							= "adtype";
	public static final String KEY_FROMPACKAGENAME					= "frompackagename";
	public static final String KEY_CLICKEDPACKAGENAME				= "clickedpackagename";
	public static final String KEY_PACKAGENAME						= "packagename";
	public static final String STR_ADDHEADER						= "application/x-www-form-urlencoded; charset=UTF-8";
}
