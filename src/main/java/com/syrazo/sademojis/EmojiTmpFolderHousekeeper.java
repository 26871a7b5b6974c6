package com.syrazo.sademojis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the temporary emoji files that are at least a day old, at most once a day. A file just
 * shared stays, as the receiving app may still read it.
 */
public class EmojiTmpFolderHousekeeper extends AsyncTask<Void, Void, Void> {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final File mFolder;
	private final SharedPreferences mSharedPrefs;

	/**
	 * Throws the IOException of getTmpFolder when the folder is unavailable, before any task runs.
	 */
	public EmojiTmpFolderHousekeeper(Context context) throws IOException {
		mFolder = Emoji2Share.getTmpFolder(context);
		mSharedPrefs = context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isTimeToDeleteOldFiles() {
		// A missing stamp reads as 0, so the first check is always true.
		return System.currentTimeMillis() - mSharedPrefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) >= DAY;
	}

	@Override
	protected Void doInBackground(Void... params) {
		long now = System.currentTimeMillis();
		File[] files = mFolder.listFiles();
		if (files != null) {
			for (File f : files) {
				// A file exactly one day old is deleted. A failed deletion is ignored.
				if (now - f.lastModified() >= DAY)
					f.delete();
			}
		}
		// Stamped even when listing or deleting fails, so the next sweep waits a day.
		mSharedPrefs.edit().putLong(Preferences.KEY_OLD_FILES_DELETE_TIME, now).commit();
		return null;
	}
}
