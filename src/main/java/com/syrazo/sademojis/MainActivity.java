/*
 * Runs the main screen: a pager of emoji sets whose taps either share the chosen emoji or, when
 * the activity was opened to pick an image, hand it back to the caller. Emoji size and the
 * black-background flag live in shared preferences. onCreate reads the flag to pick the theme, the
 * options menu writes the size, and onEmojiSelected reads both for each emoji. Methods taking a
 * View open store pages, a share chooser, the promotions screen or a help dialog. An analytics
 * session runs from onStart to onStop.
 */
package com.syrazo.sademojis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrazo.sademojis.Emoji2Share.Size;
import com.flurry.android.FlurryAgent;

import java.io.IOException;

public class MainActivity extends ActionBarActivity implements EmojiSetFragment.OnEmojiSelectedListener {

	private static final String APP_NAME = "com.syrazo.sademojis";
	private static final String APP_TITLE = "Sad Emojis";
	private static final String APP_EMAIL_SUBJECT = " - For When You Don't Want To Smile";
	private static final String APP_EMAIL_BODY = "Hey! Check out this new app I found.  It has the best hd emojis! ";
	private static final String MARKET_NAME = "https://market.android.com/details?id=";

	private static final String PROMOLINK2 = "com.syrazo.worldcupemojis";


	private static final String EMAIL = "support@mail.example";
	private static final String TWITTER ="https://social.example/samplestudio";

	/**
	 * Set once in onCreate from the launching intent; when true, onEmojiSelected returns the image
	 * instead of sharing it.
	 */
	private boolean mPickImage = false;

	private EmojiSetsAdapter mAdapter;
	private ViewPager mPager;

	private SharedPreferences mSharedPrefs;

