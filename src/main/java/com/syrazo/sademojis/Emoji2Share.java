/*
 * Renders one emoji asset as a square PNG on a black or white background, writes it to an emoji
 * folder under the external cache and passes on its file Uri. Both share and returnImage go
 * through write, which decodes, scales, draws and saves. They differ only in where the Uri goes: a
 * send chooser, or the calling activity's result. write reports an IOException with a toast and
 * returns null, and both callers then do nothing further.
 */
package com.syrazo.sademojis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One emoji as a square PNG in the temporary folder, shared or handed back to the app that asked.
 */
public class Emoji2Share {

	/** The stored ordinals rely on this order. */
	public enum Size {
		Small(64), Medium(128), Large(256);

		/**
		 * Edge length in pixels of the square output.
		 */
		final int edge;

		Size(int edge) {
			this.edge = edge;
		}
	}

	private final Context mContext;
	private final String mAssetSubFolder;
	private final String mFileName;
	private final Size mSize;
	private final boolean mBlack;

	public Emoji2Share(Context context, String assetSubFolder, String fileName, Size size, boolean black) {
		mContext = context;
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
		mSize = size;
		mBlack = black;
	}

	/** Under the external cache, so other apps can read file:// URIs; the housekeeper cleans it. */
	static File getTmpFolder(Context context) throws IOException {
		File cache = context.getExternalCacheDir();
		File folder = new File(cache, "emojis");
		// Fails when there is no external cache, or when the path is not a directory and cannot be
		// created, for example when a plain file named emojis is in the way.
		if (cache == null || !(folder.isDirectory() || folder.mkdirs()))
			throw new IOException("No temporary emoji folder");
		return folder;
	}

	/** Writes the PNG and returns its Uri; an IOException shows a toast and gives null. */
	private Uri write() {
		try {
			InputStream in = mContext.getAssets().open(mAssetSubFolder + "/" + mFileName);
			Bitmap emoji = BitmapFactory.decodeStream(in);
			in.close();

			int edge = mSize.edge;
			// Fits the larger side to the edge and keeps the aspect ratio: a 200×100 asset at edge
			// 128 gets scale 0.64, so it is drawn 128×64 in the rectangle from (0, 32) to (128,
			// 96).
			float scale = Math.min((float) edge / emoji.getWidth(), (float) edge / emoji.getHeight());
			float w = emoji.getWidth() * scale, h = emoji.getHeight() * scale;
			Bitmap out = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			// Fills the border left around an emoji that is not square.
			canvas.drawColor(mBlack ? Color.BLACK : Color.WHITE);
			canvas.drawBitmap(emoji, null, new RectF((edge - w) / 2, (edge - h) / 2, (edge + w) / 2, (edge + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));

			// Named after the asset file alone, so writing the same name again overwrites the
			// earlier file.
			File file = new File(getTmpFolder(mContext), mFileName);
			FileOutputStream os = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			return Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	public void share() {
		Uri uri = write();
		if (uri != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_STREAM, uri);
			mContext.startActivity(Intent.createChooser(send, "Share Emoji:"));
		}
	}

	public void returnImage(Activity activity) {
		Uri uri = write();
		if (uri != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
			activity.finish();
		}
	}
}
