/*
 * Counts app launches and the time since the first counted one in private preferences and, once
 * both limits are met, shows a three-button review dialog. app_launched does the counting on each
 * call and hands off to showRateDialog. The dialog's listener writes back to the same preferences,
 * either stopping all later prompts or resetting the count and the wait.
 */
package com.syrazo.sademojis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a review once the app has been launched often enough over enough days, until the user
 * rates it or declines.
 */
public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String KEY_DONT_SHOW = "dontshowagain";
	private static final String KEY_LAUNCHES = "launch_count";
	private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
	/**
	 * Compared with the count after this launch is added, so a stored 6 prompts on this call.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	/**
	 * Becomes 3 × 86,400,000 = 259,200,000 ms in the check below.
	 */
	private static final long DAYS_UNTIL_PROMPT = 3;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW, false))
			return;

		long now = System.currentTimeMillis();
		// The count is 1 on the very first call, since a missing key reads as 0.
		long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		// 0 means no first launch is stored yet; the listener also writes 0 to restart the wait.
		if (firstLaunch == 0)
			firstLaunch = now;
		// Saved before the check, so the new count persists whether or not the dialog shows.
		prefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();

		// Both limits must hold: 7 launches over 2 days, or 6 launches over 3 days, shows nothing.
		if (launches >= LAUNCHES_UNTIL_PROMPT && now - firstLaunch >= DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)
			showRateDialog(context, prefs);
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				// Later starts counting again; rate and no thanks never ask again.
				prefs.edit().putBoolean(KEY_DONT_SHOW, which != DialogInterface.BUTTON_NEUTRAL)
						.putLong(KEY_LAUNCHES, 0).putLong(KEY_FIRST_LAUNCH, 0).commit();
			}
		};
		String name = context.getString(R.string.app_name);
		new AlertDialog.Builder(context)
				.setTitle("Rate " + name)
				.setMessage("If you enjoy " + name + ", please rate it.")
				.setPositiveButton("Rate " + name, listener)
				.setNeutralButton("Remind me later", listener)
				.setNegativeButton("No, thanks", listener)
				.show();
	}
}