	/**
	 * Action bar background colours loaded in onCreate; the dark one is used when the
	 * black-background preference is set.
	 */
	private int darkColor;
	private int lightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSharedPrefs = getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);

		boolean black = mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
		// The theme must be applied before super.onCreate and setContentView, or the views inflate
		// with the default theme.
		setTheme(black ? R.style.Theme_Base_AppCompat : R.style.Theme_Base_AppCompat_Light);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        darkColor = getResources().getColor(R.color.dark_color);
        lightColor = getResources().getColor(R.color.light_color);

		final ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		// The action bar's title and icon are hidden and replaced by this banner image,
		// centre-cropped to fill the bar.
		final ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner.setImageDrawable(getResources().getDrawable(R.drawable.emojibar));
		actionbar.setCustomView(banner);
        
		//check if picking image!
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
			if (type != null && type.startsWith("image/")) {
				mPickImage = true;
			}
		}

		mPager = (ViewPager) findViewById(R.id.emojiset_pager);
		// The adapter gets the asset folder list and the current background flag so each page can
		// style itself; notifyStyleChanged later passes a new flag.
		mAdapter = new EmojiSetsAdapter(this, getSupportFragmentManager(), Config.EMOJI_ASSET_FOLDERS, getIsBlackBackground());
		mPager.setAdapter(mAdapter);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIsBlackBackground() ? darkColor :  lightColor));

		AppRater.app_launched(this); //Review Prompt


	}

	@Override
	public void onStart() {
		super.onStart();

		//Delete old Emoji files from temporary folder
		try {
			EmojiTmpFolderHousekeeper task = new EmojiTmpFolderHousekeeper(this);
			// Cleanup starts only when the housekeeper reports it is due; otherwise nothing runs
			// on this start.
			if (task.isTimeToDeleteOldFiles()) {
				task.execute();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// A failure is shown to the user with the exception message appended, but the activity
			// still starts.
			Toast.makeText(this, getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}


        // Paired with onEndSession in onStop, so each visible period counts as one analytics
        // session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		SharedPreferences.Editor editor = mSharedPrefs.edit();

		// The size is read with Large as the default and written straight back, so Large is stored
		// on first launch. The getEmojiSize call below has its own default of index 0, but it sees
		// Large instead. A stored index outside the enum's range makes this array lookup throw.
		Size oldSize = Size.values()[mSharedPrefs.getInt(Preferences.KEY_SIZE, Size.Large.ordinal())];
		editor.putInt(Preferences.KEY_SIZE, oldSize.ordinal());

		editor.commit();


		Size size = getEmojiSize();
		boolean black = getIsBlackBackground();
		// Writes the same values back, so a missing background flag is stored as false.
		savePrefs(size, black);

		// Marks the radio item that matches the stored size.
		switch (size) {
			case Small:  menu.findItem(R.id.itemSmall).setChecked(true); break;
			case Medium: menu.findItem(R.id.itemMedium).setChecked(true); break;
			case Large:  menu.findItem(R.id.itemLarge).setChecked(true); break;
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		SharedPreferences.Editor editor = mSharedPrefs.edit();

		// if one of size radios is selected
		if (item.getGroupId() == R.id.emoji_size) {
			// Menu radio groups are not checked automatically, so the visible selection is updated
			// here by hand.
			item.setChecked(true);

			// decide which one to check
			if (item.getItemId() == R.id.itemLarge) {
				// The size is stored as the enum ordinal, the same form that getEmojiSize uses to
				// index into Size.values().
				editor.putInt(Preferences.KEY_SIZE, Size.Large.ordinal());
                FlurryAgent.onEvent("LargeEmojis", null);

            }
			if (item.getItemId() == R.id.itemMedium) {
                editor.putInt(Preferences.KEY_SIZE, Size.Medium.ordinal());
                FlurryAgent.onEvent("MediumEmojis", null);
            }
			if (item.getItemId() == R.id.itemSmall) {
                editor.putInt(Preferences.KEY_SIZE, Size.Small.ordinal());
                FlurryAgent.onEvent("SmallEmojis", null);
            }
		}

		// request emojis option
		if (item.getItemId() == R.id.requestEmoji){
            FlurryAgent.onEvent("RequestEmoji", null);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens a mail composer through a mailto URI with the subject filled in and an empty
			// body.
			intent.setData(Uri.parse("mailto:" + EMAIL + "?subject=Request Emoji&body="));
			startActivity(intent);
		}
        // follow us option
        if (item.getItemId() == R.id.twitter){
            FlurryAgent.onEvent("Twitter", null);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(TWITTER));
            startActivity(i);
        }

		//Apply changes
		editor.commit();

		// After any item, size or not, the preferences are re-read and re-saved. The adapter then
		// gets the background flag so its pages restyle.
		Size size = getEmojiSize();
		boolean black = getIsBlackBackground();
		savePrefs(size, black);

		//Update activity
		mAdapter.notifyStyleChanged(black);
		// Returns true for every item, so each selection counts as handled here.
		return true;
	}

	/**
	 * Defaults to false, so a fresh install uses the light theme and the light action bar colour.
	 */
	public boolean getIsBlackBackground() {
		return mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
	}

	public Size getEmojiSize() {
		// A missing key falls back to index 0, the first Size value. An index past the end raises
		// IllegalStateException, and a negative one makes the array access throw instead.
		int index = mSharedPrefs.getInt(Preferences.KEY_SIZE, 0);
		Size[] sizes = Size.values();

		if (index >= sizes.length)
			throw new IllegalStateException("Emoji size is unknown!");

		return sizes[index];
	}

	private void savePrefs(Size size, final boolean black) {
		// commit writes synchronously, so the values are stored before the caller goes on.
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Preferences.KEY_BLACK_BG, black);
		editor.putInt(Preferences.KEY_SIZE, size.ordinal());
		editor.commit();
	}

	@Override
	public void onEmojiSelected(Emoji e) {

		// Size and background are read from preferences at tap time, so a menu change applies to
		// the next emoji without reloading the pager.
		Emoji2Share em = new Emoji2Share(this
				, e.getAssetSubFolder()
				, e.getFileName()
				, getEmojiSize(), getIsBlackBackground());

		// In picker mode the image goes back to the app that asked for it instead of opening a
		// share sheet.
		if(mPickImage) {
			em.returnImage(this);
		}
		else {
			em.share();
		}
	}

	public void promo(View v){
        Intent promo = new Intent(Intent.ACTION_VIEW);
        promo.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
        startActivity(promo);
        
        FlurryAgent.onEvent("AppPromo", null);
    }

    public void promo2(View v){
        Intent promotions = new Intent(this, Promotions.class);
        startActivity(promotions);
        // The fade has to be set right after startActivity to replace the default transition.
        overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
        
        FlurryAgent.onEvent("Promotions", null);
    }

    public void promo3(View v){
        Intent promo3 = new Intent(Intent.ACTION_VIEW);
        promo3.setData(Uri.parse("market://search?q=pub:Other+Studio"));
        startActivity(promo3);
        FlurryAgent.onEvent("AppPromo2", null);
    }
	public void share (View v){
        FlurryAgent.onEvent("ShareApp", null);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE + APP_EMAIL_SUBJECT);
        // The shared text is the message body, a blank line, then the store URL with this package
        // name appended.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, APP_EMAIL_BODY + "\n\n" + MARKET_NAME + APP_NAME);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, APP_TITLE + APP_EMAIL_SUBJECT);
        // Wrapping the intent in a chooser asks the user which plain-text app to send with, under
        // the given title.
        startActivity(Intent.createChooser(sharingIntent, "Share This App:"));
    }

	public void more (View v){
        FlurryAgent.onEvent("MoreApps", null);
        
        Intent iMore = new Intent(Intent.ACTION_VIEW);
        iMore.setData(Uri.parse("market://search?q=pub:Sample+Studio+Labs"));
        startActivity(iMore);
	}

	public void help (View v){

		// The help dialog is built in code: a vertical layout with a 22 sp heading and 16 sp body
		// text. The padding values are raw pixels.
		TitlelessDialog d = new TitlelessDialog(this);

		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(10, 5, 10, 5);

		TextView title = new TextView(this);
		title.setText(APP_TITLE + " How To");
		title.setPadding(0, 0, 0, 15);
		title.setTextSize(22);

		l.addView(title);

		TextView text = new TextView(this);
		text.setTextSize(16);

		String aboutText = "\nMethod 1:\nTo share a emoji, simply tap it, then select the chat app you want to share it with!\n\n";
		aboutText += "Method 2:\nUsing your favorite chat app, go to attach an image. Choose " + APP_TITLE + " then pick one to share!\n";

		text.setText(aboutText);
		l.addView(text);

		d.setContentView(l);
		d.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
