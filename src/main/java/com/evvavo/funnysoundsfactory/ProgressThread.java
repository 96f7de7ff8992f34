/*
 * Seeds the sound table on a background thread and reports its progress to a Handler. run sets the
 * state to beginning, then firstInsertDatabase calls insertSound once for each built-in sound.
 * Each insertSound writes one row through the DatabaseAdapter, raises a running count and posts a
 * Message whose arg1 is that count and arg2 the current state. When the list is done the state
 * becomes complete and run posts one more message, so a receiver can drive a progress display from
 * arg1 and finish when arg2 equals STATE_COMPLETE.
 */
package com.evvavo.funnysoundsfactory;

import android.os.Handler;
import android.os.Message;

/**
 * Start it with start() so the inserts and messages happen off the Handler's thread; calling run()
 * directly does the same work on the calling thread.
 */
public class ProgressThread extends Thread {
    
    // Class variables
	private int progress_all=0;
	/**
	 * Messages are queued to this Handler's Looper, so they are handled on that thread, not here.
	 * It must be non-null: otherwise the first row is written and then obtainMessage throws,
	 * ending the thread.
	 */
	private Handler handler;
	/**
	 * Copied into arg2 at send time, so the order of the assignments in run and
	 * firstInsertDatabase decides which messages say complete.
	 */
	private int state;
	/**
	 * Set before the first insert, so every per-row message carries 0 in arg2.
	 */
	public static final int STATE_BEGIN= 0;
    /**
     * Only the final message posted by run carries 3; the message for the last row still carries
     * 0.
     */
    public static final int STATE_COMPLETE= 3;
    /**
     * Receives each name and category exactly as written in the list below, one insertSound call
     * per row.
     */
    private DatabaseAdapter databaseAdapter;
    
    // Constructor with an argument that specifies Handler on main thread
    // to which messages will be sent by this thread.
    public ProgressThread(Handler handler, DatabaseAdapter databaseAdapter) {
        this.handler = handler;
        this.databaseAdapter = databaseAdapter;
    }
    
    // Override the Thread.run() method with the code that
    // is to be run on this thread.
    public void run() {
        // Set before any row is written so that each per-row message reports the in-progress
        // state.
        state = STATE_BEGIN;
		
		// Blocks this thread until every row is written; the only step between the last insert and
		// the final message is the change of state.
		firstInsertDatabase();
		
		// Closing message: arg1 is the same 327 the last per-row message carried, and only arg2
		// differs, now STATE_COMPLETE.
		sendProgressToHandler();
    }
    
    // Send Message to main thread's Handler, specifying the progress
    // completed thus far.
    private void sendProgressToHandler() {
        // Get existing Message object, or create a new one
        Message msg = handler.obtainMessage();
        // Put the progress integer value into it
        msg.arg1 = progress_all;
        // The state is read here at the moment of sending, not captured when the work started.
        msg.arg2 = state;
        // Finally, send the Message object to the Handler
        // running on the main thread
        handler.sendMessage(msg);
    }
    
    /**
     * Writes one row, then counts it, then reports it, so arg1 always equals the number of rows
     * already written. If the database call throws, the count stays as it was, no message goes out
     * for that row, and the exception leaves run, so no completion message is ever posted.
     */
    public void insertSound(String name, String category){
    	// Happens first so that a progress message is never sent for a row that was not written.
    	databaseAdapter.insertSound(name, category);
    	// Raised after the write returns; after the first call it is 1, after the whole list 327.
    	progress_all++;
    	// One message per row, so the full list queues 327 messages on the Handler before the
    	// final one from run.
    	sendProgressToHandler();
    }
    
