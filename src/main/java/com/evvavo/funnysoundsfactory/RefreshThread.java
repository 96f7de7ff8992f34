/*
 * Reconciles the database's SD-card sound records with the files in one folder on external
 * storage, on its own thread, and reports a status to the caller's Handler. run() first calls
 * getFiles(), stores its result in response, and only then posts it in a message bundle under the
 * key "response". getFiles returns -1 when the folder cannot be listed and 1 otherwise.
 */
package com.evvavo.funnysoundsfactory;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefreshThread extends Thread {

	private Handler handler;
	private DatabaseAdapter databaseAdapter;
	
	private int response;
	
	public RefreshThread(Handler handler, DatabaseAdapter databaseAdapter) {
		this.handler = handler;
		this.databaseAdapter = databaseAdapter;
	}
	
	public void run() {
		response = getFiles();
		sendProgressToHandler();
	}
	
	private int getFiles(){
		
		String path = "/sdcard/FunnySoundsFactory";
		boolean exists = (new File(path)).exists();
		// Creates the folder when absent; if listing still fails, children stays null and the
		// method returns -1 after the records are read.
		if (!exists){new File(path).mkdirs();}
		File dir = new File(path);
		String[] children = dir.list();
		List<FunnySound> funnySounds = new ArrayList<FunnySound>();
		Cursor sdSoundsCursor = databaseAdapter.getSDsounds();
		if (sdSoundsCursor != null) {
			if (sdSoundsCursor.moveToFirst()) {
				do {
					// columns: id, name, category, favourite
					long id = sdSoundsCursor.getLong(0);
					String name = sdSoundsCursor.getString(1);
					String category = sdSoundsCursor.getString(2);
					int favourite = sdSoundsCursor.getInt(3);
					funnySounds.add(new FunnySound(id, name, category, favourite));
				} while (sdSoundsCursor.moveToNext());
			}
			sdSoundsCursor.close();
		}
		if (children == null) {
			return -1;
		} else { 
			
			if (children != null){
			       // Each stored sound whose name matches no file in the folder is deleted by
			       // name; for example, stored a and b with files a and c deletes only b.
			       for(int i=0; i< funnySounds.size();i++){
			    	   boolean del = true;
			    	   for (int j=0; j<children.length; j++) {
						if (funnySounds.get(i).getName().equals(children[j])) {
							del = false;
						}
			    	   }
			    	   if (del == true) {
			    		   databaseAdapter.deleteSDsound(funnySounds.get(i).getName());
			    	   }
			    	   
			       }         
			       // Get names of files by using a for loop
			       for (int i=0; i< children.length; i++) {
			    	   // Get filename of file or directory
			    	   String filename = children[i];
			    	   // A file is inserted under "My sounds" only when ifSound reports it missing
			    	   // there.
			    	   if (databaseAdapter.ifSound(filename, "My sounds") == false) {
			    	   databaseAdapter.insertSound(filename, "My sounds");
			    	   }
			       }
			        
			     }
			return 1;
		}

	}
	
	private void sendProgressToHandler() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("response", response);
		msg.setData(b);
		handler.sendMessage(msg);		
	}
}
