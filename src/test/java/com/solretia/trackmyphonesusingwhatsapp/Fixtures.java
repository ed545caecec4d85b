package com.solretia.trackmyphonesusingwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solretia.trackmyphonesusingwhatsapp.notification.DBData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Test helpers: history entries in the store's format, and the texts that a view shows. */
final class Fixtures {
	static final long HOUR = 60 * 60 * 1000L;

	/** Local midnight at the start of the day daysAgo days before today, plus the hours. */
	static long day(int daysAgo, int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return calendar.getTimeInMillis() + hours * HOUR;
	}

	static DBData entry(String command, String contact, long timeInMS) {
		DBData data = new DBData();
		data.command = command;
		data.contact = contact;
		data.action = command + " done";
		data.reply = command + " reply";
		data.time = String.valueOf(timeInMS);
		data.timeInMS = timeInMS;
		return data;
	}

	/** Writes the entries, oldest first, into the history store as the larger program does. */
	static void store(Context context, DBData... entries) {
		SharedPreferences.Editor editor = context.getSharedPreferences("notification_db", Context.MODE_PRIVATE).edit();
		editor.putInt("count", entries.length);
		for (int i = 0; i < entries.length; i++) {
			editor.putString("command" + i, entries[i].command);
			editor.putString("contact" + i, entries[i].contact);
			editor.putString("action" + i, entries[i].action);
			editor.putString("reply" + i, entries[i].reply);
			editor.putString("time" + i, entries[i].time);
			editor.putLong("timeInMS" + i, entries[i].timeInMS);
			editor.putString("latitude" + i, String.valueOf(entries[i].latitude));
			editor.putString("longitude" + i, String.valueOf(entries[i].longitude));
		}
		editor.commit();
	}

	/** The texts of the visible, non-empty TextViews under view, in order. */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/** The same texts, joined by " | ". */
	static String texts(View view) {
		return String.join(" | ", visibleTexts(view));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Each row of the list, as the adapter builds it. */
	static List<View> rowViews(ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (View row : rowViews(list)) {
			rows.add(texts(row));
		}
		return rows;
	}
}
