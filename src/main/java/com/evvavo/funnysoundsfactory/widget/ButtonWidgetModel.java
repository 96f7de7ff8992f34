/*
 * Holds the sound name and category assigned to one widget instance, identified by iid, and plugs
 * them into the preference-based save and load cycle of APrefWidgetModel. getPrefsToSave hands out
 * both fields keyed by their plain field names, and setValueForPref receives stored values back
 * while retrievePrefs runs. retrieveModel builds a model for a widget id only when saved values
 * exist for it.
 */
package com.evvavo.funnysoundsfactory.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Supports SharedPreferences persistence to retrieve the model given widget id
 *
 */
public class ButtonWidgetModel extends APrefWidgetModel {
	/**
	 * Returned as the preferences file name and passed to clearAllPreferences, so saving, loading
	 * and clearing all address the same file for every button widget.
	 */
	private static String BUTTON_WIDGET_PROVIDER_NAME = "com.evvavo.funnysoundsfactory.widget.ButtonWidgetProvider";
	private static String F_NAME = "name";
	private static String F_CATEGORY = "category";
		

	/**
	 * A model built from an id alone keeps these empty strings until retrievePrefs fills them.
	 */
	private String name = "";
	private String category = "";
	
	public ButtonWidgetModel(int iid) {
		super(iid);
		
	}
	
	public ButtonWidgetModel(int iid, String inName, String cat) {
		super(iid);
		this.name = inName;
		this.category = cat;		
	}
		
	@Override
	public void init() {
	}
		
	public void setName(String inname) {
		this.name = inname;
	}
	
	public String getName() {
		return this.name;
	}
		
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
		

	/* (non-Javadoc)
	 * @see com.evvavo.funnysoundsfactory.widget.IWidgetModelSaveContract#setValueForPref(java.lang.String, java.lang.String)
	 */
	@Override
	public void setValueForPref(String key, String value) {
		// Keys are compared with getStoredKeyForFieldName of each field name, not with the bare
		// names; a key matching neither field is ignored.
		if (key.equals(getStoredKeyForFieldName(F_NAME))) {
			this.name = value;
		} else if (key.equals(getStoredKeyForFieldName(F_CATEGORY))) {
			this.category = value;
		}
	}


	/* (non-Javadoc)
	 * @see com.evvavo.funnysoundsfactory.widget.IWidgetModelSaveContract#getPrefname()
	 */
	@Override
	public String getPrefname() {
		return BUTTON_WIDGET_PROVIDER_NAME;
	}

	/* (non-Javadoc)
	 * @see com.evvavo.funnysoundsfactory.widget.IWidgetModelSaveContract#getPrefsToSave()
	 */
	@Override
	public Map<String, String> getPrefsToSave() {
		// A new map on each call with exactly two entries, keyed by the plain field names.
		Map<String, String> map = new HashMap<String, String>();
		
		map.put(F_NAME, name);
		map.put(F_CATEGORY, category);
		
		return map;
	}
		
	@Override
	public String toString() {
		// Parts are joined without separators, e.g. iid 5, name nyancat, category Movies gives
		// "iid:5name:nyancatcategory:Movies".
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("iid:" + iid);		
		sbuf.append("name:" + name);
		sbuf.append("category:" + category);		
		return sbuf.toString();
	}
	

	public static void clearAllPreferences(Context ctx) {
		APrefWidgetModel.clearAllPreferences(ctx, BUTTON_WIDGET_PROVIDER_NAME);
		
	}
	
	/**
	 * Returns null rather than an empty model when retrievePrefs reports no saved values for this
	 * id, so callers must check for null before use.
	 */
	public static ButtonWidgetModel retrieveModel(Context ctx, int iid) {
		ButtonWidgetModel m = new ButtonWidgetModel(iid);
		
		boolean hasSavedValues = m.retrievePrefs(ctx);
		
		if (!hasSavedValues) {
			m = null;
		}
		 
		return m;		
	}
	

}
