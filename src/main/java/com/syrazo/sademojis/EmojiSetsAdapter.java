/*
 * Pages through the asset folders with one EmojiSetFragment each, passing the current black or
 * white choice to every page it creates.
 */
package com.syrazo.sademojis;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One EmojiSetFragment per asset folder, in order. Pages are made anew after a style change.
 */
public class EmojiSetsAdapter extends FragmentStatePagerAdapter {
	private final String[] mFolders;
	private boolean mBlack;

	public EmojiSetsAdapter(Context context, FragmentManager fm, String[] folders, boolean black) {
		super(fm);
		mFolders = folders;
		mBlack = black;
	}

	@Override
	public Fragment getItem(int position) {
		return EmojiSetFragment.newInstance(mFolders[position], mBlack);
	}

	@Override
	public int getCount() {
		return mFolders.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// Treating every page as gone makes notifyDataSetChanged rebuild each live page, so each
		// one picks up the new colour.
		return POSITION_NONE;
	}

	public void notifyStyleChanged(boolean black) {
		mBlack = black;
		notifyDataSetChanged();
	}
}
