package com.solretia.trackmyphonesusingwhatsapp.notification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The command history, oldest entry first, kept in the app's private SharedPreferences file
 * "notification_db" the way Settings keeps its lists: a count under "count" and each entry under
 * indexed keys such as "command0", "contact0", ... Only keys below the count are read back.
 */
public class NotificationDatabase {

	private static final String PREFS_NAME = "notification_db";
	private Context mContext = null;
	private List<DBData> mData = new ArrayList<>();

	public void Initialize (Context pContext, boolean b1, boolean b2) {
		mContext = pContext;
		SharedPreferences prefs = mContext.getSharedPreferences (PREFS_NAME, Context.MODE_PRIVATE);
		mData.clear();
		int count = prefs.getInt ("count", 0);
		for (int i = 0; i < count; i++) {
			DBData d = new DBData();
			d.command = prefs.getString ("command" + i, "");
			d.contact = prefs.getString ("contact" + i, "");
			d.action = prefs.getString ("action" + i, "");
			d.reply = prefs.getString ("reply" + i, null);
			d.time = prefs.getString ("time" + i, "");
			d.timeInMS = prefs.getLong ("timeInMS" + i, 0);
			// Coordinates are kept as text, since SharedPreferences has no double.
			d.latitude = Double.parseDouble (prefs.getString ("latitude" + i, "0"));
			d.longitude = Double.parseDouble (prefs.getString ("longitude" + i, "0"));
			mData.add (d);
		}
	}

	public List<DBData> getAllData () {
		return mData;
	}

	public void delete (int i) {
		mData.remove (i);
	}

	public void deleteUser (String contact) {
		for (int i = mData.size() - 1; i >= 0; i--) {
			if (mData.get(i).contact.contentEquals (contact))
				mData.remove (i);
		}
	}

	public void SaveSettings () {
		SharedPreferences.Editor editor = mContext.getSharedPreferences (PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt ("count", mData.size());
		for (int i = 0; i < mData.size(); i++) {
			DBData d = mData.get(i);
			editor.putString ("command" + i, d.command);
			editor.putString ("contact" + i, d.contact);
			editor.putString ("action" + i, d.action);
			editor.putString ("reply" + i, d.reply);
			editor.putString ("time" + i, d.time);
			editor.putLong ("timeInMS" + i, d.timeInMS);
			editor.putString ("latitude" + i, String.valueOf (d.latitude));
			editor.putString ("longitude" + i, String.valueOf (d.longitude));
		}
		editor.apply();
	}
}
