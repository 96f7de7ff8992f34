/*
 * Shows the user's favourite sounds as a grid of buttons, read through a database cursor into a
 * FunnySound list that is handed to the grid adapter. A tap plays the sound, either from a raw
 * resource or, for the "My sounds" category, from a file in the SD folder. A long tap stores the
 * item's position, name and resource id in fields and opens an options dialog. That dialog copies
 * the sound into a media folder and makes it the default ringtone, notification or alarm, or
 * clears its favourite flag. One MediaPlayer field is reused: each play releases the previous one,
 * and pause, stop and destroy stop it. Dialogs are built lazily by id in onCreateDialog, and the
 * ad listener callbacks swap which of two banner layouts is visible.
 */
package com.evvavo.funnysoundsfactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends Activity implements AdListener {

	/**
	 * Dialog ids passed to showDialog; each must be distinct so the switch in onCreateDialog picks
	 * the right builder.
	 */
	private static final int REFRESH_DIALOG = 888;
	private static final int ALERT_DIALOG_TIP2 = 992;
	private static final int ALERT_DIALOG_TIP4 = 994;
	private static final int ALERT_DIALOG_BAD14 = 1514;
	private static final int ALERT_DIALOG_BAD17 = 1517;
	private static final int ALERT_DIALOG_BAD18 = 1518;
	private static final int ALERT_DIALOG_BAD19 = 1519;
	private static final int LIST_DIALOG = 999;
	private Context context;
	private GridViewAdapter mAdapter;
	private GridView gridView;
	private MediaPlayer player = null;
	private List<FunnySound> funnySounds;
	private Cursor soundsCursor;
	private DatabaseAdapter databaseAdapter;
	private RefreshThread refreshThread;
	private ProgressDialog refreshDialog;
	/**
	 * True when the long-pressed sound is in "My sounds", so the save methods open it from the SD
	 * folder by name instead of as a raw resource.
	 */
	private boolean sdOrNot = false;
	AdView ad;
	/**
	 * conName, conID and conPos are written by the long-click listener before the options dialog
	 * opens, and read later by its item handler and moveFromFavourities. conID is only looked up
	 * for non-SD sounds; for SD sounds it keeps its last value, which the save methods do not read
	 * when sd is true.
	 */
	private String conName;
	private int conID;
	private int conPos;
	private SharedPreferences preferences;
	/**
	 * Mirrors the "firstFavTip" preference: 0 until the long-press tip has been shown once.
	 */
	int firstFavTip = 0;

	/**
	 * Bound to the thread that constructs the activity, so the refresh thread's message is handled
	 * on the UI thread. Dismissing and then removing the progress dialog makes onCreateDialog
	 * build a fresh one on the next refresh. A "response" of -1 shows the refresh error; in every
	 * case the list is reloaded.
	 */
	private final Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle msgBundle = msg.getData();
			dismissDialog(REFRESH_DIALOG);
			removeDialog(REFRESH_DIALOG);
			if (msgBundle.getInt("response") == -1)
				showDialog(ALERT_DIALOG_BAD14);
			updateListViewData();
		}
	};

	private View.OnClickListener onItemButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag is read as the item's index in funnySounds; a tag that is not an
			// Integer would throw ClassCastException here.
			int position = (Integer) v.getTag();
			FunnySound mSound = funnySounds.get(position);
			String resName = mSound.getName();
			// "My sounds" entries are files in the SD folder; every other sound is looked up as a
			// raw resource by its name, and getIdentifier returns 0 when no resource matches.
			if ((mSound.getCategory()).equals("My sounds")) {
				if (!playSoundSD(resName))
					showDialog(ALERT_DIALOG_BAD19);
			} else {
				int resID = getResources().getIdentifier(resName, "raw",
						"com.evvavo.funnysoundsfactory");
				// MediaPlayer.create returns null when the resource cannot be opened, so start in
				// playSound throws NullPointerException; catching it here makes a missing sound
				// fail silently.
				try {
					playSound(resID);
				} catch (NullPointerException e) {
				}
			}
		}
	};

	private View.OnLongClickListener onItemButtonLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int position = (Integer) v.getTag();
			conPos = position;
			FunnySound mSound = funnySounds.get(position);
			if ((mSound.getCategory()).equals("My sounds"))
				sdOrNot = true;
			else
				sdOrNot = false;
			conName = mSound.getName();
			// SD sounds need no resource id because the save methods open the file by conName.
			if (sdOrNot == false)
				conID = getResources().getIdentifier(conName, "raw",
						"com.evvavo.funnysoundsfactory");
			// showDialog reuses the dialog after its first creation; the fields set above carry
			// the chosen item, so a reused dialog still acts on the latest long press.
			showDialog(LIST_DIALOG);
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("CREATE", "CREATE");
		context = getApplicationContext();
		// Makes the hardware volume keys adjust the music stream that MediaPlayer plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		databaseAdapter = new DatabaseAdapter(getApplicationContext());
		// Stays open for the activity's whole life and is closed in onDestroy.
		databaseAdapter.open();
		getAllFavouritiesSounds();
		// With no favourites the empty layout is used, and zamianaFailed looks up failedLinear and
		// admobLinear at once, so that layout must contain both ids.
		if (funnySounds.size() != 0) {
			setContentView(R.layout.favouritetab);
			ad = (AdView) findViewById(R.id.ad);
			ad.setAdListener(this);
			mAdapter = new GridViewAdapter(this, funnySounds);
			mAdapter.setOnItemButtonLongClickListener(onItemButtonLongClickListener);
			gridView = (GridView) findViewById(R.id.gridView1);
			gridView.setAdapter(mAdapter);
			mAdapter.setOnItemButtonClickListener(onItemButtonClickListener);
			// Requeries and rebuilds the list; if it comes back empty the screen switches to the
			// empty layout.
			updateListViewData();
		} else {
			setContentView(R.layout.nofavourities);
			zamianaFailed();
			ad = (AdView) findViewById(R.id.ad);
			ad.setAdListener(this);
		}
		preferences = getSharedPreferences("FunnySoundsFactoryPreferences",
				MODE_PRIVATE);
		// On the first visit the stored value is 0, so 1 is written and the long-press tip is
		// shown once. commit writes synchronously, so the next launch reads 1.
		firstFavTip = preferences.getInt("firstFavTip", 0);
		if (firstFavTip == 0) {
			firstFavTip = 1;
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putInt("firstFavTip", firstFavTip);
			preferencesEditor.commit();
			showDialog(ALERT_DIALOG_TIP4);

		}
	}

	@Override
	protected void onDestroy() {
		if (databaseAdapter != null)
			databaseAdapter.close();
		// player is null until the first sound plays, and stop throws IllegalStateException in
		// states such as idle; both are swallowed so teardown carries on.
		try {
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
		// Frees the player's native resources; the activity is finishing, so the field is not used
		// again.
		if (player != null)
			player.release();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping in both onPause and onStop means a sound never keeps playing once another
		// screen covers this one.
		try {
			player.stop();
		} catch (IllegalStateException e) {
		} catch (NullPointerException e) {
		}

	}

	/**
	 * onResume runs after onCreate too, so on launch the list and grid are built twice; on later
	 * returns this picks up favourites changed while the activity was hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getAllFavouritiesSounds();
		ad.setAdListener(this);
		if (funnySounds.size() != 0) {
			setContentView(R.layout.favouritetab);
			mAdapter = new GridViewAdapter(this, funnySounds);
			mAdapter.setOnItemButtonLongClickListener(onItemButtonLongClickListener);
			gridView = (GridView) findViewById(R.id.gridView1);
			gridView.setAdapter(mAdapter);
			mAdapter.setOnItemButtonClickListener(onItemButtonClickListener);
			updateListViewData();
		} else
			setContentView(R.layout.nofavourities);
		// setContentView replaced the whole view tree, so the ad view is fetched from the new
		// layout and given the listener again.
		ad = (AdView) findViewById(R.id.ad);
		ad.setAdListener(this);
	}

	/**
	 * funnySounds becomes a new list object before it is filled, so it must be handed to an
	 * adapter only after this call, as onCreate and onResume do.
	 */
	private void getAllFavouritiesSounds() {
		funnySounds = new ArrayList<FunnySound>();
		soundsCursor = getAllFavouritiesFromDb();
		updateSoundList();
	}

	/**
	 * Closes the previous cursor before querying, so each reload leaves one managed cursor.
	 * startManagingCursor lets the activity deactivate and requery it with its lifecycle. If
	 * getFavourities returns null, soundsCursor stays null.
	 */
	private Cursor getAllFavouritiesFromDb() {
		closeSoundsCursor();
		soundsCursor = databaseAdapter.getFavourities();
		if (soundsCursor != null) {
			startManagingCursor(soundsCursor);
			soundsCursor.moveToFirst();
		}
		return soundsCursor;
	}

	/** Stops managing and closes the sounds cursor that a new query is about to replace. */
	private void closeSoundsCursor() {
		if (soundsCursor != null) {
			stopManagingCursor(soundsCursor);
			soundsCursor.close();
		}
	}

	/**
	 * Appends rows in cursor order, so callers must clear or replace funnySounds first. On an
	 * empty cursor moveToFirst returns false and the list is left unchanged.
	 */
	private void updateSoundList() {
		// columns: id, sound name, category, favourite flag
		if (soundsCursor != null)
			if (soundsCursor.moveToFirst())
				do {
					// Columns are read by position, so these indexes depend on the column order of
					// the favourites query.
					long id = soundsCursor.getLong(0);
					String name = soundsCursor
							.getString(1);
					String category = soundsCursor
							.getString(2);
					int favourite = soundsCursor
							.getInt(3);
					funnySounds.add(new FunnySound(id, name, category, favourite));
				} while (soundsCursor.moveToNext());
	}

	/**
	 * Needs soundsCursor already set; mAdapter is null until the grid has been built, as on the
	 * empty screen.
	 */
	private void updateListViewData() {
		// Reruns the cursor's own query, so a favourite flag just cleared by updateSound drops the
		// row.
		soundsCursor.requery();
		// clear keeps the same list object, so an adapter sharing this list sees the new rows
		// after notifyDataSetChanged.
		funnySounds.clear();
		updateSoundList();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		// Removing the last favourite switches to the empty layout; mAdapter is left as it is.
		if (funnySounds.size() == 0) {
			setContentView(R.layout.nofavourities);
		}
	}

	/**
	 * The previous player is released first, so only one sound plays at a time. create returns an
	 * already prepared player, so start follows at once; on failure it returns null and start
	 * throws, which the click listener catches.
	 */
	public void playSound(int resID) {
		if (player != null) {
			player.reset();
			player.release();
		}
		player = MediaPlayer.create(context, resID);
		player.start();
	}

	/**
	 * resName is used unchanged as a file name inside the fixed SD folder. It returns false when
	 * the source cannot be set or prepared; the new unprepared player then stays in the field
	 * until the next play releases it.
	 */
	public boolean playSoundSD(String resName) {
		if (player != null) {
			player.reset();
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource("/sdcard/FunnySoundsFactory/" + resName);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		try {
			// prepare is synchronous, so the UI thread waits until the file is ready to play.
			player.prepare();
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		player.start();
		return true;
	}

	/**
	 * Returns 1 on success, -2 when the SD source file cannot be opened, and -1 on any read or
	 * write error or a failed media store insert; the options dialog maps these to its error
	 * dialogs.
	 */
	public int saveAsRingtone(int ressound, String resName, boolean sd) {
		byte[] buffer = null;
		InputStream fIn;
		if (!sd)
			fIn = getBaseContext().getResources().openRawResource(ressound);
		else
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/" + resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		int size = 0;
		try {
			// The buffer is sized by available(), so the copy is complete only when that reports
			// the whole remaining length, as it does for a local file. If fewer bytes arrive,
			// readFully throws EOFException, an IOException, and the method returns -1.
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			GalleryActivity.closeQuietly(fIn);
			return -1;
		}

		// The name always gets ".mp3" appended, so a sound named "boing" is written to
		// /sdcard/media/audio/ringtones/boing.mp3.
		String path = "/sdcard/media/audio/ringtones/";
		String filename = resName + ".mp3";

		boolean exists = (new File(path)).exists();
		if (!exists) {
			// The result of mkdirs is not checked; if the folder is still missing, the
			// FileOutputStream below throws FileNotFoundException and -1 is returned.
			new File(path).mkdirs();
		}
		FileOutputStream save = null;
		try {
			// A file already at this path is overwritten.
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			return -1;
		} catch (IOException e) {
			GalleryActivity.closeQuietly(save);
			return -1;
		}

		File sdFile = new File(path, filename);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, GalleryActivity.fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST, "Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());
		// Deleting any media-store row for this path first means setting the same sound again
		// replaces its entry instead of adding a second one.
		getContentResolver()
				.delete(pURI, MediaStore.MediaColumns.DATA + "=?", new String[] { sdFile.getAbsolutePath() });
		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath()), values);
		// newUri is null when the insert fails, which counts as a write error.
		if (newUri == null)
			return -1;
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
				newUri);

		return 1;
	}

	/**
	 * Takes the same steps and returns the same codes (1, -2, -1) as saveAsRingtone, but writes to
	 * the alarms folder, flags the row only as an alarm and sets the default alarm sound.
	 */
	public int saveAsAlarm(int ressound, String resName, boolean sd) {
		byte[] buffer = null;
		InputStream fIn;
		if (!sd)
			fIn = getBaseContext().getResources().openRawResource(ressound);
		else
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/" + resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		int size = 0;
		try {
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			GalleryActivity.closeQuietly(fIn);
			return -1;
		}

		String path = "/sdcard/media/audio/alarms/";// the folder where the file
		// will be saved
		String filename = resName + ".mp3";

		File folder = new File(path);
		boolean exists = folder.exists();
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
			GalleryActivity.closeQuietly(save);
			return -1;
		}
		File sdFile = new File(path, filename);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, GalleryActivity.fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST, "Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());
		getContentResolver()
				.delete(pURI, MediaStore.MediaColumns.DATA + "=?", new String[] { sdFile.getAbsolutePath() });
		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath()), values);
		if (newUri == null)
			return -1;
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);

		return 1;
	}

	/**
	 * Takes the same steps and returns the same codes as saveAsRingtone, but writes to the
	 * notifications folder, flags the row only as a notification and sets the default notification
	 * sound.
	 */
	public int saveAsNotification(int ressound, String resName, boolean sd) {
		byte[] buffer = null;
		InputStream fIn;
		if (!sd)
			fIn = getBaseContext().getResources().openRawResource(ressound);
		else
			try {
				fIn = new FileInputStream("/sdcard/FunnySoundsFactory/" + resName);
			} catch (FileNotFoundException e) {
				return -2;
			}
		int size = 0;
		try {
			size = fIn.available();
			buffer = new byte[size];
			new DataInputStream(fIn).readFully(buffer);
			fIn.close();
		} catch (IOException e) {
			GalleryActivity.closeQuietly(fIn);
			return -1;
		}

		String path = "/sdcard/media/audio/notifications/";
		String filename = resName + ".mp3";

		File folder = new File(path);
		boolean exists = folder.exists();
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
			GalleryActivity.closeQuietly(save);
			return -1;
		}
		File sdFile = new File(path, filename);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, GalleryActivity.fixText(resName));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.AudioColumns.ARTIST, "Funny Sound Factory");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
		Uri pURI = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());
		getContentResolver()
				.delete(pURI, MediaStore.MediaColumns.DATA + "=?", new String[] { sdFile.getAbsolutePath() });
		Uri newUri = getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath()), values);
		if (newUri == null)
			return -1;
		RingtoneManager
				.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);

		return 1;
	}

	private Dialog createAlertDialogWithList() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// The array order must match the position checks below: 0 ringtone, 1 notification, 2
		// alarm, 3 remove.
		String[] options = { "Set as ringtone", "Set as notification",
				"Set as alarm", "Remove from favourites" };
		dialogBuilder.setTitle("Options");
		dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				// A save result of 1 shows nothing; -1 and -2 each select their own error dialog.
				int req;
				if (position == 0) {
					req = saveAsRingtone(conID, conName, sdOrNot);
					if (req == -1)
						showDialog(ALERT_DIALOG_BAD17);
					else if (req == -2)
						showDialog(ALERT_DIALOG_BAD18);
				}

				if (position == 1) {
					req = saveAsNotification(conID, conName, sdOrNot);
					if (req == -1)
						showDialog(ALERT_DIALOG_BAD17);
					else if (req == -2)
						showDialog(ALERT_DIALOG_BAD18);
				}

				if (position == 2) {
					req = saveAsAlarm(conID, conName, sdOrNot);
					if (req == -1)
						showDialog(ALERT_DIALOG_BAD17);
					else if (req == -2)
						showDialog(ALERT_DIALOG_BAD18);
				}

				if (position == 3)
					moveFromFavourities();
			}
		});
		return dialogBuilder.create();
	}

	/**
	 * showDialog calls this only the first time an id is shown, or after removeDialog, so each
	 * builder runs once per id; an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case REFRESH_DIALOG:
			dialog = createRefreshDialog();
			break;
		case LIST_DIALOG:
			dialog = createAlertDialogWithList();
			break;

		case ALERT_DIALOG_TIP2:
			dialog = Tip2AlertDialog();
			break;

		case ALERT_DIALOG_TIP4:
			dialog = Tip4AlertDialog();
			break;

		case ALERT_DIALOG_BAD14:
			dialog = Bad14AlertDialog();
			break;

		case ALERT_DIALOG_BAD17:
			dialog = Bad17AlertDialog();
			break;
		case ALERT_DIALOG_BAD18:
			dialog = Bad18AlertDialog();
			break;
		case ALERT_DIALOG_BAD19:
			dialog = Bad19AlertDialog();
			break;
		}
		return dialog;
	}

	/**
	 * Writes 0 as the favourite flag and keeps the stored id, name and category, then reloads so
	 * the item leaves the grid. conPos indexes funnySounds as it stood at the long press.
	 */
	public void moveFromFavourities() {
		FunnySound mSound = funnySounds.get(conPos);
		databaseAdapter.updateSound(mSound.getId(), mSound.getName(),
				mSound.getCategory(), 0);
		updateListViewData();
	}

	/**
	 * Shown when any of the three save methods returns -1.
	 */
	private Dialog Bad17AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("Setting as ringtone failed. Probably because of" +
				" lack of SD card or your phone is connected to computer by USB.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * Shown when a save method returns -2, meaning the SD source file could not be opened.
	 */
	private Dialog Bad18AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("Setting as ringtone failed. Probably you don't" +
				" have this sound on SD card or your phone is connected to computer by USB." +
				" Refresh your sounds from SD card.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * Shown when playSoundSD returns false.
	 */
	private Dialog Bad19AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("Playing sound failed. Probably you don't" +
				" have this sound on SD card or your phone is connected to computer by USB." +
				" Refresh your sounds from SD card.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * Shown once, on the first visit, from onCreate.
	 */
	private Dialog Tip4AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("If you press the button for a long time, " +
				"you will be able to set it as your ringtone or remove from favourites!");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * Shown by refreshHandler when the refresh thread reports -1.
	 */
	private Dialog Bad14AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("Refresh sounds failed. Probably your phone is connected" +
				" to computer by USB. You have to disconnect your phone from USB.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * Shown from the information menu item.
	 */
	private Dialog Tip2AlertDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder.setMessage("If you want to add your own sounds to application," +
				" you have to connect your phone to computer by USB " +
				"and add sounds to folder 'FunnySoundsFactory' on your SD card." +
				" Next, you have to disconnect your phone from USB and click " +
				"'Refresh SD sounds'. Have fun!");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * The progress dialog is shown before the thread starts, so it already exists when
	 * refreshHandler dismisses it.
	 */
	private void startRefreshThread() {
		showDialog(REFRESH_DIALOG);
		refreshThread = new RefreshThread(refreshHandler, databaseAdapter);
		refreshThread.start();
	}

	private Dialog createRefreshDialog() {
		refreshDialog = new ProgressDialog(this);
		refreshDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		refreshDialog.setMessage("Loading sounds from SD card...");
		// Not cancelable, so the dialog stays up until refreshHandler dismisses it.
		refreshDialog.setCancelable(false);
		return refreshDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.idRefreshSDsounds:
			startRefreshThread();
			break;
		case R.id.idInformation:
			showDialog(ALERT_DIALOG_TIP2);
			break;
		// Items not handled here go to the default handling, and its result is returned.
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	/**
	 * When no ad arrives, failedLinear is shown in place of the ad; onReceiveAd does the reverse.
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		zamianaFailed();

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		Log.e("ADD", "RECEIVE");
		zamianaReceive();
	}

	/**
	 * Both ids must exist in the current layout; otherwise findViewById returns null and
	 * setVisibility throws NullPointerException.
	 */
	private void zamianaReceive() {
		LinearLayout failedLinear = (LinearLayout) findViewById(R.id.failedLinear);
		LinearLayout admobLinear = (LinearLayout) findViewById(R.id.admobLinear);
		failedLinear.setVisibility(View.GONE);
		admobLinear.setVisibility(View.VISIBLE);
	}

	private void zamianaFailed() {
		LinearLayout failedLinear = (LinearLayout) findViewById(R.id.failedLinear);
		LinearLayout admobLinear = (LinearLayout) findViewById(R.id.admobLinear);
		failedLinear.setVisibility(View.VISIBLE);
		admobLinear.setVisibility(View.GONE);
	}

	/**
	 * The public View parameter gives it the signature a layout's android:onClick needs. With no
	 * active network it does nothing. startActivity throws ActivityNotFoundException if no
	 * installed app handles the market: scheme.
	 */
	public void goToMarket(View view) {
		if (isNetworkAvailable()) {
			Intent goToMarkett = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evvavo.blobbyvolley"));
			startActivity(goToMarkett);
		}

	}

	/**
	 * getActiveNetworkInfo returns null when there is no default network; any non-null result
	 * counts as available, whether or not it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
