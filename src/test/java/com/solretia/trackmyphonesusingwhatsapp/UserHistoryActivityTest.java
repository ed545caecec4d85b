/*
 * Robolectric tests for UserHistoryActivity, which is opened with a "user" Intent extra. Before
 * each test, four notification entries are stored: three from bob and one from alice. start()
 * launches the activity and drains the main looper so the list is filled. The tests read the list
 * rows, drive the command and date spinners, the per-row and menu delete paths and the reload
 * broadcast. They check storage through a separate NotificationDatabase.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.day;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.entry;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.rowViews;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.rows;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solretia.trackmyphonesusingwhatsapp.notification.DBData;
import com.solretia.trackmyphonesusingwhatsapp.notification.NotificationDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserHistoryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void storeTwoUsers() {
		// bob has siren the day before, plus battery and torch today. alice's single battery entry
		// shows that other users' rows are left out.
		store(app, entry("siren", "bob", day(1, 9)), entry("battery", "alice", day(0, 8)),
				entry("battery", "bob", day(0, 9)), entry("torch", "bob", day(0, 10)));
	}

	private UserHistoryActivity start(String user) {
		Intent intent = new Intent(app, UserHistoryActivity.class).putExtra("user", user);
		UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class, intent).setup().get();
		// Runs the work the activity posted to the main looper during setup, so the list is filled
		// before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ListView list(UserHistoryActivity activity) {
		return activity.findViewById(R.id.list_view);
	}

	private static List<String> storedContacts() {
		// Reads the database directly rather than the activity's adapter, returning contacts in
		// getAllData order so that deletions can be checked in storage.
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize(RuntimeEnvironment.getApplication(), false, false);
		List<String> contacts = new ArrayList<>();
		for (DBData data : db.getAllData()) {
			contacts.add(data.contact);
		}
		return contacts;
	}

	@Test
	public void showsOnlyTheUsersEntriesUnderItsTitle() {
		UserHistoryActivity activity = start("bob");

		assertEquals("Commands from bob", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
		// Expected rows are a date header, then that day's entries newest first. Each entry row
		// joins the command, the user, two fixture texts and the time, and ends with the day
		// label.
		assertEquals(Arrays.asList("Today",
				"\"torch\" from \"bob\" | torch done | torch reply | 10:00 AM\nToday",
				"\"battery\" from \"bob\" | battery done | battery reply | 09:00 AM\nToday",
				"Yesterday",
				"\"siren\" from \"bob\" | siren done | siren reply | 09:00 AM\nYesterday"), rows(list(activity)));
		ImageView icon = rowViews(list(activity)).get(1).findViewById(R.id.app_pic);
		assertEquals(R.drawable.torch, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Row 2 is bob's battery entry. Deleting it from the row's dialog leaves four rows (two
		// headers, torch and siren) and removes only that entry from storage.
		rowViews(list(activity)).get(2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_button).performClick();
		assertEquals(4, list(activity).getAdapter().getCount());
		assertEquals(Arrays.asList("bob", "alice", "bob"), storedContacts());
	}

	@Test
	public void commandAndDateFiltersKeepTheUser() {
		UserHistoryActivity activity = start("bob");
		Spinner commands = activity.findViewById(R.id.filters_spinner);

		// Index 2 selects "battery" in the command spinner, and idle() lets the filtered reload
		// run before the rows are read.
		commands.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("battery", commands.getSelectedItem());
		assertEquals(Arrays.asList("Today", "\"battery\" from \"bob\" | battery done | battery reply | 09:00 AM\nToday"),
				rows(list(activity)));

		// The command spinner is set back to index 0 first, so the date spinner alone decides the
		// rows. Those rows still hold only bob's entries, here the siren from the day before.
		commands.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) activity.findViewById(R.id.date_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Yesterday", "\"siren\" from \"bob\" | siren done | siren reply | 09:00 AM\nYesterday"),
				rows(list(activity)));
	}

	@Test
	public void finishesWithoutAUser() {
		// Without the "user" extra, only create() is run, and the activity is expected to be
		// finishing from there.
		UserHistoryActivity activity = Robolectric.buildActivity(UserHistoryActivity.class).create().get();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuDeleteRemovesOnlyThatUserAfterYes() {
		UserHistoryActivity activity = start("bob");

		shadowOf(activity).clickMenuItem(R.id.action_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.delete_user), shadowOf(confirm).getMessage().toString());
		// The negative button must leave all four stored entries in place.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("bob", "alice", "bob", "bob"), storedContacts());

		shadowOf(activity).clickMenuItem(R.id.action_delete);
		// The positive button deletes all three of bob's entries, shows a toast and finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("alice"), storedContacts());
		assertEquals(app.getString(R.string.user_messages_deleted_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void broadcastReloadsTheList() {
		UserHistoryActivity activity = start("alice");

		// New entries are stored while the activity is open, and the broadcast must make it
		// reload. The list then shows alice's two entries, newest first, and not bob's torch.
		store(app, entry("battery", "alice", day(0, 8)), entry("vibrate", "alice", day(0, 11)), entry("torch", "bob", day(0, 12)));
		UserHistoryActivity.sendBroadcast(activity);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Today",
				"\"vibrate\" from \"alice\" | vibrate done | vibrate reply | 11:00 AM\nToday",
				"\"battery\" from \"alice\" | battery done | battery reply | 08:00 AM\nToday"), rows(list(activity)));
	}
}
