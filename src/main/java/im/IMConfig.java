package im;

/**
 * 容联云通讯 application credentials handed to the SDK at login.
 */
public class IMConfig {
	public static final String appkey = "dosing_im_appkey";
	public static final String token = "dosing_im_token";
}
