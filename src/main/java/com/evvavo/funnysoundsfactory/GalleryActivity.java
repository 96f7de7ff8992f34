/*
 * Shows a list of sounds read from a database, lets the user filter it by a spinner, play a sound
 * from an app resource or from a folder on external storage, toggle a favourite flag, and copy a
 * sound into the ringtone, alarm or notification folder, register it with the MediaStore and make
 * it the system default. On creation it checks the database and, if the row count is not the
 * expected one, wipes it and runs a background loader whose Handler messages drive a progress
 * dialog and then rebuild the cursor, list and adapter. The funnySounds list is shared with the
 * list adapter and always mirrors the current cursor: every refresh clears it, refills it in
 * cursor order and notifies the adapter. One MediaPlayer is reused: it is released before each new
 * sound and stopped when the activity pauses, stops or is destroyed.
 */
package com.evvavo.funnysoundsfactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryActivity extends Activity {

	/**
	 * Expected number of raw sound rows: getAllEntriesFromDb reloads the database whenever
	 * getRawCount differs from it, and the loading progress bar uses it as its maximum.
	 */
	private static final int RAW_SOUNDS_NUMBER = 327;
	/**
	 * Dialog ids passed to showDialog and mapped back to builders in onCreateDialog; they only
	 * need to be distinct from each other.
	 */
	private static final int PROGRESS_DIALOG = 777;
	private static final int ALERT_DIALOG_TIP1 = 991;
	private static final int ALERT_DIALOG_TIP2 = 992;
	private static final int REFRESH_DIALOG = 888;
	private static final int ALERT_DIALOG_BAD11 = 1511;
	private static final int ALERT_DIALOG_BAD12 = 1512;
	private static final int ALERT_DIALOG_BAD13 = 1513;
	private static final int ALERT_DIALOG_BAD14 = 1514;

	private DatabaseAdapter databaseAdapter;
	private FunnySoundsAdapter listAdapter;
	private ProgressDialog progressDialog, refreshDialog;
	private ProgressThread progressThread;
	private RefreshThread refreshThread;
	private ListView lvSounds;
	/**
	 * Shared with listAdapter; click tags and context menu positions index into it, so it must be
	 * refilled in cursor order and followed by notifyDataSetChanged after every change.
	 */
	private List<FunnySound> funnySounds;
	/**
	 * The current query result; filter selections and loader completion replace it, and
	 * closeSoundsCursor must run on the old one first.
	 */
	private Cursor soundsCursor;
	private SharedPreferences preferences;
	private Context context;
	private String[] mCategories;
	/**
	 * Null until the first playback; each play method releases the previous instance before making
	 * a new one.
	 */
	private MediaPlayer player = null;

	/**
	 * 0 until the first-run tip has been shown, then 1; persisted in preferences so the tip
	 * appears once per install.
	 */
	private int firstGalleryTip = 0;

	/**
	 * Folder for the user's own sounds, created in onCreate; playSoundSD and the save methods
	 * build the same folder from a literal instead of this field.
	 */
	private String path = "/sdcard/FunnySoundsFactory";

	// names
	public static final HashMap<String, String> names = new HashMap<String, String>();

	static {
		// Maps a raw resource name to its display title for fixText; names not in the map fall
		// back to generic formatting there.
		names.put("a_team_intro", "A-Team intro");
		names.put("a_team_pityfool", "A-Team pity fool");
		names.put("alig_burp_respect", "Ali G burp, respect");
		names.put("austin_powers_horny", "Austin Powers horny?");
		names.put("austin_powers_yeah_baby", "Austin Powers yeah baby");
		names.put("beavis_and_butt_head_did_you_fart",
				"Beavis and Butt-Head did you fart?");
		names.put("beavis_and_butt_head_man_home",
				"Beavis and Butt-Head man home");
		names.put("beavis_and_butt_head_oh_baby",
				"Beavis and Butt-Head oh baby");
		names.put("benny_hill", "Benny Hill");
		names.put("big_bang_theory_i_am_scientist",
				"Big Bang Theory I am scientist");
		names.put("big_bang_theory_see_what", "Big Bang Theory see what");
		names.put("clint_eastwood", "Clint Eastwood");
		names.put("darth_vaders_as_you_wish", "Darth Vader as you wish");
		names.put("darth_vaders_breath", "Darth Vader breath");
		names.put("doctor_who_dont_turn_around", "Doctor Who dont turn around");
		names.put("doctor_who_exterminate", "Doctor Who exterminate");
		names.put("doctor_who_must_survive", "Doctor Who must survive");
		names.put("doctor_who", "Doctor Who");
		names.put("donkey_kong", "Donkey Kong");
		names.put("dragonball_lazor", "Dragon Ball lazor");
		names.put("dragonball", "Dragon Ball");
		names.put("duke_nukem_hail", "Duke Nukem heil");
		names.put("duke_nukem_you_talkin_to_me",
				"Duke Nukem you talkin to me?");
		names.put("eddie_murphy", "Eddie Murphy");
		names.put("et_go_home", "E.T. go home");
		names.put("evil_dead_groovy", "Evil Dead groovy");
		names.put("family_guy_awful", "Family Guy awful");
		names.put("family_guy_bird", "Family Guy bird");
		names.put("family_guy_giggidi", "Family Guy giggidi");
		names.put("family_guy_piece_of_candy", "Family Guy piece of candy");
		names.put("forrest_gump_run_forrest", "Forrest Gump run Forrest!");
		names.put("freddy_kruger_im_here", "Freddy Kruger im here");
		names.put("freddy_kruger_laugh", "Freddy Kruger laugh");
		names.put("full_metal_1_2_3", "Full Metal Jacket 1 2 3");
		names.put("full_metal_jacket_give_me", "Full Metal Jacket give me");
		names.put("full_metal_jacket_watching_you",
				"Full Metal Jacket watching you");
		names.put("half_life_donuts", "Half-Life donuts");
		names.put("half_life_doomed", "Half-Life doomed");
		names.put("inspector_gadget", "Inspector Gadget");
		names.put("jackie_chan", "Jackie Chan");
		names.put("gun_auto", "Gun auto");
		names.put("james_bond", "James Bond");
		names.put("jim_carrey_cha_cha", "Jim Carrey cha cha");
		names.put("jim_carrey_im_kicking_my_ass", "Jim Carrey im kicking my ass");
		names.put("leeroy_jenkins", "Leeroy Jenkins");
		names.put("macgyver_intro", "MacGyver intro");
		names.put("men_in_black", "Men in Black");
		names.put("metal_gear_solid", "Metal Gear Solid");
		names.put("monty_python_flashwound", "Monty Python flashwound");
		names.put("mortal_kombat_excellent", "Mortal Kombat excellent");
		names.put("mortal_kombat_fatality", "Mortal Kombat fatality");
		names.put("mortal_kombat_flawless", "Mortal Kombat flawless");
		names.put("muppet_show_manamana", "Muppet Show manamana");
		names.put("muppet_show_meeat_cookie", "Muppet Show meeat cookie");
		names.put("nba", "NBA");
		names.put("nyancat", "Nyan cat");
		names.put("power_rangers_intro", "Power Rangers intro");
		names.put("power_rangers_zordon", "Power Rangers Zordon");
		names.put("serious_sam_fun", "Serious Sam fun");
		names.put("serious_sam_what_the_hell", "Serious Sam what the hell");
		names.put("sixth_sense_i_see_dead_people",
				"Sixth Sense i see dead people");
		names.put("southpark_bigbone", "South Park bigbone");
		names.put("southpark_garrison", "South Park Garrison");
		names.put("southpark_going_home", "South Park going home");
		names.put("southpark_killed_kenny", "South Park killed Kenny");
		names.put("southpark_mackey_funny", "South Park Mackey funny");
		names.put("southpark_timmey", "South Park Timmey");
		names.put("star_trek_command_codes", "Star Trek command codes");
		names.put("star_trek_doors", "Star Trek doors");
		names.put("star_wars_chewbacca", "Star Wars Chewbacca");
		names.put("star_wars_the_force", "Star Wars the force");
		names.put("street_fighter_hadouken", "Street Fighter Hadouken");
		names.put("street_fighter_shoryuken", "Street Fighter Shoryuken");
		names.put("super_mario_bros_pipe", "Super Mario pipe");
		names.put("the_exorcist_scary_voice", "Exorcist scary voice");
		names.put("the_exorcist_the_devil", "Exorcist the devil");
		names.put("wow_nice", "WoW nice");
		names.put("wow_mumbling", "WoW murlock");
		names.put("wow_laugh", "WoW laugh");
		names.put("wow_hrm", "WoW hrm");
		names.put("wow_busy", "WoW busy");
	}

	// spinner
	private Spinner spinner;
	/**
	 * Spinner entries in a fixed layout: index 0 "All", index 1 "My sounds", then the categories
	 * in array order; MyOnItemSelectedListener relies on this and subtracts 2 to reach
	 * mCategories.
	 */
	private ArrayList<String> forspinner = new ArrayList<String>();

	/**
	 * Builds the spinner, reads the tip flag, fills the list, wires the row click delegates and
	 * makes sure the user sound folder exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.gallerylist);
		// Volume keys adjust the media stream while this activity is in front, matching the stream
		// the MediaPlayer plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mCategories = getResources().getStringArray(R.array.categories);
		
		forspinner.add("All");
		forspinner.add("My sounds");
		for (int i = 0; i < mCategories.length; i++) {
			forspinner.add(mCategories[i]);
		}
		spinner = (Spinner) findViewById(R.id.spinner);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.forspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

		// SharedPreferences
		preferences = getSharedPreferences("FunnySoundsFactoryPreferences",
				Context.MODE_PRIVATE);

		// read sharedpreferences
		firstGalleryTip = preferences.getInt("firstGalleryTip", 0);

		lvSounds = (ListView) findViewById(R.id.lvSounds);

		// show sounds list
		fillListViewData();

		// set delegates
		listAdapter.setOnItemStarClickListener(onItemStarClickListener);
		// Must follow fillListViewData, which creates listAdapter; the progress handler repeats
		// this for the adapter it creates after loading.
		listAdapter.setOnItemPlayClickListener(onItemPlayClickListener);

		// check if directory exists
		boolean exists = new File(path).exists();
		// The mkdirs result is ignored; if the folder cannot be made, later SD playback simply
		// fails and returns false.
		if (!exists) {
			new File(path).mkdirs();
		}

	}

	// fill listview data
	private void fillListViewData() {
		// The database stays open for the activity's lifetime and is closed in onDestroy.
		databaseAdapter = new DatabaseAdapter(getApplicationContext());
		databaseAdapter.open();
		getAllSounds();

		listAdapter = new FunnySoundsAdapter(GalleryActivity.this,
				this.funnySounds);
		// If a loader thread was started, this first adapter is later replaced by the one the
		// progress handler builds.
		lvSounds.setAdapter(listAdapter);
		registerForContextMenu(lvSounds);
	}

	// load sounds list
	private void getAllSounds() {
		this.funnySounds = new ArrayList<FunnySound>();
		soundsCursor = getAllEntriesFromDb();

		// update sounds list
		updateSoundList();
	}

	// get all entries from database
	private Cursor getAllEntriesFromDb() {
		// Keeps the cursor only when it has at least one row and getRawCount equals
		// RAW_SOUNDS_NUMBER; otherwise it wipes all rows and loads them in the background. A fresh
		// empty database fails moveToFirst, and a count one short of the expected number fails the
		// second test; both reload.
		soundsCursor = databaseAdapter.getAllSounds();

		if ((soundsCursor.moveToFirst())
				&& (databaseAdapter.getRawCount() == RAW_SOUNDS_NUMBER)) {
			// Managing ties the cursor to the activity lifecycle so the framework deactivates and
			// requeries it with the activity.
			startManagingCursor(soundsCursor);
			soundsCursor.moveToFirst();
		} else {
			// delete all data
			databaseAdapter.deleteALLsounds();

			// start thread
			startWorkerThread();
		}

		return soundsCursor;
	}

	/** Stops managing and closes the sounds cursor that a new query is about to replace. */
	private void closeSoundsCursor() {
		// The null check covers the first call, before any query has run.
		if (soundsCursor != null) {
			stopManagingCursor(soundsCursor);
			soundsCursor.close();
		}
	}

	// update funny sounds list based on database data
	private void updateSoundList() {
		// Only appends, so callers clear funnySounds first; an empty cursor fails moveToFirst and
		// leaves the list unchanged.
		if (soundsCursor != null && soundsCursor.moveToFirst()) {
			do {
				// columns: id, name, category, favourite
				long id = soundsCursor.getLong(0);
				String name = soundsCursor.getString(1);
				String category = soundsCursor.getString(2);
				int favourite = soundsCursor.getInt(3);
				funnySounds.add(new FunnySound(id, name, category, favourite));
			} while (soundsCursor.moveToNext());
		}
	}

	// stop player sound
	@Override
	protected void onStop() {
		super.onStop();

		// stop throws IllegalStateException when the player is not in a playable state and
		// NullPointerException when nothing has played yet; both are ignored because there is then
		// nothing to stop.
		try {
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// stop player sound
		try {
			// Same guarded stop as onStop, so sound ends as soon as another activity covers this
			// one.
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onResume() {
		// update funny sounds list
		updateListViewData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// close the database
		if (databaseAdapter != null)
			databaseAdapter.close();

		// stop player sound
		try {
			// Stopped before release, and release frees the player's native resources; the
			// database is closed first.
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
		if (player != null)
			player.release();
		super.onDestroy();
	}

	// update listview adapter and cursor
	private void updateListViewData() {
		// update data in listview
		soundsCursor.requery();
		funnySounds.clear();
		updateSoundList();
		listAdapter.notifyDataSetChanged();
	}

	// play sound
	public boolean playSoundSD(String name) {
		// If the player is already playing a sound and is used it should be
		// reset and released.
		if (player != null) {
			player.reset();
			player.release();
		}
		// A fresh player per call; any setDataSource or prepare failure returns false so the
		// caller shows the playback error. prepare is synchronous, so start can follow at once. A
		// name such as "laugh.mp3" plays "/sdcard/FunnySoundsFactory/laugh.mp3".
		player = new MediaPlayer();
		try {
			player.setDataSource("/sdcard/FunnySoundsFactory/" + name);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		player.start();
		return true;
	}

	// play sound from raw
	public void playSound(int name) {
		// MediaPlayer.create prepares the player itself; it returns null when the resource cannot
		// be opened, in which case start throws and the play delegate swallows it.
		if (player != null) {
			player.reset();
			player.release();
		}
		player = MediaPlayer.create(context, name);
		player.start();
	}

	// save as ringtone
	public int saveAsRingtone(int ressound, String resName, boolean sd) {
		// Returns 1 on success, -2 when the SD source file cannot be opened, -1 on any read, write
		// or MediaStore failure; onContextItemSelected maps -1 and -2 to error dialogs. With sd
		// false the source is the raw resource id, with sd true the named file in the user folder.
		InputStream fIn;

		if (!sd) {
			fIn = getBaseContext().getResources().openRawResource(ressound);
		} else {
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/"
						+ resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		}

		int size = 0;
		byte[] buffer;
		try {
			// The buffer is sized by available(), taken as the whole remaining length; readFully
			// then reads exactly that many bytes or throws EOFException, an IOException, if the
			// stream ends early.
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			closeQuietly(fIn);
			return -1;
		}

		// Local path shadows the field; the target is the shared ringtones folder, created when
		// missing.
		String path = "/sdcard/media/audio/ringtones/";
		// The copy is always named after resName plus ".mp3", so "benny_hill" becomes
		// "benny_hill.mp3" there.
		String filename = resName + ".mp3";
		boolean exists = new File(path).exists();
		if (!exists) {
			new File(path).mkdirs();
		}

		FileOutputStream save = null;
		try {
			// If opening fails, save is still null and nothing needs closing, so only the write
			// failure path calls closeQuietly.
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			closeQuietly(save);
			return -1;
		}

		File sdFile = new File(path, filename);

		// Insert it into the media store
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST,
				"Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile
				.getAbsolutePath());
		// Deletes any MediaStore row for the same file path before inserting, so saving the same
		// sound twice leaves one entry instead of two.
		getContentResolver().delete(pURI,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });

		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile
						.getAbsolutePath()), values);

		// insert returns null when the provider rejects the row; that is reported as -1 and the
		// default ringtone is left unchanged.
		if (newUri == null)
			return -1;
		// Makes the new entry the system default ringtone.
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE, newUri);

		return 1;
	}

	// save as alarm
	public int saveAsAlarm(int ressound, String resName, boolean sd) {
		// Same flow and return codes as saveAsRingtone, but the copy goes to the alarms folder, is
		// flagged as an alarm and becomes the default alarm sound.
		InputStream fIn;

		if (!sd) {
			fIn = getBaseContext().getResources().openRawResource(ressound);
		} else {
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/"
						+ resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		}

		int size = 0;
		byte[] buffer;
		try {
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			closeQuietly(fIn);
			return -1;
		}

		// Alarms target folder, created when missing.
		String path = "/sdcard/media/audio/alarms/";
		String filename = resName + ".mp3";
		boolean exists = new File(path).exists();
		if (!exists) {
			new File(path).mkdirs();
		}

		FileOutputStream save = null;
		try {
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			closeQuietly(save);
			return -1;
		}

		File sdFile = new File(path, filename);

		// Insert it into the media store
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST,
				"Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		// Only IS_ALARM is true, so the media scanner lists this file as an alarm sound and not
		// among ringtones or music.
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile
				.getAbsolutePath());
		getContentResolver().delete(pURI,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });

		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile
						.getAbsolutePath()), values);

		if (newUri == null)
			return -1;
		// Makes the new entry the system default alarm sound.
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_ALARM, newUri);

		return 1;
	}

	// save as notification
	public int saveAsNotification(int ressound, String resName, boolean sd) {
		// Same flow and return codes as saveAsRingtone, but for the notifications folder and the
		// default notification sound.
		InputStream fIn;

		if (!sd) {
			fIn = getBaseContext().getResources().openRawResource(ressound);
		} else {
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/"
						+ resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		}

		int size = 0;
		byte[] buffer;
		try {
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			closeQuietly(fIn);
			return -1;
		}

		// Notifications target folder, created when missing.
		String path = "/sdcard/media/audio/notifications/";
		String filename = resName + ".mp3";
		boolean exists = new File(path).exists();
		if (!exists) {
			new File(path).mkdirs();
		}

		FileOutputStream save = null;
		try {
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			closeQuietly(save);
			return -1;
		}

		File sdFile = new File(path, filename);

		// Insert it into the media store
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST,
				"Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile
				.getAbsolutePath());
		getContentResolver().delete(pURI,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });

		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile
						.getAbsolutePath()), values);

		if (newUri == null)
			return -1;
		// Makes the new entry the system default notification sound.
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_NOTIFICATION, newUri);

		return 1;
	}

	// create context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Inflated for long presses on list rows, since registerForContextMenu was called on
		// lvSounds.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_context_menu, menu);
		menu.setHeaderTitle("Set  as");
	}

	// set as ringtone, notification or alarm
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// info.position indexes funnySounds, which mirrors the adapter rows.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();

		FunnySound mSound = funnySounds.get(info.position);
		String resName = mSound.getName();

		int req;
		boolean sd = false;
		// Sounds in the "My sounds" category are files in the user folder; all others are raw
		// resources looked up by name.
		if (mSound.getCategory().equals("My sounds"))
			sd = true;

		// Stays 0 for SD sounds, where the save methods ignore it; getIdentifier also returns 0
		// when no raw resource has that name.
		int resID = 0;
		if (!sd)
			resID = getResources().getIdentifier(resName, "raw",
					"com.evvavo.funnysoundsfactory");

		switch (item.getItemId()) {
		// ringtone
		case R.id.itemRingtone:
			req = saveAsRingtone(resID, resName, sd);
			// -1 shows the general failure dialog, -2 the missing SD file dialog; success shows
			// nothing.
			if (req == -1)
				showDialog(ALERT_DIALOG_BAD11);
			else if (req == -2)
				showDialog(ALERT_DIALOG_BAD12);
			break;

		// notification
		case R.id.itemNotification:
			req = saveAsNotification(resID, resName, sd);
			if (req == -1)
				showDialog(ALERT_DIALOG_BAD11);
			else if (req == -2)
				showDialog(ALERT_DIALOG_BAD12);
			break;

		// alarm
		case R.id.itemAlarm:
			req = saveAsAlarm(resID, resName, sd);
			if (req == -1)
				showDialog(ALERT_DIALOG_BAD11);
			else if (req == -2)
				showDialog(ALERT_DIALOG_BAD12);
			break;

		default:
			break;
		}

		// Returning true marks the selection as handled for every item, including unknown ones.
		return true;
	}

	// delegate - add to favourites
	private View.OnClickListener onItemStarClickListener = new View.OnClickListener() {
		// The view's tag is read as the row's position in funnySounds.
		public void onClick(View v) {

			int position = (Integer) v.getTag();
			FunnySound mSound = funnySounds.get(position);

			// change favourite sound
			if (mSound.getFavourite() == 1)
				databaseAdapter.updateSound(mSound.getId(), mSound.getName(),
						mSound.getCategory(), 0);
			else
				databaseAdapter.updateSound(mSound.getId(), mSound.getName(),
						mSound.getCategory(), 1);

			// Requery so the star state shown comes from the database, not from the stale
			// FunnySound object.
			updateListViewData();
		}
	};

	// delegate - play sound
	private View.OnClickListener onItemPlayClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The view's tag is read as the row's position in funnySounds.
			int position = (Integer) v.getTag();
			FunnySound mSound = funnySounds.get(position);
			String resName = mSound.getName();

				// Resolved for every sound but only used for raw ones; it is 0 when no raw
				// resource matches the name.
				int resID = getResources().getIdentifier(resName, "raw",
						"com.evvavo.funnysoundsfactory");

				// check if sound is from raw or sd
				if (mSound.getCategory().equals("My sounds")) {
					// An SD file that is missing or unplayable shows the playback error dialog.
					boolean response = playSoundSD(resName);
					if (!response)
						showDialog(ALERT_DIALOG_BAD13);
				} else {
				
				try {
					// A NullPointerException from playSound is swallowed, so a raw sound that
					// fails to load plays nothing and shows no dialog.
					playSound(resID);
				} catch (NullPointerException e) {}
				
				}
		}
	};


	/** Closes a stream that a failed read or write left open. */
	static void closeQuietly(Closeable stream) {
		try {
			// Close errors are ignored because the caller is already returning an error code.
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Returns the mapped title when the name is in names; otherwise uppercases the first
	 * character, lowercases the rest, turns underscores into spaces and strips a four-character
	 * audio extension. For example "MY_Laugh.WAV" becomes "My_laugh.wav", then "My laugh.wav",
	 * then "My laugh"; the extension test works because it runs after lowercasing. An empty name
	 * throws StringIndexOutOfBoundsException from substring.
	 */
	public static String fixText(String name) {
		String nameFix = "";

		if (names.containsKey(name)) {
			nameFix = names.get(name);
		} else {
			nameFix = name.substring(0, 1).toUpperCase()
					+ name.substring(1).toLowerCase();
			nameFix = nameFix.replace("_", " ");

			if (nameFix.endsWith(".mp3") || nameFix.endsWith(".ogg")
					|| nameFix.endsWith(".wav") || nameFix.endsWith(".wma")) {
				int len = nameFix.length();
				nameFix = nameFix.substring(0, len - 4);
			}
		}

		return nameFix;
	}

	// create dialogs
	protected Dialog onCreateDialog(int id) {
		// Maps each dialog id to its builder; an unknown id returns null. Managed dialogs are
		// cached per id until removeDialog, which is why the progress and refresh dialogs are
		// removed after use so the next showDialog builds a fresh one and the fields point to it.
		Dialog dialog;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = createProgressDialog();
			break;
		case REFRESH_DIALOG:
			dialog = createRefreshDialog();
			break;
		case ALERT_DIALOG_TIP1:
			dialog = Tip1AlertDialog();
			break;
		case ALERT_DIALOG_TIP2:
			dialog = Tip2AlertDialog();
			break;
		case ALERT_DIALOG_BAD11:
			dialog = Bad11AlertDialog();
			break;
		case ALERT_DIALOG_BAD12:
			dialog = Bad12AlertDialog();
			break;
		case ALERT_DIALOG_BAD13:
			dialog = Bad13AlertDialog();
			break;
		case ALERT_DIALOG_BAD14:
			dialog = Bad14AlertDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	// progress dialog for refresh database
	private Dialog createRefreshDialog() {
		// Not cancelable, so it stays up until refreshHandler dismisses it.
		refreshDialog = new ProgressDialog(this);
		refreshDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		refreshDialog.setMessage("Loading sounds from SD card...");
		refreshDialog.setCancelable(false);
		return refreshDialog;
	}

	// start refresh thread
	private void startRefreshThread() {
		// The dialog is shown before the thread starts so the handler always has a dialog to
		// dismiss.
		showDialog(REFRESH_DIALOG);
		refreshThread = new RefreshThread(refreshHandler, databaseAdapter);
		refreshThread.start();
	}

	// Define the Handler that receives updates from the RefreshThread
	private final Handler refreshHandler = new Handler() {
		// Created on the main thread, so messages from RefreshThread are handled on the UI thread
		// where dialogs and the list can be touched. A "response" of -1 shows the refresh failure
		// dialog; the list is refreshed in every case.
		public void handleMessage(Message msg) {
			Bundle msgBundle = msg.getData();

			dismissDialog(REFRESH_DIALOG);
			removeDialog(REFRESH_DIALOG);

			if (msgBundle.getInt("response") == -1)
				showDialog(ALERT_DIALOG_BAD14);

			// update data in listview
			updateListViewData();
		}
	};

	// alert dialog - tip
	private Dialog Tip1AlertDialog() {
		// Shown once after the first database load, explaining long press and the star icon.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"If you press the sound for a long time, you will be able to set it as your ringtone, notification or alarm! Press the star icon to add sound to favourites!")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	// alert dialog - info
	private Dialog Tip2AlertDialog() {
		// Shown from the information menu item.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"If you want to add your own sounds to application, you have to connect your phone to computer by USB and add sounds to folder 'FunnySoundsFactory' on your SD card. Next, you have to disconnect your phone from USB and click 'Refresh SD sounds'. Have fun!")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	// start add to database thread
	private void startWorkerThread() {
		// The dialog is shown first so the handler's progressDialog field exists before any
		// message arrives.
		showDialog(PROGRESS_DIALOG);
		progressThread = new ProgressThread(progressHandler, databaseAdapter);
		progressThread.start();
	}

	// Define the Handler that receives updates from the ProgressThread
	private final Handler progressHandler = new Handler() {
		// Created on the main thread, so ProgressThread messages are handled on the UI thread.
		// arg1 is the progress value and arg2 the thread state; every message moves the bar, and
		// only a STATE_COMPLETE message rebuilds the cursor, list and adapter.
		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			int state = msg.arg2;

			progressDialog.setProgress(progress);
			// STATE_COMPLETE means loading finished
			if (ProgressThread.STATE_COMPLETE == state) {
				dismissDialog(PROGRESS_DIALOG);
				removeDialog(PROGRESS_DIALOG);

				// The old cursor is closed before replacing it so it is not left managed and open.
				closeSoundsCursor();
				soundsCursor = databaseAdapter.getAllSounds();
				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();

				// update funny sounds list
				updateSoundList();

				// A new adapter needs the star and play delegates set again, as in onCreate.
				listAdapter = new FunnySoundsAdapter(context,
						funnySounds);
				lvSounds.setAdapter(listAdapter);
				registerForContextMenu(lvSounds);

				// set delegates
				listAdapter.setOnItemStarClickListener(onItemStarClickListener);
				listAdapter.setOnItemPlayClickListener(onItemPlayClickListener);

				// update data in listview
				updateListViewData();

				// dialog first
				if (firstGalleryTip == 0) {
					firstGalleryTip = 1;
					SharedPreferences.Editor preferencesEditor = preferences
							.edit();
					preferencesEditor.putInt("firstGalleryTip", firstGalleryTip);
					preferencesEditor.commit();
					showDialog(ALERT_DIALOG_TIP1);
				}
			}
		}
	};

	// progress dialog with bar - loading sounds
	private Dialog createProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Loading sounds...");
		// The bar's maximum is RAW_SOUNDS_NUMBER, the same row count the database check expects.
		progressDialog.setMax(RAW_SOUNDS_NUMBER);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);

		return progressDialog;
	}

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh_menu, menu);
		return true;
	}

	// menu actions
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh starts the SD scan thread, information shows the second tip, and anything else
		// goes to the default handling.
		switch (item.getItemId()) {
		// refresh sounds from sd
		case R.id.idRefreshSDsounds:
			startRefreshThread();
			return true;

		// show Information
		case R.id.idInformation:
			showDialog(ALERT_DIALOG_TIP2);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// alert dialog - bad
	private Dialog Bad11AlertDialog() {
		// Shown for save result -1, whichever of the three save actions was chosen.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"Setting as ringtone failed. Probably because of lack of SD card or your phone is connected to computer by USB.")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	// alert dialog - bad
	private Dialog Bad12AlertDialog() {
		// Shown for save result -2, when the SD source file could not be opened.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"Setting as ringtone failed. Probably you don't have this sound on SD card or your phone is connected to computer by USB. Refresh your sounds from SD card.")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	// alert dialog - bad
	private Dialog Bad13AlertDialog() {
		// Shown when playSoundSD returns false.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"Playing sound failed. Probably you don't have this sound on SD card or your phone is connected to computer by USB. Refresh your sounds from SD card.")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	// alert dialog - bad
	private Dialog Bad14AlertDialog() {
		// Shown when RefreshThread reports a response of -1.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage(
						"Refresh sounds failed. Probably your phone is connected to computer by USB. You have to disconnect your phone from USB.")
				.setPositiveButton("OK", null);
		return dialogBuilder.create();
	}

	/**
	 * Position 0 loads all sounds, 1 the SD sounds, and any higher position the category at pos -
	 * 2, so position 3 loads mCategories[1]. Each branch clears the list, replaces the cursor,
	 * manages it, refills the same list object and notifies the same adapter.
	 */
	class MyOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if (pos == 0) {
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				soundsCursor = databaseAdapter.getAllSounds();
				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				listAdapter.notifyDataSetChanged();
			} else if (pos == 1) {
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				soundsCursor = databaseAdapter.getSDsounds();
				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				listAdapter.notifyDataSetChanged();
			} else {
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				soundsCursor = databaseAdapter.getCategory(mCategories[pos - 2]);
				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				listAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Nothing selected keeps the current list as it is.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
