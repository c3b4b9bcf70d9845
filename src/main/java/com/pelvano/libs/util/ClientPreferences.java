/*
 * Reads and writes client settings in one private SharedPreferences file named by PREFS_NAME,
 * building each key as PREFS_NAME plus a suffix. Each save method has a getter that must use the
 * exact same suffix; some suffixes start with an underscore and some do not. Saves use commit,
 * which writes synchronously and ignores its boolean result.
 */
package com.pelvano.libs.util;

import android.content.Context;

public class ClientPreferences
{

	private static final String PREFS_NAME = "yunzhixun_demo";

	public static String getClientId(Context context)
	{
		// Gives an empty string if no client id was ever saved.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NAME + "_CLIENT_ID", "");
	}

	public static void saveClientId(Context context, String clientId)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_NAME + "_CLIENT_ID", clientId).commit();
	}

	public static void noOp()
	{

	}

	public static void saveInputClientId(Context context, String clientId)
	{
		// This key has no underscore after PREFS_NAME, unlike the client id key, so the two never
		// collide.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_NAME + "INPUT_CLIENT_ID", clientId).commit();
	}

	public static void saveInputClientPwd(Context context, String pwd)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_NAME + "INPUT_CLIENT_PWD", pwd).commit();
	}

	public static String getInputClientId(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NAME + "INPUT_CLIENT_ID", "");
	}

	public static String getInputClientPwd(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NAME + "INPUT_CLIENT_PWD", "");
	}

	public static void saveCallState(Context context, boolean bCurrentCall)
	{
		// The same misspelled suffix is read by isCallActive; changing one alone would break the
		// pairing.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREFS_NAME + "_CURRNET_CALL", bCurrentCall).commit();
	}

	public static boolean isCallActive(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_NAME + "_CURRNET_CALL", false);
	}

	public static void saveSessionId(Context context, String sessionID,
			String sessionIDPwd)
	{
		// Both parts are joined with "=", so getSessionParts can split them again.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_NAME + "_CURRNET_SID", sessionID + "=" + sessionIDPwd)
				.commit();
	}

	public static String[] getSessionParts(Context context)
	{
		// Stored value is empty when no session was saved, and then the method returns null.
		String sessionParts = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NAME + "_CURRNET_SID", "");
		if (sessionParts.contains("="))
		{
			// "abc=x" gives ["abc","x"], but "abc=" gives only ["abc"] because split drops
			// trailing empty strings, and an "=" inside either part gives more than two elements.
			return sessionParts.split("=");
		} else
		{
			return null;
		}
	}
}
