/*
 * Gives a plain dialog with no title bar, requested in the constructor before any content is set.
 */
package com.syrazo.sademojis;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class TitlelessDialog extends Dialog {

	public TitlelessDialog(Context context) {
		super(context);
		// Dialog style
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
