/*
 * Plays one sound per start request and then asks to stop itself. onStart reads a resource name
 * and a category from the intent extras. Any category other than My sounds is resolved to a
 * bundled raw resource and played by playSound, while My sounds plays a file of that name from a
 * fixed external storage folder through playSoundSD. Both paths share one static MediaPlayer and
 * release whatever it held before, so a new request cuts off the previous sound. The names table
 * and getKeyByValue convert between resource names and display titles.
 */
package com.evvavo.funnysoundsfactory.widget;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateWidgetService extends Service {

	/**
	 * Maps raw resource names to display titles; getKeyByValue searches it in reverse.
	 */
	public static final HashMap<String, String> names;
	static {
		// Keys are lowercase underscore names as a raw resource would be named, values are the
		// titles shown; if two keys shared a title, getKeyByValue could return either.
		names = new HashMap<String, String>();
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
		names.put("james_bond", "James Bond");
		names.put("jim_carrey_cha_cha", "Jim Carrey cha cha");
		names.put("jim_carrey_im_kicking_my_ass",
				"Jim Carrey im kicking my ass");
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
	}

	/**
	 * Static so it outlives the service instance that stopSelf ends; the next start finds it and
	 * releases it before playing again.
	 */
	private static MediaPlayer player = null;

	public void onStart(Intent intent, int startId) {

		// The intent must carry extras with a CATEGORY string, since equals is called on it
		// directly.
		Bundle extras = intent.getExtras();
		// name equals key of widget in HashMap
		String resName = extras.getString("RESNAME");
		String category = extras.getString("CATEGORY");
		if (!category.equals("My sounds")) {
			// category does not equal to "My sounds"
			// retrieve name of the sound from the intent
			// get its corresponding sound resource ID
			int resID = getResources().getIdentifier(resName, "raw",
					"com.evvavo.funnysoundsfactory");
			// getIdentifier returns 0 when no raw resource has that name; MediaPlayer.create then
			// gives null and start throws, so an unknown name plays nothing.
			try {
				// play the bundled sound; a missing resource ends up as a NullPointerException
				playSound(resID);
			} catch (NullPointerException e) {
			}
		} else {
			// play a sound which lies on an external storage
			playSoundSD(resName);
		}
		// stop a service
		stopSelf();
		// stopSelf only requests the stop, so this call still runs.
		super.onStart(intent, startId);
	}

	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is reached only through start requests.
		return null;
	}

	public void playSound(int resID) {
		// if player is not destroyed
		if (player != null) {
			// stop and release resources
			player.reset();
			// Reset and release free the old player; the field still points at it until the next
			// line assigns a new one.
			player.release();
		}
		// create new player with a desired resource as a data source
		player = MediaPlayer.create(getBaseContext(), resID);		
		// start a player
		player.start();
	}

	public boolean playSoundSD(String resName) {
		// if player is not destroyed
		if (player != null) {
			// stop and release resources
			player.reset();
			player.release();
		}
		// Created unprepared; setDataSource and prepare must both succeed before start is allowed.
		player = new MediaPlayer();
		// resName is used as given, so it must include any extension, e.g. "laugh.mp3" gives
		// "/sdcard/FunnySoundsFactory/laugh.mp3".
		String path = "/sdcard/FunnySoundsFactory/" + resName;
		try {
			player.setDataSource(path);
		} catch (IllegalArgumentException e) {
			// Each failure returns false without starting; the unprepared player stays in the
			// field and the next call releases it.
			return false;
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		try {
			// prepare blocks until the file is ready, which is why start can be called right
			// after.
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
	 * Linear scan over all entries, returning the first key whose title equals value, e.g. "Nyan
	 * cat" gives "nyancat"; value must not be null.
	 */
	public static String getKeyByValue(HashMap<String, String> map, String value) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		// Reached only when no entry has that title.
		return null;
	}
}
