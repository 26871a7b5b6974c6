/*
 * Drives MainActivity through Robolectric launches and checks what it visibly does: theme and page
 * colours, the PNG a tap shares or returns, temporary file cleanup, the review prompt, and the
 * menu and button targets. Tests read started Intents, dialogs and toasts from Robolectric's
 * shadows. They set state by writing the same shared preferences the app reads at start. Several
 * tests launch more than once, so preferences written by an earlier launch carry into the next one
 * within that test.
 */
package com.syrazo.sademojis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.syrazo.sademojis.Emoji2Share.Size;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * 86,400,000 ms, the housekeeper's age limit.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Preferences.PREFERENCES_NAME, 0);

	@Before
	public void runTasksAtOnce() {
		// Runs every AsyncTask at once on the calling thread, so housekeeping started by a launch
		// has finished by the time launch returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private MainActivity launch(Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Takes the oldest recorded start off the queue, or null if none is left, so each check
		// sees only Intents started after the previous check.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text matches; idling the main looper then runs the work the
		// click posted.
		found.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static int background(View page) {
		return ((ColorDrawable) page.getBackground()).getColor();
	}

	private static ViewGroup grid(MainActivity a) {
		ViewPager pager = a.findViewById(R.id.emojiset_pager);
		// instantiateItem hands back the page-0 fragment the pager already holds; its view is the
		// ScrollView, and child 0 is the grid.
		return (ViewGroup) ((ViewGroup) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()).getChildAt(0);
	}

	/** Taps image i of the first set and gives the shared PNG, checked against the asset. */
	private Bitmap tapAndShare(MainActivity a, int i, Size size) throws Exception {
		grid(a).getChildAt(i).performClick();
		// The tap starts a chooser, and the ACTION_SEND Intent it wraps sits in EXTRA_INTENT.
		Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String name = app.getAssets().list(Config.EMOJI_ASSET_FOLDERS[0])[i];
		// Grid children follow the asset list order, so child i must have written a file named
		// after asset i.
		assertEquals(name, uri.getLastPathSegment());
		Bitmap png = BitmapFactory.decodeStream(new FileInputStream(uri.getPath()));
		assertTrue(png.getWidth() == size.edge && png.getHeight() == size.edge);
		Bitmap emoji = BitmapFactory.decodeStream(app.getAssets().open(Config.EMOJI_ASSET_FOLDERS[0] + "/" + name));
		// The centre of the scaled PNG must keep the colour of the asset's pixel at (48, 48).
		assertEquals(emoji.getPixel(48, 48), png.getPixel(size.edge / 2, size.edge / 2));
		return png;
	}

	@Test
	public void startsLightByDefaultAndDarkWithTheBlackFlag() {
		MainActivity a = launch(null);
		assertEquals(R.style.Theme_Base_AppCompat_Light, a.getThemeResId());
		assertEquals(a.getResources().getColor(R.color.light_color), barColor(a));
		ViewPager pager = a.findViewById(R.id.emojiset_pager);
		assertEquals(Color.WHITE, background(pager.getChildAt(0)));
		((EmojiSetsAdapter) pager.getAdapter()).notifyStyleChanged(true);
		// The pages were rebuilt, so every page now attached must be black.
		for (int i = 0; i < pager.getChildCount(); i++)
			assertEquals(Color.BLACK, background(pager.getChildAt(i)));

		// The style is read only at start, so the dark theme shows only after a fresh launch.
		prefs.edit().putBoolean(Preferences.KEY_BLACK_BG, true).commit();
		a = launch(null);
		assertEquals(R.style.Theme_Base_AppCompat, a.getThemeResId());
		assertEquals(a.getResources().getColor(R.color.dark_color), barColor(a));
		assertEquals(Color.BLACK, background(((ViewGroup) a.findViewById(R.id.emojiset_pager)).getChildAt(0)));
	}

	private static int barColor(Activity a) {
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		return shot.getPixel(1, 1);
	}

	@Test
	public void oneGridPerSetAndATapSharesItAtTheChosenSize() throws Exception {
		MainActivity a = launch(null);
		ViewPager pager = a.findViewById(R.id.emojiset_pager);
		assertEquals(Config.EMOJI_ASSET_FOLDERS.length, pager.getAdapter().getCount());
		assertEquals(app.getAssets().list(Config.EMOJI_ASSET_FOLDERS[0]).length, grid(a).getChildCount());

		Menu menu = new PopupMenu(a, pager).getMenu();
		a.onCreateOptionsMenu(menu);
		int[] items = { R.id.itemSmall, R.id.itemMedium, R.id.itemLarge };
		for (Size size : Size.values()) {
			// The menu ids are listed in Size order, so the ordinal picks the matching item.
			MenuItem item = menu.findItem(items[size.ordinal()]);
			a.onOptionsItemSelected(item);
			a.onCreateOptionsMenu(new PopupMenu(a, pager).getMenu());
			assertTrue(item.isChecked());
			assertEquals(size, a.getEmojiSize());
			// Small taps image 0, Medium taps 1 and Large taps 2, so the first set needs at least
			// three images; the corner pixel must show the white background.
			assertEquals(Color.WHITE, tapAndShare(a, size.ordinal(), size).getPixel(0, 0));
		}
		prefs.edit().putBoolean(Preferences.KEY_BLACK_BG, true).commit();
		assertEquals(Color.BLACK, tapAndShare(launch(null), 1, Size.Large).getPixel(0, 0));
	}

	@Test
	public void pickHandsTheImageBackAndOtherTypesShare() throws Exception {
		// A request for images gets the PNG's Uri as the result and the activity finishes; the
		// text/plain request below shares instead.
		MainActivity a = launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		grid(a).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(new File(shadowOf(a).getResultIntent().getData().getPath()).isFile());
		assertTrue(a.isFinishing());
		assertNull(next(a));

		tapAndShare(launch(new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain")), 0, Size.Large);
	}

	@Test
	public void startDeletesOnlyOldTmpFilesOnceADay() throws Exception {
		File folder = Emoji2Share.getTmpFolder(app);
		File old = new File(folder, "old.png"), fresh = new File(folder, "fresh.png");
		// old is dated exactly one DAY back, which meets the cleanup limit; fresh is new and must
		// stay.
		assertTrue(old.createNewFile() && fresh.createNewFile() && old.setLastModified(System.currentTimeMillis() - DAY));
		launch(null);
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		// The run time is recorded, and that holds back the next launch.
		assertTrue(prefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) > System.currentTimeMillis() - DAY);

		assertTrue(old.createNewFile() && old.setLastModified(System.currentTimeMillis() - DAY));
		launch(null);
		// Within a day of that run, a second launch deletes nothing.
		assertTrue(old.exists());
	}

	@Test
	public void missingTmpFolderShowsTheErrorAndTheStartGoesOn() throws Exception {
		File folder = Emoji2Share.getTmpFolder(app);
		// A plain file in place of the folder makes getTmpFolder throw.
		assertTrue(folder.delete() && folder.createNewFile());
		MainActivity a = launch(null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_has_occured)));
		assertFalse(a.isFinishing());
	}

	/**
	 * Stores the count and first-launch time that the review prompt reads; the next launch adds
	 * one, so backdate(6, 3) reaches 7 launches over 3 days.
	 */
	private void backdate(long launches, long days) {
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", launches)
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY).commit();
	}

	/** Launches the app and gives the review prompt that this launch showed, or null. */
	private AlertDialog launchPrompt() {
		Dialog before = ShadowDialog.getLatestDialog();
		launch(null);
		Dialog d = ShadowDialog.getLatestDialog();
		// If the latest dialog is still the same one, this launch showed none.
		return d == before ? null : (AlertDialog) d;
	}

	private static void answer(AlertDialog d, int button) {
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
	}

	@Test
	public void reviewPromptAtTheThresholdsAndLaterCountsAgain() {
		backdate(5, 3);
		// 6 launches over 3 days falls short of the launch limit.
		assertNull(launchPrompt());
		backdate(6, 2);
		// 7 launches over 2 days falls short of the day limit.
		assertNull(launchPrompt());
		backdate(6, 3);
		answer(launchPrompt(), AlertDialog.BUTTON_NEUTRAL);
		// Remind me later reset the count, so this launch counts 1 and shows nothing.
		assertNull(launchPrompt());
		backdate(6, 3);
		assertNotNull(launchPrompt());
	}

	@Test
	public void rateOpensTheStorePageAndBothAnswersStopPrompts() {
		backdate(6, 3);
		answer(launchPrompt(), AlertDialog.BUTTON_POSITIVE);
		// Read from the application's record of started activities.
		assertEquals("market://details?id=com.syrazo.sademojis", shadowOf(app).getNextStartedActivity().getDataString());
		backdate(6, 3);
		assertNull(launchPrompt());

		// Clearing the review preferences removes the stop that the Rate answer set.
		app.getSharedPreferences("apprater", 0).edit().clear().commit();
		backdate(6, 3);
		answer(launchPrompt(), AlertDialog.BUTTON_NEGATIVE);
		backdate(6, 3);
		assertNull(launchPrompt());
		// No, thanks starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void menuOpensRequestMailAndSocialPage() {
		MainActivity a = launch(null);
		Menu menu = new PopupMenu(a, a.findViewById(R.id.emojiset_pager)).getMenu();
		a.onCreateOptionsMenu(menu);
		// Each menu item starts a VIEW Intent for its fixed target.
		a.onOptionsItemSelected(menu.findItem(R.id.requestEmoji));
		assertEquals("mailto:support@mail.example?subject=Request Emoji&body=", next(a).getDataString());
		a.onOptionsItemSelected(menu.findItem(R.id.twitter));
		assertEquals("https://social.example/samplestudio", next(a).getDataString());
	}

	@Test
	public void shareAppAndStoreButtons() {
		MainActivity a = launch(null);
		click(a, "Share App");
		Intent text = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://market.android.com/details?id=com.syrazo.sademojis"));
		click(a, "Our Apps");
		assertEquals("market://search?q=pub:Sample+Studio", next(a).getDataString());
		click(a, "Partners");
		assertEquals("market://search?q=pub:Other+Studio", next(a).getDataString());
		click(a, "More Apps");
		assertEquals("market://search?q=pub:Sample+Studio+Labs", next(a).getDataString());
	}

	@Test
	public void helpShowsHowTo() {
		MainActivity a = launch(null);
		click(a, "Help");
		// The help dialog must be showing, with exactly one view holding its title text.
		Dialog d = ShadowDialog.getLatestDialog();
		ArrayList<View> found = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(found, "Sad Emojis How To", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(d.isShowing() && found.size() == 1);
	}

	@Test
	public void promotionsTilesAndBack() {
		MainActivity a = launch(null);
		click(a, "Promos");
		Intent i = next(a);
		assertEquals(Promotions.class.getName(), i.getComponent().getClassName());
		Promotions p = Robolectric.buildActivity(Promotions.class, i).setup().get();
		p.findViewById(R.id.exclusive).performClick();
		assertEquals("https://list.example/signup", next(p).getDataString());
		// A bare view starts nothing.
		p.promoLauncher(new View(p));
		assertNull(next(p));
		click(p, "Back");
		// Back returns to MainActivity and finishes Promotions.
		assertEquals(MainActivity.class.getName(), next(p).getComponent().getClassName());
		assertTrue(p.isFinishing());
	}
}