    /**
     * Writes the fixed catalogue in order, grouped by category: 63 TV Shows, 37 Disgusting, 53
     * Games, 10 Internet, 13 Misc, 51 Movies, 33 Nature, 13 People, 15 Scary and 39 Sound Effects,
     * 327 rows in all. The call order is the write order and the order of the progress counts.
     * Adding or removing a call changes the total the receiver sees in arg1.
     */
    public void firstInsertDatabase(){
		// Names go in raw, lower case with underscores; both adapters pass them through
		// GalleryActivity.fixText before display. Category text is stored exactly as given, spaces
		// and case included.
		insertSound("a_team_intro", "TV Shows");
		insertSound("a_team_pityfool", "TV Shows");
		insertSound("bazinga", "TV Shows");
		insertSound("big_bang_theory_i_am_scientist", "TV Shows");
		insertSound("big_bang_theory_see_what", "TV Shows");
		insertSound("benny_hill", "TV Shows");
		insertSound("beavis_and_butt_head_did_you_fart", "TV Shows");
		insertSound("beavis_and_butt_head_man_home", "TV Shows");
		insertSound("beavis_and_butt_head_oh_baby", "TV Shows");
		insertSound("csi_yeah", "TV Shows");
		insertSound("doctor_who", "TV Shows");
		insertSound("dragonball", "TV Shows");
		insertSound("dragonball_lazor", "TV Shows");
		insertSound("doctor_who_dont_turn_around", "TV Shows");
		insertSound("doctor_who_exterminate", "TV Shows");
		insertSound("doctor_who_must_survive", "TV Shows");
		insertSound("falcon_punch", "TV Shows");
		insertSound("family_guy_awful", "TV Shows");
		insertSound("family_guy_bird", "TV Shows");
		insertSound("family_guy_giggidi", "TV Shows");
		insertSound("family_guy_piece_of_candy", "TV Shows");
		insertSound("flinstones_bambam", "TV Shows");
		insertSound("flinstones_offwork", "TV Shows");
		insertSound("friends_how_you_doin", "TV Shows");
		insertSound("friends_party", "TV Shows");
		insertSound("friends_talk_to_people", "TV Shows");	
		insertSound("futurama_bite", "TV Shows");
		insertSound("futurama_bring_it_on", "TV Shows");
		insertSound("futurama_i_dont_want_to", "TV Shows");
		insertSound("futurama_obvious", "TV Shows");
		insertSound("futurama_zoidberg", "TV Shows");
		insertSound("futurama_zoidberg_in_love", "TV Shows");
		insertSound("futurama_zoidberg_wazzup", "TV Shows");
		insertSound("futurama_zoidberg_woop", "TV Shows");
		insertSound("goofy", "TV Shows");
		insertSound("himym_challenge", "TV Shows");
		insertSound("himym_evillaugh", "TV Shows");
		insertSound("himym_legendary", "TV Shows");
		insertSound("himym_suitup", "TV Shows");
		insertSound("house_lupus", "TV Shows");
		insertSound("inspector_gadget", "TV Shows");
		insertSound("macgyver_intro", "TV Shows");
		insertSound("millionaire_you_won", "TV Shows");
		insertSound("muppet_show_manamana", "TV Shows");
		insertSound("muppet_show_meeat_cookie", "TV Shows");
		insertSound("power_rangers_zordon", "TV Shows");
		insertSound("power_rangers_intro", "TV Shows");
		insertSound("simpsons_allow_me", "TV Shows");
		insertSound("simpsons_buzz", "TV Shows");
		insertSound("simpsons_didnt_do_that", "TV Shows");
		insertSound("simpsons_haha", "TV Shows");
		insertSound("simpsons_uranus", "TV Shows");
		insertSound("southpark_bigbone", "TV Shows");
		insertSound("southpark_garrison", "TV Shows");
		insertSound("southpark_going_home", "TV Shows");
		insertSound("southpark_killed_kenny", "TV Shows");
		insertSound("southpark_mackey_funny", "TV Shows");
		insertSound("southpark_timmey", "TV Shows");
		insertSound("spongebob_coolest_party", "TV Shows");
		insertSound("spongebob_this_is_patrick", "TV Shows");
		insertSound("spongebob_what_kind_of_place", "TV Shows");
		insertSound("star_trek_command_codes", "TV Shows");
		// The last TV Shows row; the count reaches 63 here.
		insertSound("star_trek_doors", "TV Shows");
		
		// Disgusting rows take the count from 64 to 100.
		insertSound("belch", "Disgusting");
		insertSound("belch2", "Disgusting");
		insertSound("belch3", "Disgusting");
		insertSound("big_belch", "Disgusting");
		insertSound("big_burp", "Disgusting");
		insertSound("burp_and_vomit", "Disgusting");
		insertSound("burp01", "Disgusting");
		insertSound("burp02", "Disgusting");
		insertSound("burp03", "Disgusting");
		insertSound("burp04", "Disgusting");
		insertSound("burp05", "Disgusting");
		insertSound("burp06", "Disgusting");
		insertSound("burp07", "Disgusting");
		insertSound("burp08", "Disgusting");
		insertSound("burp09", "Disgusting");
		insertSound("burp10", "Disgusting");
		insertSound("burp11", "Disgusting");
		insertSound("burp12", "Disgusting");
		insertSound("burp13", "Disgusting");
		insertSound("fart01", "Disgusting");
		insertSound("fart02", "Disgusting");
		insertSound("fart03", "Disgusting");
		insertSound("fart04", "Disgusting");
		insertSound("fart05", "Disgusting");
		insertSound("fart06", "Disgusting");
		insertSound("fart07", "Disgusting");
		insertSound("fart08", "Disgusting");
		insertSound("fart09", "Disgusting");
		insertSound("fart10", "Disgusting");
		insertSound("fart11", "Disgusting");
		insertSound("fart12", "Disgusting");
		insertSound("fart13", "Disgusting");
		insertSound("fart14", "Disgusting");
		insertSound("fart15", "Disgusting");
		insertSound("fart16", "Disgusting");
		insertSound("fart17", "Disgusting");
		insertSound("vomit", "Disgusting");
		
		// Games rows take the count from 101 to 153.
		insertSound("cs_terrorist_win", "Games");
		insertSound("diablo_cain", "Games");
		insertSound("donkey_kong", "Games");
		insertSound("duke_nukem_hail", "Games");
		insertSound("duke_nukem_you_talkin_to_me", "Games");
		insertSound("half_life_donuts", "Games");
		insertSound("half_life_doomed", "Games");
		insertSound("halo2_bombdropped", "Games");
		insertSound("halo2_unfrickenbelievable", "Games");
		insertSound("halo_grunt", "Games");
		insertSound("killer_instinct_combobreaker", "Games");
		insertSound("l4d2_taaaank", "Games");
		insertSound("mario_end_sound", "Games");
		insertSound("mario_lost_the_game", "Games");
		insertSound("metal_gear_solid", "Games");
		insertSound("money", "Games");
		insertSound("monster_kill", "Games");
		insertSound("morrowind_come_on", "Games");
		insertSound("morrowind_surrender", "Games");
		insertSound("mortal_kombat_excellent", "Games");
		insertSound("mortal_kombat_fatality", "Games");
		insertSound("mortal_kombat_flawless", "Games");
		insertSound("pacman", "Games");
		insertSound("pacman_dies", "Games");
		insertSound("pokemon_heal", "Games");
		insertSound("portal_hello", "Games");
		insertSound("serious_sam_fun", "Games");
		insertSound("serious_sam_what_the_hell", "Games");
		insertSound("starcraft_energy", "Games");
		insertSound("starcraft_telepath", "Games");
		insertSound("street_fighter_hadouken", "Games");
		insertSound("street_fighter_shoryuken", "Games");
		insertSound("super_mario_bros_pipe", "Games");
		insertSound("tetris", "Games");
		insertSound("tf2_demoman1", "Games");
		insertSound("tf2_engineer1", "Games");
		insertSound("tf2_heavy1", "Games");
		insertSound("tf2_heavy2", "Games");
		insertSound("tf2_medic1", "Games");
		insertSound("tf2_medic2", "Games");
		insertSound("tf2_pyro1", "Games");
		insertSound("tf2_sniper1", "Games");
		insertSound("ut_dominating", "Games");
		insertSound("ut_holy_shit", "Games");
		insertSound("ut_unstoppable", "Games");
		insertSound("worms_bye", "Games");
		insertSound("wow_busy", "Games");
		insertSound("wow_hrm", "Games");
		insertSound("wow_laugh", "Games");
		insertSound("wow_mumbling", "Games");
		insertSound("wow_nice", "Games");
		insertSound("zelda_item", "Games");
		insertSound("zelda_listen", "Games");
		
		// Internet rows take the count from 154 to 163.
		insertSound("charlie_the_unicorn", "Internet");
		insertSound("hey_apple", "Internet");
		insertSound("jelly_time", "Internet");
		insertSound("nyancat", "Internet");
		insertSound("silence_i_kill_you", "Internet");
		insertSound("the_internet_is_for_porn", "Internet");
		insertSound("trollolol", "Internet");
		insertSound("wololo", "Internet");
		insertSound("wtf_boom", "Internet");
		insertSound("you_are_pirate", "Internet");
		
		// Misc rows take the count from 164 to 176.
		insertSound("coin", "Misc");
		insertSound("drama", "Misc");
		insertSound("suspenseful", "Misc");
		insertSound("dramatic", "Misc");
		insertSound("drumroll", "Misc");
		insertSound("hallelujah_long", "Misc");
		insertSound("heartbeat", "Misc");
		insertSound("hiphop_hey", "Misc");
		insertSound("nba", "Misc");
		insertSound("nuclear_alarm", "Misc");
		insertSound("psst", "Misc");
		insertSound("sad_trombone", "Misc");
		insertSound("vuvuzela", "Misc");
		
		// Movies rows take the count from 177 to 227.
		insertSound("alig_burp_respect", "Movies");
		insertSound("austin_powers_horny", "Movies");
		insertSound("austin_powers_yeah_baby", "Movies");
		insertSound("batman_riddle_me_this", "Movies");
		insertSound("borat_it_is_like_doing_it_with_my_sister", "Movies");
		insertSound("chuckie_evil_laughng", "Movies");
		insertSound("chuckie_laugh", "Movies");
		insertSound("clint_eastwood", "Movies");
		insertSound("darth_vaders_as_you_wish", "Movies");
		insertSound("darth_vaders_breath", "Movies");
		insertSound("dr_evil_laugh", "Movies");
		insertSound("eddie_murphy", "Movies");
		insertSound("et_go_home", "Movies");
		insertSound("evil_dead_groovy", "Movies");
		insertSound("flinstones_run", "Movies");
		insertSound("forrest_gump_run_forrest", "Movies");
		insertSound("frankenstein_its_alive", "Movies");
		insertSound("freddy_kruger_im_here", "Movies");
		insertSound("freddy_kruger_laugh", "Movies");
		insertSound("full_metal_jacket_give_me", "Movies");
		insertSound("full_metal_jacket_watching_you", "Movies");
		insertSound("full_metal_1_2_3", "Movies");
		insertSound("godzilla_roar", "Movies");
		insertSound("godzilla_roar2", "Movies");
		insertSound("golum_murderer", "Movies");
		insertSound("golum_my_precious", "Movies");
		insertSound("home_alone", "Movies");
		insertSound("james_bond", "Movies");
		insertSound("jackie_chan", "Movies");
		insertSound("jim_carrey_cha_cha", "Movies");
		insertSound("jim_carrey_im_kicking_my_ass", "Movies");
		insertSound("joker", "Movies");
		insertSound("joker_laugh", "Movies");
		insertSound("king_kong_roar", "Movies");
		insertSound("leonidas_it_is_over", "Movies");
		insertSound("leonidas_spartans", "Movies");
		insertSound("leonidas_this_is_sparta", "Movies");
		insertSound("mask_somebody_stop_me", "Movies");
		insertSound("men_in_black", "Movies");
		insertSound("monty_python_flashwound", "Movies");
		insertSound("scarface_godnight", "Movies");
		insertSound("scarface_where_you_have_your_stuff", "Movies");
		insertSound("sixth_sense_i_see_dead_people", "Movies");
		insertSound("star_wars_chewbacca", "Movies");
		insertSound("star_wars_the_force", "Movies");
		insertSound("tarzan", "Movies");
		insertSound("terminator_hasta_la_vista_baby", "Movies");
		insertSound("terminator_i_will_be_back", "Movies");
		insertSound("terminator_no_problemo", "Movies");
		insertSound("the_exorcist_scary_voice", "Movies");
		insertSound("the_exorcist_the_devil", "Movies");
		
		// Nature rows take the count from 228 to 260.
		insertSound("aligator", "Nature");
		insertSound("bee", "Nature");	
		insertSound("bird", "Nature");	
		insertSound("bug_flying", "Nature");	
		insertSound("cat", "Nature");	
		insertSound("chicken", "Nature");	
		insertSound("cow", "Nature");	
		insertSound("cow_mad", "Nature");	
		insertSound("crickets", "Nature");	
		insertSound("crickets1", "Nature");	
		insertSound("crickets2", "Nature");	
		insertSound("dog", "Nature");	
		insertSound("dog2", "Nature");	
		insertSound("dog3", "Nature");	
		insertSound("dolphin", "Nature");
		insertSound("donkey", "Nature");
		insertSound("frog", "Nature");
		insertSound("frog2", "Nature");
		insertSound("goat", "Nature");
		insertSound("horse", "Nature");
		insertSound("horse2", "Nature");
		insertSound("horse3", "Nature");
		insertSound("kitty", "Nature");
		insertSound("lion", "Nature");
		insertSound("monkey", "Nature");
		insertSound("owl", "Nature");
		insertSound("pork", "Nature");
		insertSound("rain_heavy", "Nature");
		insertSound("riverwater", "Nature");
		insertSound("rooster", "Nature");
		insertSound("snake", "Nature");
		insertSound("thunder", "Nature");
		insertSound("wind_blowing", "Nature");	
		
		
		// People rows take the count from 261 to 273.
		insertSound("applause", "People");
		insertSound("boo", "People");
		insertSound("crowd_boo", "People");
		insertSound("laugh01", "People");
		insertSound("laugh02", "People");
		insertSound("laugh03", "People");
		insertSound("laugh04", "People");
		insertSound("laugh05", "People");
		insertSound("laugh06", "People");
		insertSound("laugh07", "People");
		insertSound("laugh08", "People");
		insertSound("nose_blowing", "People");
		insertSound("snore", "People");
		
		// Scary rows take the count from 274 to 288.
		insertSound("answer_me", "Scary");
		insertSound("door", "Scary");
		insertSound("evil_laugh", "Scary");
		insertSound("funeral", "Scary");
		insertSound("ghost", "Scary");
		insertSound("ghost_talking", "Scary");
		insertSound("help_me", "Scary");
		insertSound("i_see_you", "Scary");
		insertSound("let_me_in", "Scary");
		insertSound("mommy", "Scary");
		insertSound("psychosis", "Scary");
		insertSound("scary_cat", "Scary");
		insertSound("screams", "Scary");
		insertSound("window", "Scary");
		insertSound("wolf", "Scary");		
		
		// Sound Effects rows take the count from 289 to 327.
		insertSound("automatic_gun", "Sound Effects");
		insertSound("badumtss", "Sound Effects");
		insertSound("banana_peel_slip", "Sound Effects");
		insertSound("bell_ding", "Sound Effects");
		insertSound("bicycle_bell", "Sound Effects");
		insertSound("bike_horn", "Sound Effects");
		insertSound("buzzer", "Sound Effects");
		insertSound("car_crash", "Sound Effects");
		insertSound("cartoon_run_feet", "Sound Effects");
		insertSound("censored", "Sound Effects");
		insertSound("chalkboard", "Sound Effects");
		insertSound("chan", "Sound Effects");
		insertSound("horror_sound", "Sound Effects");
		insertSound("circular_saw", "Sound Effects");
		insertSound("coocoo_clock", "Sound Effects");
		insertSound("dentist_drill", "Sound Effects");
		insertSound("doorbell", "Sound Effects");
		insertSound("electric_drill", "Sound Effects");
		insertSound("fist_fight", "Sound Effects");
		insertSound("grenade_explosion", "Sound Effects");
		insertSound("gun_auto", "Sound Effects");
		insertSound("hand_saw", "Sound Effects");
		insertSound("light_saber", "Sound Effects");
		insertSound("old_fake_computer", "Sound Effects");
		insertSound("party_horn", "Sound Effects");
		insertSound("punch", "Sound Effects");
		insertSound("radio_tuning", "Sound Effects");
		insertSound("record_scratch_damage", "Sound Effects");
		insertSound("shaver", "Sound Effects");
		insertSound("shotgun_shoot_reload", "Sound Effects");
		insertSound("siren", "Sound Effects");
		insertSound("smoke_detector_alarm", "Sound Effects");
		insertSound("swoosh_combo", "Sound Effects");
		insertSound("sword_stab", "Sound Effects");
		insertSound("sword_stab2", "Sound Effects");
		insertSound("toilet_flush", "Sound Effects");
		insertSound("train_crossing", "Sound Effects");
		insertSound("truck_horn", "Sound Effects");
		// The last row; its message still carries STATE_BEGIN because the state changes only on
		// the next line.
		insertSound("war", "Sound Effects");		
		
		// Set as the final step so that only the message run sends afterwards reports completion.
		// If this method is called on its own, outside run, the state changes but no message
		// reports it.
		state = STATE_COMPLETE;
	}
}
