/*
 * Builds a scrolling four-column grid of every image in one asset folder. The folder and the
 * background colour come in through the fragment arguments, so they survive re-creation. Each cell
 * is square, a quarter of the screen width, and a tap calls back the host activity with an Emoji
 * for that folder and file.
 */
package com.syrazo.sademojis;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows every image of one asset folder in a grid; a tap hands the emoji to the hosting activity.
 */
public class EmojiSetFragment extends Fragment {
	private static final String ARG_FOLDER = "folder";
	private static final String ARG_BLACK = "black";
	private static final int COLUMNS = 4;

	/**
	 * The hosting activity must implement this, because the click handler casts to it.
	 */
	public interface OnEmojiSelectedListener {
		void onEmojiSelected(Emoji e);
	}

	public static EmojiSetFragment newInstance(String folder, boolean black) {
		Bundle args = new Bundle();
		args.putString(ARG_FOLDER, folder);
		args.putBoolean(ARG_BLACK, black);
		EmojiSetFragment f = new EmojiSetFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String folder = getArguments().getString(ARG_FOLDER);
		ScrollView scroll = new ScrollView(getActivity());
		scroll.setBackgroundColor(getArguments().getBoolean(ARG_BLACK) ? Color.BLACK : Color.WHITE);
		GridLayout grid = new GridLayout(getActivity());
		grid.setColumnCount(COLUMNS);
		scroll.addView(grid);

		// On a 1080-pixel-wide screen, each cell is 270 pixels square with 33 pixels of padding on
		// each side.
		int edge = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		AssetManager assets = getActivity().getAssets();
		try {
			// Images appear in the order the asset list returns. An IOException part way keeps the
			// cells already added, skips the rest and shows a toast.
			for (final String name : assets.list(folder)) {
				ImageView image = new ImageView(getActivity());
				InputStream in = assets.open(folder + "/" + name);
				image.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
				image.setPadding(edge / 8, edge / 8, edge / 8, edge / 8);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((OnEmojiSelectedListener) getActivity()).onEmojiSelected(new Emoji(folder, name));
					}
				});
				grid.addView(image, edge, edge);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return scroll;
	}
}
