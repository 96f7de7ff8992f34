/*
 * Android widget-configuration screen that lists sounds from the app database and binds the sound
 * the user taps to the home-screen widget whose id came in the launching intent. onCreate opens a
 * DatabaseAdapter through fillListViewData, loads every sound into funnySounds (seeding the table
 * when it is empty) and copies the display names into forList, which backs the list view. Picking
 * a spinner entry swaps soundsCursor for another query and rebuilds funnySounds and forList in the
 * same order, so a list position always indexes the matching FunnySound. A tap runs
 * chooseToWidget, which draws the widget through the static updateAppWidget, saves a
 * ButtonWidgetModel to preferences, returns RESULT_OK with the widget id and finishes. The
 * DatabaseAdapter stays open for the whole life of the activity and is closed in onDestroy.
 */
package com.evvavo.funnysoundsfactory.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Spinner;

import com.evvavo.funnysoundsfactory.DatabaseAdapter;
import com.evvavo.funnysoundsfactory.FunnySound;
import com.evvavo.funnysoundsfactory.GalleryActivity;
import com.evvavo.funnysoundsfactory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration activity launched for one widget id; its only lasting effects are the RemoteViews
 * pushed to that widget and the preferences saved by ButtonWidgetModel.
 */
public class ConfigureButtonWidgetActivity extends Activity
{
    private ListView lvSounds;
    private Spinner spinner;
    /**
     * Category names from resources; spinner position p at 3 or above maps to mCategories[p - 3].
     */
    private String[] mCategories;
    /**
     * Kept in step with forList: entry i here is the sound shown at list row i, which
     * chooseToWidget relies on when it turns a tapped row into a name and category.
     */
    private List<FunnySound> funnySounds;
    private DatabaseAdapter databaseAdapter;
    /**
     * Current query result; each spinner change closes it and replaces it, and the activity
     * manages whichever cursor is current.
     */
    private Cursor soundsCursor;
    /**
     * Wraps forList itself, so clearing and refilling forList followed by notifyDataSetChanged is
     * enough to redraw the list.
     */
    private ArrayAdapter<String> listAdapter;
    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no extras, and in that case tapping a row
     * does nothing.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Display strings for the list, built by GalleryActivity.fixText from each FunnySound name.
     */
    private ArrayList<String> forList=new ArrayList<String>();
    /**
     * Spinner labels: three fixed entries, then every category, in the order the listener's
     * branches expect.
     */
    private ArrayList<String> forspinner=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_button_widget);
        lvSounds = (ListView)findViewById(R.id.lvwidgetsounds);
        // Must run after lvSounds is found, because it sets the adapter on it; it also opens
        // databaseAdapter, which the spinner listener queries later.
        fillListViewData();
        mCategories = getResources().getStringArray(R.array.categories);
        // Positions 0, 1 and 2 are handled by their own branches in MyOnItemSelectedListener, so
        // inserting or reordering these three would shift every category index (position 3 is
        // mCategories[0]).
        forspinner.add("All");
		forspinner.add("My sounds");
		forspinner.add("Favourite");
		for(int i=0;i<mCategories.length;i++){
			forspinner.add(mCategories[i]);
		}
		spinner = (Spinner) findViewById(R.id.widgetSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, forspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Android normally reports the initial selection (position 0) once the spinner is laid
		// out, which runs the "All" branch and reloads the list already filled by
		// fillListViewData.
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
		{
            // The default keeps the id invalid when the extra is missing, which turns
            // chooseToWidget into a no-op.
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        lvSounds.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id)
			{
				// pos is the row index in forList, and since forList was built from funnySounds in
				// order it indexes funnySounds directly.
				chooseToWidget(pos);
            }
        });
    }
	/**
	 * Reads the tapped sound's name and category, and only with a valid widget id draws the
	 * widget, saves the choice and finishes with RESULT_OK. Without a valid id the activity stays
	 * open and the result keeps the Activity default of RESULT_CANCELED.
	 */
	private void chooseToWidget(int pos)
	{
		String name = funnySounds.get(pos).getName();
		String category = funnySounds.get(pos).getCategory();

        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
		{
            // The widget is drawn and the choice saved before the result is set, so the host sees
            // a widget that is already configured when the activity finishes.
            updateAppWidgetLocal(name, category);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            // The widget host expects RESULT_OK with the same EXTRA_APPWIDGET_ID from a
            // configuration activity; any other result leaves the widget unconfigured.
            setResult(RESULT_OK, resultValue);
            finish();
        }
	}
    /**
     * Closes the adapter opened in fillListViewData; the null check covers an onCreate that
     * stopped before that field was assigned.
     */
    protected void onDestroy()
	{
        if (databaseAdapter != null)
		{
            databaseAdapter.close();
        }
        super.onDestroy();
    }
    /**
     * Builds the model for the current widget id, renders it through the shared static method,
     * then persists it so the choice can be rebuilt later from preferences.
     */
    private void updateAppWidgetLocal(String name, String category)
	{
        ButtonWidgetModel buttonWidgetModel = new ButtonWidgetModel(mAppWidgetId, name, category);
        updateAppWidget(this,AppWidgetManager.getInstance(this), buttonWidgetModel);
        buttonWidgetModel.savePreferences(this);
    }
    /**
     * Static and given a Context, so it needs no instance of this activity. It sets the widget
     * label to the fixText form of the sound name and wires the image button to start
     * UpdateWidgetService with the widget id, the raw name under "RESNAME" and the category under
     * "CATEGORY".
     */
    public static void updateAppWidget(Context context,AppWidgetManager appWidgetManager, ButtonWidgetModel widgetModel)
	{
        // The layout is looked up in this package, so the RemoteViews resolve
        // R.layout.button_widget from the application's own resources.
        RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.button_widget);
		// The label uses the display form from fixText, while the intent extras below carry the
		// unchanged name.
		views.setTextViewText(R.id.tvwidget, GalleryActivity.fixText(widgetModel.getName()));

        // The application context keeps the intent and PendingIntent from holding on to the
        // activity, which finishes right after this call.
        Intent intent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetModel.iid);
        intent.putExtra("RESNAME", widgetModel.getName());
        intent.putExtra("CATEGORY", widgetModel.getCategory());
        // The widget id is the request code, so each widget gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the new extras into a matching PendingIntent that already
        // exists, so a widget rebound to another sound under the same id plays the new one.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(),widgetModel.iid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the button view gets the click intent; tapping the label text has no handler set
        // here.
        views.setOnClickPendingIntent(R.id.ibwidget, pendingIntent);
        // Replaces the whole layout of this one widget id with the views built above.
        appWidgetManager.updateAppWidget(widgetModel.iid, views);
    }
    /**
     * Opens the database, loads all sounds and fills the list adapter; it runs once from onCreate
     * and leaves databaseAdapter open until onDestroy.
     */
    private void fillListViewData()
    {
        databaseAdapter = new DatabaseAdapter(getApplicationContext());
        // open must come before getAllSounds, because every query goes through this adapter.
        databaseAdapter.open();
        getAllSounds(); 
        for(int i=0;i<funnySounds.size();i++){
			forList.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
		}
        // The adapter holds forList by reference, which is why the spinner listener refills that
        // same list rather than creating a new one.
        listAdapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1,forList);
        lvSounds.setAdapter(listAdapter);
    }
    /**
     * Starts a fresh funnySounds list, gets a positioned cursor over all sounds and copies its
     * rows into the list.
     */
    private void getAllSounds()
    {
        funnySounds = new ArrayList<FunnySound>();
        // getAllEntriesFromDb also assigns soundsCursor itself; assigning it here stores the same
        // cursor it returns.
        soundsCursor = getAllEntriesFromDb();
        updateSoundList();
    }
    /**
     * Queries all sounds. When the first query has no rows, it seeds the bundled sounds, closes
     * the empty cursor and queries again, so the returned cursor reflects the seeded table. In
     * both branches the returned cursor is managed by the activity and positioned on its first
     * row.
     */
    private Cursor getAllEntriesFromDb()
    {
        soundsCursor = databaseAdapter.getAllSounds();
        if (soundsCursor.moveToFirst())
        {
            startManagingCursor(soundsCursor);
            soundsCursor.moveToFirst();
        }
        else
        {
            // Empty database: fill it with the bundled sounds first
            firstInsertDatabase();
            // The empty cursor is closed before the field is overwritten; otherwise it would stay
            // open with nothing referring to it.
            closeSoundsCursor();
            soundsCursor = databaseAdapter.getAllSounds();
            startManagingCursor(soundsCursor);
            soundsCursor.moveToFirst();
        }
        return soundsCursor;
    }
    /** Stops managing and closes the sounds cursor that a new query is about to replace. */
    private void closeSoundsCursor()
    {
        if (soundsCursor != null)
        {
            stopManagingCursor(soundsCursor);
            soundsCursor.close();
        }
    }
    /**
     * Appends one FunnySound per cursor row and never clears funnySounds, so every caller starts
     * from an empty list. A null or empty cursor leaves the list unchanged. A three-row cursor
     * adds three entries in cursor order.
     */
    private void updateSoundList()
    {
        if (soundsCursor != null)
        {
            if (soundsCursor.moveToFirst())
            {
                do
                {
                    // Columns: id, name, category, favourite
                    long id = soundsCursor.getLong(0);
                    String name = soundsCursor.getString(1);
                    String category = soundsCursor.getString(2);
                    int favourite = soundsCursor.getInt(3);
                    funnySounds.add(new FunnySound(id, name, category, favourite));
                }
                while (soundsCursor.moveToNext());
            }
        }
    }
    /**
     * Seeds the table with the bundled sounds, each passed as a name and a category string,
     * grouped by category. No favourite value is passed, so the favourite flag of these rows is
     * whatever insertSound or the table sets. It is called only when the first query returns no
     * rows.
     */
    public void firstInsertDatabase()
	{
        databaseAdapter.insertSound("belch"
			,"Disgusting");
		databaseAdapter.insertSound("belch2"
			,"Disgusting");
		databaseAdapter.insertSound("belch3"
			,"Disgusting");
		databaseAdapter.insertSound("big_belch"
			,"Disgusting");
		databaseAdapter.insertSound("big_burp"
			,"Disgusting");
		databaseAdapter.insertSound("burp_and_vomit"
			,"Disgusting");
		databaseAdapter.insertSound("burp01"
			,"Disgusting");
		databaseAdapter.insertSound("burp02"
			,"Disgusting");
		databaseAdapter.insertSound("burp03"
			,"Disgusting");
		databaseAdapter.insertSound("burp04"
			,"Disgusting");
		databaseAdapter.insertSound("burp05"
			,"Disgusting");
		databaseAdapter.insertSound("burp06"
			,"Disgusting");
		databaseAdapter.insertSound("burp07"
			,"Disgusting");
		databaseAdapter.insertSound("burp08"
			,"Disgusting");
		databaseAdapter.insertSound("burp09"
			,"Disgusting");
		databaseAdapter.insertSound("burp10"
			,"Disgusting");
		databaseAdapter.insertSound("burp11"
			,"Disgusting");
		databaseAdapter.insertSound("burp12"
			,"Disgusting");
		databaseAdapter.insertSound("burp13"
			,"Disgusting");
		databaseAdapter.insertSound("fart01"
			,"Disgusting");
		databaseAdapter.insertSound("fart02"
			,"Disgusting");
		databaseAdapter.insertSound("fart03"
			,"Disgusting");
		databaseAdapter.insertSound("fart04"
			,"Disgusting");
		databaseAdapter.insertSound("fart05"
			,"Disgusting");
		databaseAdapter.insertSound("fart06"
			,"Disgusting");
		databaseAdapter.insertSound("fart07"
			,"Disgusting");
		databaseAdapter.insertSound("fart08"
			,"Disgusting");
		databaseAdapter.insertSound("fart09"
			,"Disgusting");
		databaseAdapter.insertSound("fart10"
			,"Disgusting");
		databaseAdapter.insertSound("fart11"
			,"Disgusting");
		databaseAdapter.insertSound("fart12"
			,"Disgusting");
		databaseAdapter.insertSound("fart13"
			,"Disgusting");
		databaseAdapter.insertSound("fart14"
			,"Disgusting");
		databaseAdapter.insertSound("fart15"
			,"Disgusting");
		databaseAdapter.insertSound("fart16"
			,"Disgusting");
		databaseAdapter.insertSound("fart17"
			,"Disgusting");
		databaseAdapter.insertSound("vomit"
			,"Disgusting");
		// From here the rows are stored under the "Games" category; each block below uses one
		// category string for every call in it.
		databaseAdapter.insertSound("cs_terrorist_win"
			,"Games");
		databaseAdapter.insertSound("diablo_cain"
			,"Games");
		databaseAdapter.insertSound("donkey_kong"
			,"Games");
		databaseAdapter.insertSound("duke_nukem_hail"
			,"Games");
		databaseAdapter.insertSound("duke_nukem_you_talkin_to_me"
			,"Games");
		databaseAdapter.insertSound("half_life_donuts"
			,"Games");
		databaseAdapter.insertSound("half_life_doomed"
			,"Games");
		databaseAdapter.insertSound("halo2_bombdropped"
			,"Games");
		databaseAdapter.insertSound("halo2_unfrickenbelievable"
			,"Games");
		databaseAdapter.insertSound("halo_grunt"
			,"Games");
		databaseAdapter.insertSound("killer_instinct_combobreaker"
			,"Games");
		databaseAdapter.insertSound("l4d2_taaaank"
			,"Games");
		databaseAdapter.insertSound("mario_end_sound"
			,"Games");
		databaseAdapter.insertSound("mario_lost_the_game"
			,"Games");
		databaseAdapter.insertSound("metal_gear_solid"
			,"Games");
		databaseAdapter.insertSound("money"
			,"Games");
		databaseAdapter.insertSound("monster_kill"
			,"Games");
		databaseAdapter.insertSound("morrowind_come_on"
			,"Games");
		databaseAdapter.insertSound("morrowind_surrender"
			,"Games");
		databaseAdapter.insertSound("mortal_kombat_excellent"
			,"Games");
		databaseAdapter.insertSound("mortal_kombat_fatality"
			,"Games");
		databaseAdapter.insertSound("mortal_kombat_flawless"
			,"Games");
		databaseAdapter.insertSound("pacman"
			,"Games");
		databaseAdapter.insertSound("pacman_dies"
			,"Games");
		databaseAdapter.insertSound("pokemon_heal"
			,"Games");
		databaseAdapter.insertSound("portal_hello"
			,"Games");
		databaseAdapter.insertSound("serious_sam_fun"
			,"Games");
		databaseAdapter.insertSound("serious_sam_what_the_hell"
			,"Games");
		databaseAdapter.insertSound("starcraft_energy"
			,"Games");
		databaseAdapter.insertSound("starcraft_telepath"
			,"Games");
		databaseAdapter.insertSound("street_fighter_hadouken"
			,"Games");
		databaseAdapter.insertSound("street_fighter_shoryuken"
			,"Games");
		databaseAdapter.insertSound("super_mario_bros_pipe"
			,"Games");
		databaseAdapter.insertSound("tetris"
			,"Games");
		databaseAdapter.insertSound("tf2_demoman1"
			,"Games");
		databaseAdapter.insertSound("tf2_engineer1"
			,"Games");
		databaseAdapter.insertSound("tf2_heavy1"
			,"Games");
		databaseAdapter.insertSound("tf2_heavy2"
			,"Games");
		databaseAdapter.insertSound("tf2_medic1"
			,"Games");
		databaseAdapter.insertSound("tf2_medic2"
			,"Games");
		databaseAdapter.insertSound("tf2_pyro1"
			,"Games");
		databaseAdapter.insertSound("tf2_sniper1"
			,"Games");
		databaseAdapter.insertSound("ut_dominating"
			,"Games");
		databaseAdapter.insertSound("ut_holy_shit"
			,"Games");
		databaseAdapter.insertSound("ut_unstoppable"
			,"Games");
		databaseAdapter.insertSound("worms_bye"
			,"Games");
		databaseAdapter.insertSound("wow_busy"
			,"Games");
		databaseAdapter.insertSound("wow_hrm"
			,"Games");
		databaseAdapter.insertSound("wow_laugh"
			,"Games");
		databaseAdapter.insertSound("wow_mumbling"
			,"Games");
		databaseAdapter.insertSound("wow_nice"
			,"Games");
		databaseAdapter.insertSound("zelda_item"
			,"Games");
		databaseAdapter.insertSound("zelda_listen"
			,"Games");
		// The category strings are passed literally, so a category picked in the spinner finds
		// these rows only if its resource string is spelled the same way.
		databaseAdapter.insertSound("charlie_the_unicorn"
			,"Internet");
		databaseAdapter.insertSound("hey_apple"
			,"Internet");
		databaseAdapter.insertSound("jelly_time"
			,"Internet");
		databaseAdapter.insertSound("nyancat"
			,"Internet");
		databaseAdapter.insertSound("silence_i_kill_you"
			,"Internet");
		databaseAdapter.insertSound("the_internet_is_for_porn"
			,"Internet");
		databaseAdapter.insertSound("trollolol"
			,"Internet");
		databaseAdapter.insertSound("wololo"
			,"Internet");
		databaseAdapter.insertSound("wtf_boom"
			,"Internet");
		databaseAdapter.insertSound("you_are_pirate"
			,"Internet");
		databaseAdapter.insertSound("coin"
			,"Misc");
		databaseAdapter.insertSound("drama"
			,"Misc");
		databaseAdapter.insertSound("suspenseful"
			,"Misc");
		databaseAdapter.insertSound("dramatic"
			,"Misc");
		databaseAdapter.insertSound("drumroll"
			,"Misc");
		databaseAdapter.insertSound("hallelujah_long"
			,"Misc");
		databaseAdapter.insertSound("heartbeat"
			,"Misc");
		databaseAdapter.insertSound("hiphop_hey"
			,"Misc");
		databaseAdapter.insertSound("nba"
			,"Misc");
		databaseAdapter.insertSound("nuclear_alarm"
			,"Misc");
		databaseAdapter.insertSound("psst"
			,"Misc");
		databaseAdapter.insertSound("sad_trombone"
			,"Misc");
		databaseAdapter.insertSound("vuvuzela"
			,"Misc");
		databaseAdapter.insertSound("alig_burp_respect"
			,"Movies");
		databaseAdapter.insertSound("austin_powers_horny"
			,"Movies");
		databaseAdapter.insertSound("austin_powers_yeah_baby"
			,"Movies");
		databaseAdapter.insertSound("batman_riddle_me_this"
			,"Movies");
		databaseAdapter.insertSound("borat_it_is_like_doing_it_with_my_sister"
			,"Movies");
		databaseAdapter.insertSound("chuckie_evil_laughng"
			,"Movies");
		databaseAdapter.insertSound("chuckie_laugh"
			,"Movies");
		databaseAdapter.insertSound("clint_eastwood"
			,"Movies");
		databaseAdapter.insertSound("darth_vaders_as_you_wish"
			,"Movies");
		databaseAdapter.insertSound("darth_vaders_breath"
			,"Movies");
		databaseAdapter.insertSound("dr_evil_laugh"
			,"Movies");
		databaseAdapter.insertSound("eddie_murphy"
			,"Movies");
		databaseAdapter.insertSound("et_go_home"
			,"Movies");
		databaseAdapter.insertSound("evil_dead_groovy"
			,"Movies");
		databaseAdapter.insertSound("flinstones_run"
			,"Movies");
		databaseAdapter.insertSound("forrest_gump_run_forrest"
			,"Movies");
		databaseAdapter.insertSound("frankenstein_its_alive"
			,"Movies");
		databaseAdapter.insertSound("freddy_kruger_im_here"
			,"Movies");
		databaseAdapter.insertSound("freddy_kruger_laugh"
			,"Movies");
		databaseAdapter.insertSound("full_metal_jacket_give_me"
			,"Movies");
		databaseAdapter.insertSound("full_metal_jacket_watching_you"
			,"Movies");
		databaseAdapter.insertSound("full_metal_1_2_3"
			,"Movies");
		databaseAdapter.insertSound("godzilla_roar"
			,"Movies");
		databaseAdapter.insertSound("godzilla_roar2"
			,"Movies");
		databaseAdapter.insertSound("golum_murderer"
			,"Movies");
		databaseAdapter.insertSound("golum_my_precious"
			,"Movies");
		databaseAdapter.insertSound("home_alone"
			,"Movies");
		databaseAdapter.insertSound("james_bond"
			,"Movies");
		databaseAdapter.insertSound("jackie_chan"
			,"Movies");
		databaseAdapter.insertSound("jim_carrey_cha_cha"
			,"Movies");
		databaseAdapter.insertSound("jim_carrey_im_kicking_my_ass"
			,"Movies");
		databaseAdapter.insertSound("joker"
			,"Movies");
		databaseAdapter.insertSound("joker_laugh"
			,"Movies");
		databaseAdapter.insertSound("king_kong_roar"
			,"Movies");
		databaseAdapter.insertSound("leonidas_it_is_over"
			,"Movies");
		databaseAdapter.insertSound("leonidas_spartans"
			,"Movies");
		databaseAdapter.insertSound("leonidas_this_is_sparta"
			,"Movies");
		databaseAdapter.insertSound("mask_somebody_stop_me"
			,"Movies");
		databaseAdapter.insertSound("men_in_black"
			,"Movies");
		databaseAdapter.insertSound("monty_python_flashwound"
			,"Movies");
		databaseAdapter.insertSound("scarface_godnight"
			,"Movies");
		databaseAdapter.insertSound("scarface_where_you_have_your_stuff"
			,"Movies");
		databaseAdapter.insertSound("sixth_sense_i_see_dead_people"
			,"Movies");
		databaseAdapter.insertSound("star_wars_chewbacca"
			,"Movies");
		databaseAdapter.insertSound("star_wars_the_force"
			,"Movies");
		databaseAdapter.insertSound("tarzan"
			,"Movies");
		databaseAdapter.insertSound("terminator_hasta_la_vista_baby"
			,"Movies");
		databaseAdapter.insertSound("terminator_i_will_be_back"
			,"Movies");
		databaseAdapter.insertSound("terminator_no_problemo"
			,"Movies");
		databaseAdapter.insertSound("the_exorcist_scary_voice"
			,"Movies");
		databaseAdapter.insertSound("the_exorcist_the_devil"
			,"Movies");
		databaseAdapter.insertSound("aligator"
			,"Nature");
		databaseAdapter.insertSound("bee"
			,"Nature");
		databaseAdapter.insertSound("bird"
			,"Nature");
		databaseAdapter.insertSound("bug_flying"
			,"Nature");
		databaseAdapter.insertSound("cat"
			,"Nature");
		databaseAdapter.insertSound("chicken"
			,"Nature");
		databaseAdapter.insertSound("cow"
			,"Nature");
		databaseAdapter.insertSound("cow_mad"
			,"Nature");
		databaseAdapter.insertSound("crickets"
			,"Nature");
		databaseAdapter.insertSound("crickets1"
			,"Nature");
		databaseAdapter.insertSound("crickets2"
			,"Nature");
		databaseAdapter.insertSound("dog"
			,"Nature");
		databaseAdapter.insertSound("dog2"
			,"Nature");
		databaseAdapter.insertSound("dog3"
			,"Nature");
		databaseAdapter.insertSound("dolphin"
			,"Nature");
		databaseAdapter.insertSound("donkey"
			,"Nature");
		databaseAdapter.insertSound("frog"
			,"Nature");
		databaseAdapter.insertSound("frog2"
			,"Nature");
		databaseAdapter.insertSound("goat"
			,"Nature");
		databaseAdapter.insertSound("horse"
			,"Nature");
		databaseAdapter.insertSound("horse2"
			,"Nature");
		databaseAdapter.insertSound("horse3"
			,"Nature");
		databaseAdapter.insertSound("kitty"
			,"Nature");
		databaseAdapter.insertSound("lion"
			,"Nature");
		databaseAdapter.insertSound("monkey"
			,"Nature");
		databaseAdapter.insertSound("owl"
			,"Nature");
		databaseAdapter.insertSound("pork"
			,"Nature");
		databaseAdapter.insertSound("rain_heavy"
			,"Nature");
		databaseAdapter.insertSound("riverwater"
			,"Nature");
		databaseAdapter.insertSound("rooster"
			,"Nature");
		databaseAdapter.insertSound("snake"
			,"Nature");
		databaseAdapter.insertSound("thunder"
			,"Nature");
		databaseAdapter.insertSound("wind_blowing"
			,"Nature");
		databaseAdapter.insertSound("applause"
			,"People");
		databaseAdapter.insertSound("boo"
			,"People");
		databaseAdapter.insertSound("crowd_boo"
			,"People");
		databaseAdapter.insertSound("laugh01"
			,"People");
		databaseAdapter.insertSound("laugh02"
			,"People");
		databaseAdapter.insertSound("laugh03"
			,"People");
		databaseAdapter.insertSound("laugh04"
			,"People");
		databaseAdapter.insertSound("laugh05"
			,"People");
		databaseAdapter.insertSound("laugh06"
			,"People");
		databaseAdapter.insertSound("laugh07"
			,"People");
		databaseAdapter.insertSound("laugh08"
			,"People");
		databaseAdapter.insertSound("nose_blowing"
			,"People");
		databaseAdapter.insertSound("snore"
			,"People");
		databaseAdapter.insertSound("answer_me"
			,"Scary");
		databaseAdapter.insertSound("door"
			,"Scary");
		databaseAdapter.insertSound("evil_laugh"
			,"Scary");
		databaseAdapter.insertSound("funeral"
			,"Scary");
		databaseAdapter.insertSound("ghost"
			,"Scary");
		databaseAdapter.insertSound("ghost_talking"
			,"Scary");
		databaseAdapter.insertSound("help_me"
			,"Scary");
		databaseAdapter.insertSound("i_see_you"
			,"Scary");
		databaseAdapter.insertSound("let_me_in"
			,"Scary");
		databaseAdapter.insertSound("mommy"
			,"Scary");
		databaseAdapter.insertSound("psychosis"
			,"Scary");
		databaseAdapter.insertSound("scary_cat"
			,"Scary");
		databaseAdapter.insertSound("screams"
			,"Scary");
		databaseAdapter.insertSound("window"
			,"Scary");
		databaseAdapter.insertSound("wolf"
			,"Scary");
		// "Sound Effects" contains a space, so the category value stored and compared is the full
		// two-word string.
		databaseAdapter.insertSound("automatic_gun"
			,"Sound Effects");
		databaseAdapter.insertSound("badumtss"
			,"Sound Effects");
		databaseAdapter.insertSound("banana_peel_slip"
			,"Sound Effects");
		databaseAdapter.insertSound("bell_ding"
			,"Sound Effects");
		databaseAdapter.insertSound("bicycle_bell"
			,"Sound Effects");
		databaseAdapter.insertSound("bike_horn"
			,"Sound Effects");
		databaseAdapter.insertSound("buzzer"
			,"Sound Effects");
		databaseAdapter.insertSound("car_crash"
			,"Sound Effects");
		databaseAdapter.insertSound("cartoon_run_feet"
			,"Sound Effects");
		databaseAdapter.insertSound("censored"
			,"Sound Effects");
		databaseAdapter.insertSound("chalkboard"
			,"Sound Effects");
		databaseAdapter.insertSound("chan"
			,"Sound Effects");
		databaseAdapter.insertSound("horror_sound"
			,"Sound Effects");
		databaseAdapter.insertSound("circular_saw"
			,"Sound Effects");
		databaseAdapter.insertSound("coocoo_clock"
			,"Sound Effects");
		databaseAdapter.insertSound("dentist_drill"
			,"Sound Effects");
		databaseAdapter.insertSound("doorbell"
			,"Sound Effects");
		databaseAdapter.insertSound("electric_drill"
			,"Sound Effects");
		databaseAdapter.insertSound("fist_fight"
			,"Sound Effects");
		databaseAdapter.insertSound("grenade_explosion"
			,"Sound Effects");
		databaseAdapter.insertSound("gun_auto"
			,"Sound Effects");
		databaseAdapter.insertSound("hand_saw"
			,"Sound Effects");
		databaseAdapter.insertSound("light_saber"
			,"Sound Effects");
		databaseAdapter.insertSound("old_fake_computer"
			,"Sound Effects");
		databaseAdapter.insertSound("party_horn"
			,"Sound Effects");
		databaseAdapter.insertSound("punch"
			,"Sound Effects");
		databaseAdapter.insertSound("radio_tuning"
			,"Sound Effects");
		databaseAdapter.insertSound("record_scratch_damage"
			,"Sound Effects");
		databaseAdapter.insertSound("shaver"
			,"Sound Effects");
		databaseAdapter.insertSound("shotgun_shoot_reload"
			,"Sound Effects");
		databaseAdapter.insertSound("siren"
			,"Sound Effects");
		databaseAdapter.insertSound("smoke_detector_alarm"
			,"Sound Effects");
		databaseAdapter.insertSound("swoosh_combo"
			,"Sound Effects");
		databaseAdapter.insertSound("sword_stab"
			,"Sound Effects");
		databaseAdapter.insertSound("sword_stab2"
			,"Sound Effects");
		databaseAdapter.insertSound("toilet_flush"
			,"Sound Effects");
		databaseAdapter.insertSound("train_crossing"
			,"Sound Effects");
		databaseAdapter.insertSound("truck_horn"
			,"Sound Effects");
		databaseAdapter.insertSound("war"
			,"Sound Effects");
		databaseAdapter.insertSound("a_team_intro"
			,"TV Shows");
		databaseAdapter.insertSound("a_team_pityfool"
			,"TV Shows");
		databaseAdapter.insertSound("bazinga"
			,"TV Shows");
		databaseAdapter.insertSound("big_bang_theory_i_am_scientist"
			,"TV Shows");
		databaseAdapter.insertSound("big_bang_theory_see_what"
			,"TV Shows");
		databaseAdapter.insertSound("benny_hill"
			,"TV Shows");
		databaseAdapter.insertSound("beavis_and_butt_head_did_you_fart"
			,"TV Shows");
		databaseAdapter.insertSound("beavis_and_butt_head_man_home"
			,"TV Shows");
		databaseAdapter.insertSound("beavis_and_butt_head_oh_baby"
			,"TV Shows");
		databaseAdapter.insertSound("csi_yeah"
			,"TV Shows");
		databaseAdapter.insertSound("doctor_who"
			,"TV Shows");
		databaseAdapter.insertSound("dragonball"
			,"TV Shows");
		databaseAdapter.insertSound("dragonball_lazor"
			,"TV Shows");
		databaseAdapter.insertSound("doctor_who_dont_turn_around"
			,"TV Shows");
		databaseAdapter.insertSound("doctor_who_exterminate"
			,"TV Shows");
		databaseAdapter.insertSound("doctor_who_must_survive"
			,"TV Shows");
		databaseAdapter.insertSound("falcon_punch"
			,"TV Shows");
		databaseAdapter.insertSound("family_guy_awful"
			,"TV Shows");
		databaseAdapter.insertSound("family_guy_bird"
			,"TV Shows");
		databaseAdapter.insertSound("family_guy_giggidi"
			,"TV Shows");
		databaseAdapter.insertSound("family_guy_piece_of_candy"
			,"TV Shows");
		databaseAdapter.insertSound("flinstones_bambam"
			,"TV Shows");
		databaseAdapter.insertSound("flinstones_offwork"
			,"TV Shows");
		databaseAdapter.insertSound("friends_how_you_doin"
			,"TV Shows");
		databaseAdapter.insertSound("friends_party"
			,"TV Shows");
		databaseAdapter.insertSound("friends_talk_to_people"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_bite"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_bring_it_on"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_i_dont_want_to"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_obvious"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_zoidberg"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_zoidberg_in_love"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_zoidberg_wazzup"
			,"TV Shows");
		databaseAdapter.insertSound("futurama_zoidberg_woop"
			,"TV Shows");
		databaseAdapter.insertSound("goofy"
			,"TV Shows");
		databaseAdapter.insertSound("himym_challenge"
			,"TV Shows");
		databaseAdapter.insertSound("himym_evillaugh"
			,"TV Shows");
		databaseAdapter.insertSound("himym_legendary"
			,"TV Shows");
		databaseAdapter.insertSound("himym_suitup"
			,"TV Shows");
		databaseAdapter.insertSound("house_lupus"
			,"TV Shows");
		databaseAdapter.insertSound("inspector_gadget"
			,"TV Shows");
		databaseAdapter.insertSound("macgyver_intro"
			,"TV Shows");
		databaseAdapter.insertSound("millionaire_you_won"
			,"TV Shows");
		databaseAdapter.insertSound("muppet_show_manamana"
			,"TV Shows");
		databaseAdapter.insertSound("muppet_show_meeat_cookie"
			,"TV Shows");
		databaseAdapter.insertSound("power_rangers_zordon"
			,"TV Shows");
		databaseAdapter.insertSound("power_rangers_intro"
			,"TV Shows");
		databaseAdapter.insertSound("simpsons_allow_me"
			,"TV Shows");
		databaseAdapter.insertSound("simpsons_buzz"
			,"TV Shows");
		databaseAdapter.insertSound("simpsons_didnt_do_that"
			,"TV Shows");
		databaseAdapter.insertSound("simpsons_haha"
			,"TV Shows");
		databaseAdapter.insertSound("simpsons_uranus"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_bigbone"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_garrison"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_going_home"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_killed_kenny"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_mackey_funny"
			,"TV Shows");
		databaseAdapter.insertSound("southpark_timmey"
			,"TV Shows");
		databaseAdapter.insertSound("spongebob_coolest_party"
			,"TV Shows");
		databaseAdapter.insertSound("spongebob_this_is_patrick"
			,"TV Shows");
		databaseAdapter.insertSound("spongebob_what_kind_of_place"
			,"TV Shows");
		databaseAdapter.insertSound("star_trek_command_codes"
			,"TV Shows");
		// Last seed row; the caller then closes the empty cursor and queries again, so every row
		// inserted above appears in the first list.
		databaseAdapter.insertSound("star_trek_doors"
			,"TV Shows");
    }
    /**
     * Every branch does the same steps with a different query: clear funnySounds, swap in a new
     * managed cursor, copy its rows and rebuild forList in the same order before notifying the
     * adapter. That order keeps list row i matched to funnySounds entry i for chooseToWidget.
     */
    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id)
		{
			// Position 0 is "All", the same query used when the activity first loads.
			if(pos==0)
			{
				soundsCursor.requery();
				// Cleared first because updateSoundList only appends; without this the new rows
				// would follow the old ones and list positions would no longer match.
				funnySounds.clear();
				// The new cursor replaces the field, and the one it replaces is closed.
				// startManagingCursor is called again so the activity manages the new cursor.
				closeSoundsCursor();
				soundsCursor =databaseAdapter.getAllSounds();

				// The new cursor has to be registered again; the one just closed was unregistered
				// inside closeSoundsCursor.
				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				// The display list is rebuilt from funnySounds rather than from the cursor, so
				// both lists have the same length and order.
				forList.clear();
				for(int i=0;i<funnySounds.size();i++){
					forList.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
				}
				// The adapter already wraps forList, so notifying it is what makes the refilled
				// contents appear.
				listAdapter.notifyDataSetChanged();
			}
			else if(pos==1)
			{
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				// Position 1 is "My sounds", loaded through getSDsounds; the steps around it are
				// the same as in the "All" branch.
				soundsCursor =databaseAdapter.getSDsounds();

				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				forList.clear();
				for(int i=0;i<funnySounds.size();i++){
					forList.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
				}
				listAdapter.notifyDataSetChanged();
			}
			else if(pos==2)
			{
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				// Position 2 is "Favourite", loaded through getFavourities.
				soundsCursor =databaseAdapter.getFavourities();

				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				forList.clear();
				for(int i=0;i<funnySounds.size();i++){
					forList.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
				}
				listAdapter.notifyDataSetChanged();
			}
			else 
			{
				soundsCursor.requery();
				funnySounds.clear();
				closeSoundsCursor();
				// Any position from 3 up picks a category: position 5, for example, queries
				// mCategories[2].
				soundsCursor =databaseAdapter.getCategory(mCategories[pos-3]);

				startManagingCursor(soundsCursor);
				soundsCursor.moveToFirst();
				updateSoundList();
				forList.clear();
				for(int i=0;i<funnySounds.size();i++){
					forList.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
				}
				listAdapter.notifyDataSetChanged();
			}
        }
        /**
         * Leaves the current cursor and list as they are.
         */
        public void onNothingSelected(AdapterView<?> parent)
		{
        }
    }
}
