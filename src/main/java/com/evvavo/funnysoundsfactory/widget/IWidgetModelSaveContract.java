package com.evvavo.funnysoundsfactory.widget;

import java.util.Map;

/**
 * Lets a widget model be written to and read back from a SharedPreferences file as string pairs.
 */
public interface IWidgetModelSaveContract {

	/**
	 * Called by the persistence side to set up a model; implementations may leave it empty.
	 */
	void init();
	
	/**
	 * 
	 * @param key
	 * @param value
	 * set value for given key retrieved from getPrefname
	 * modelclass should convert into the actual fields
	 */
	void setValueForPref(String key, String value);
	
	/**
	 * 
	 * @return
	 * name of shared preference file, can be widget provider class name
	 */
	String getPrefname();
	
	/**
	 * 
	 * @return
	 * map with {FieldName, Value} from the model
	 */
	Map<String, String> getPrefsToSave();
	
}
