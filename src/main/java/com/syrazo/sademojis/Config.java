package com.syrazo.sademojis;

/**
 * The asset folders, one emoji set each, in page order.
 */
public class Config {
	/**
	 * The order sets the pager pages. Each name must be an asset folder.
	 */
	static final String[] EMOJI_ASSET_FOLDERS = { "sad", "crying" };
}
