/*
 * Tests the favourites screen under Robolectric on the database and /sdcard set-up that Host
 * gives. Favourites are stored first and the activity is started afterwards. Its grid cells,
 * long-press Options dialog, banner and menu are then checked against the database, the shadow
 * media player, the content resolver and the files written. Each check builds its cell anew from
 * the grid's adapter, so a cell reflects the data after the last action.
 */
package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest extends Host {

	/**
	 * insertSound alone leaves a row out of the grid, as bazinga in the first test shows, so the
	 * flag is set to 1 afterwards; the row id is returned for later database checks.
	 */
	private long favourite(String name, String category) {
		long id = db.insertSound(name, category);
		db.updateSound(id, name, category, 1);
		return id;
	}

	private static View cell(FavouritesActivity activity, int position) {
		GridView grid = activity.findViewById(R.id.gridView1);
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Long-presses the cell's button, checks that the Options dialog opened and clicks an item;
	 * the tests use item 0 for ringtone, 1 for notification, 2 for alarm and 3 to remove the
	 * favourite.
	 */
	private static void option(FavouritesActivity activity, int position, int item) {
		cell(activity, position).findViewById(R.id.ibgrid).performLongClick();
		ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Options", options.getTitle().toString());
		options.clickOnItem(item);
	}

	/**
	 * The fallback layout must be visible and the ad layout gone; every start in these tests meets
	 * this state.
	 */
	private static void assertFallbackBanner(FavouritesActivity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.failedLinear).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.admobLinear).getVisibility());
	}

	@Test
	public void gridShowsTheFavouritesAndATapPlaysThem() throws Exception {
		// Three favourites and one unflagged sound give 3 cells in the order men_in_black,
		// mine.mp3, zz_gone.mp3; only mine.mp3 gets a file, so zz_gone.mp3 is the one that cannot
		// play.
		favourite("men_in_black", "Movies");
		favourite("mine.mp3", "My sounds");
		favourite("zz_gone.mp3", "My sounds");
		db.insertSound("bazinga", "TV Shows");
		sdFile("mine.mp3");
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);

		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(3, grid.getAdapter().getCount());
		TextView title = cell(activity, 0).findViewById(R.id.gridtv);
		assertEquals("Men in Black", title.getText().toString());
		// The cell title is drawn with the typeface loaded from this asset path.
		assertEquals("fonts/FOO.ttf",
				shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertFallbackBanner(activity);

		// A built-in sound plays from the raw resource that has its stored name.
		cell(activity, 0).findViewById(R.id.ibgrid).performClick();
		assertEquals(app.getResources().getIdentifier("men_in_black", "raw", app.getPackageName()),
				player(activity).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player(activity).getState());

		// A sound of the user's own plays from its file in the SD folder.
		cell(activity, 1).findViewById(R.id.ibgrid).performClick();
		assertEquals(DataSource.toDataSource(SD + "mine.mp3"),
				player(activity).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player(activity).getState());

		// No file was written for zz_gone.mp3, so Host's media info provider returns none, playing
		// fails and dialog 1519 shows.
		cell(activity, 2).findViewById(R.id.ibgrid).performClick();
		assertEquals(Integer.valueOf(1519), shadowOf(activity).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("Playing sound failed."));
	}

	@Test
	public void optionsSetTheSoundAsRingtoneNotificationOrAlarm() {
		favourite("bazinga", "TV Shows");
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);
		// The three arrays share an index: option i must copy into folders[i], set flags[i] as the
		// only true flag on the inserted media row, and point settings[i] at that row.
		String[] folders = { "ringtones", "notifications", "alarms" };
		String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE,
				MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_ALARM };
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
				Settings.System.ALARM_ALERT };
		List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(activity.getContentResolver()).getInsertStatements();

		for (int i = 0; i < 3; i++) {
			option(activity, 0, i);
			String path = "/sdcard/media/audio/" + folders[i] + "/bazinga.mp3";
			assertTrue(path, new File(path).isFile());
			// Each option adds one insert, so the newest statement belongs to the option just
			// clicked.
			ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
			assertEquals(path, insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, insert.getContentValues().getAsBoolean(flags[j]));
			}
			// The system setting holds the inserted row's URI as its prefix.
			assertTrue(Settings.System.getString(activity.getContentResolver(), settings[i])
					.startsWith(insert.getUri().toString()));
		}
	}

	@Test
	public void optionsShowTheirDialogsWhenTheSoundCannotBeCopied() {
		favourite("bazinga", "TV Shows");
		favourite("gone.mp3", "My sounds");
		// a folder where the copy should go makes the write fail
		new File("/sdcard/media/audio/ringtones/bazinga.mp3").mkdirs();
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);

		// Copying bazinga as ringtone fails on the folder in its way and shows dialog 1517.
		option(activity, 0, 0);
		assertEquals(Integer.valueOf(1517), shadowOf(activity).getLastShownDialogId());
		// gone.mp3 has no file in the SD folder, so setting it as alarm shows 1518 and writes
		// nothing; the path checked is the name with .mp3 appended.
		option(activity, 1, 2);
		assertEquals(Integer.valueOf(1518), shadowOf(activity).getLastShownDialogId());
		assertFalse(new File("/sdcard/media/audio/alarms/gone.mp3.mp3").exists());
	}

	@Test
	public void removingTheLastFavouriteShowsTheEmptyScreen() {
		long first = favourite("bazinga", "TV Shows");
		long second = favourite("tetris", "Games");
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);

		// Item 3 clears the flag of bazinga at position 0 and the grid shrinks to 1; tetris then
		// moves to position 0, so the same call removes it as well.
		option(activity, 0, 3);
		assertEquals(0, db.getSound(first).getFavourite());
		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());

		option(activity, 0, 3);
		assertEquals(0, db.getSound(second).getFavourite());
		// With no favourite left, the grid leaves the layout and the empty screen with its banner
		// shows.
		assertNull(activity.findViewById(R.id.gridView1));
		assertTrue(activity.findViewById(R.id.blobbyad).isShown());
	}

	@Test
	public void withoutFavouritesTheEmptyScreenShowsAndTheTipOnlyOnce() {
		FavouritesActivity first = Robolectric.setupActivity(FavouritesActivity.class);
		assertNull(first.findViewById(R.id.gridView1));
		assertFallbackBanner(first);
		// Dialog 994 brings the tip on the first start; the second start shows no dialog at all,
		// so that the tip was shown is kept beyond the first activity.
		assertEquals(Integer.valueOf(994), shadowOf(first).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("If you press the button for a long time"));

		FavouritesActivity second = Robolectric.setupActivity(FavouritesActivity.class);
		assertNull(shadowOf(second).getLastShownDialogId());
	}

	@Test
	public void bannerOpensTheMarketOnlyWithANetwork() {
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);
		// With the shadow network state left as it is, tapping the banner starts a view intent for
		// a market details page.
		activity.findViewById(R.id.blobbyad).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evvavo.blobbyvolley", market.getData().toString());

		ConnectivityManager connectivity =
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the same tap start nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.blobbyad).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuRefreshesSdSoundsOnTheEmptyScreenAndShowsInformation() throws Exception {
		// A file with no row yet: the refresh adds it under My sounds, but it is not a favourite,
		// so the empty screen stays.
		sdFile("new.mp3");
		FavouritesActivity activity = Robolectric.setupActivity(FavouritesActivity.class);

		refreshSdSounds(activity);
		assertTrue(db.ifSound("new.mp3", "My sounds"));
		assertNull(activity.findViewById(R.id.gridView1));

		assertInformation(activity);
	}
}
