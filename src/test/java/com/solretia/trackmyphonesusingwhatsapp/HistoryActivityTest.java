/*
 * Robolectric tests of the history screen. Each test writes entries into the history store with
 * Fixtures.store before starting the activity, because the screen reads the store when it is
 * created. The tests then check the list rows, the two filter spinners, the row options dialog and
 * the intents the screen starts. Rows are compared as the joined texts of each adapter view, so a
 * day heading counts as a row of its own. The main looper is idled after start and after each
 * spinner change or broadcast, so posted work has run before the asserts.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solretia.trackmyphonesusingwhatsapp.notification.DBData;
import com.solretia.trackmyphonesusingwhatsapp.notification.NotificationDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume; idling the main looper afterwards runs whatever was
	 * posted, so the list and spinners are filled before the caller reads them.
	 */
	private HistoryActivity start() {
		ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static ListView list(HistoryActivity activity) {
		return activity.findViewById(R.id.list_view);
	}

	/**
	 * Heading text for a day that is neither today nor yesterday, in the pattern the screen is
	 * expected to show; it is computed from the fixture time because fixture dates move with the
	 * clock.
	 */
	private static String dayText(long timeInMS) {
		return new SimpleDateFormat("d MMM").format(new Date(timeInMS));
	}

	@Test
	public void listsEntriesNewestFirstUnderDayHeadings() {
		// This entry has a location and no reply; it is stored last yet must be listed first,
		// right after today's heading, because it is the newest.
		DBData located = entry("location", "bob", day(0, 11));
		located.latitude = 12.5;
		located.longitude = 77.25;
		located.reply = null;
		// Stored oldest first, as the store keeps them: 12:00 three days back, then 10:00 and
		// 11:00 today.
		store(app, entry("torch", "carol", day(3, 12)), entry("battery", "alice", day(0, 10)), located);

		HistoryActivity activity = start();

		// Five rows: today's heading, today's two entries newest first, then a heading and the
		// entry three days back. A null reply shows as placeholder text, and each entry's time
		// line ends with its day text.
		assertEquals(Arrays.asList("Today",
				"\"location\" from \"bob\" | location done | No reply was sent | 11:00 AM\nToday",
				"\"battery\" from \"alice\" | battery done | battery reply | 10:00 AM\nToday",
				dayText(day(3, 12)),
				"\"torch\" from \"carol\" | torch done | torch reply | 12:00 PM\n" + dayText(day(3, 12))), rows(list(activity)));
		// Index 1 is the located entry, the first row under the heading.
		View locatedRow = rowViews(list(activity)).get(1);
		ImageView icon = locatedRow.findViewById(R.id.app_pic);
		assertEquals(R.drawable.location, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Row 2 holds coordinates 0, 0, which count as no location, so its location icon is
		// INVISIBLE.
		assertEquals(View.INVISIBLE, rowViews(list(activity)).get(2).findViewById(R.id.location_available_icon).getVisibility());
		// Clicking the icon starts a view intent whose data is a maps search link carrying the
		// latitude, then the longitude.
		locatedRow.findViewById(R.id.location_available_icon).performClick();
		assertEquals("https://www.google.com/maps/search/?api=1&query=12.5,77.25",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void emptyStoreShowsWelcomeThatOpensHelp() {
		// Nothing was stored, and Robolectric gives each test fresh preferences, so the history is
		// empty and the welcome layout shows.
		HistoryActivity activity = start();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_layout).getVisibility());
		String welcome = ((TextView) activity.findViewById(R.id.email_id_text)).getText().toString();
		// The welcome text must quote the example command; passing the text as the message makes a
		// failure print it.
		assertTrue(welcome, welcome.contains("\"Battery 1234\""));
		// The website text opens HelpActivity.
		activity.findViewById(R.id.visit_website_text).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commandAndDateFiltersNarrowTheList() {
		// Four entries over three days, with one command repeated on two different days.
		store(app, entry("battery", "alice", day(3, 9)), entry("siren", "bob", day(1, 9)),
				entry("battery", "bob", day(0, 9)), entry("torch", "alice", day(0, 10)));
		HistoryActivity activity = start();
		Spinner commands = activity.findViewById(R.id.filters_spinner);
		Spinner dates = activity.findViewById(R.id.date_spinner);
		// The date choices are the "all" entry plus one per day that has entries: 1 + 3 = 4.
		assertEquals(4, dates.getAdapter().getCount());

		// Commands come after the "all" entry, distinct and newest first: torch at 1, battery at
		// 2, siren at 3.
		commands.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("battery", commands.getSelectedItem());
		assertEquals(Arrays.asList("Today", "\"battery\" from \"bob\" | battery done | battery reply | 09:00 AM\nToday",
				dayText(day(3, 9)), "\"battery\" from \"alice\" | battery done | battery reply | 09:00 AM\n" + dayText(day(3, 9))),
				rows(list(activity)));
		// Choosing a command rebuilds the date choices from the matching entries only: "all",
		// today and three days back, which makes 3.
		assertEquals(3, dates.getAdapter().getCount());

		// Index 2 is now the day three days back, which leaves one heading and one entry.
		dates.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(dayText(day(3, 9)), "\"battery\" from \"alice\" | battery done | battery reply | 09:00 AM\n" + dayText(day(3, 9))),
				rows(list(activity)));
	}

	/**
	 * Clicking a row opens an options dialog; the latest AlertDialog shown is taken to be that
	 * dialog.
	 */
	private AlertDialog openOptions(HistoryActivity activity, int row) {
		rowViews(list(activity)).get(row).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rowOptionsCopyLinkLocateViewAllAndDelete() {
		// This local hides the app field, so the store call below uses this.app. Only the latitude
		// is set here; the longitude stays 0.
		DBData app = entry("app", "bob", day(0, 11));
		app.latitude = -3.5;
		store(this.app, entry("battery", "alice", day(0, 10)), app);
		HistoryActivity activity = start();

		// Row 1 is the newer "app" entry. Copying puts the request, action and reply on three
		// lines and shows a toast.
		openOptions(activity, 1).findViewById(R.id.copy_text_button).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("\"app\" from \"bob\"\napp done\napp reply", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

		// The link button opens the app's own store page for the "app" command; for the battery
		// entry in row 2 it is GONE.
		openOptions(activity, 1).findViewById(R.id.link_button).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.solretia.trackmyphonesusingwhatsapp",
				shadowOf(activity).getNextStartedActivity().getDataString());
		openOptions(activity, 1).findViewById(R.id.location_button).performClick();
		// The zero longitude appears in the link as 0.0.
		assertEquals("https://www.google.com/maps/search/?api=1&query=-3.5,0.0", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, openOptions(activity, 2).findViewById(R.id.link_button).getVisibility());

		// "View all" starts UserHistoryActivity and passes the row's contact under the extra key
		// "user".
		openOptions(activity, 1).findViewById(R.id.view_all_from_user_button).performClick();
		Intent viewAll = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserHistoryActivity.class.getName(), viewAll.getComponent().getClassName());
		assertEquals("bob", viewAll.getStringExtra("user"));

		// After the delete, today's heading stays because one entry is left under it. A fresh
		// NotificationDatabase read shows the deletion was saved, not only dropped from the list.
		openOptions(activity, 1).findViewById(R.id.delete_button).performClick();
		assertEquals(Arrays.asList("Today", "\"battery\" from \"alice\" | battery done | battery reply | 10:00 AM\nToday"), rows(list(activity)));
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize(activity, false, false);
		assertEquals(1, db.getAllData().size());
		assertEquals("battery", db.getAllData().get(0).command);
	}

	@Test
	public void broadcastReloadsTheList() {
		store(app, entry("battery", "alice", day(0, 10)));
		HistoryActivity activity = start();

		// The store is rewritten behind the running screen; the list is expected to change only
		// once the broadcast below is handled.
		store(app, entry("battery", "alice", day(0, 10)), entry("torch", "bob", day(0, 11)));
		HistoryActivity.sendBroadcast(activity);
		shadowOf(Looper.getMainLooper()).idle();

		// A heading plus two entries, with the newer 11:00 entry in row 1.
		assertEquals(3, list(activity).getAdapter().getCount());
		assertEquals("\"torch\" from \"bob\" | torch done | torch reply | 11:00 AM\nToday", rows(list(activity)).get(1));
	}

	@Test
	public void moreThanFiveEntriesShowTheBannerAndBackFinishes() {
		// Six entries at hours 0 to 5 of today, one more than five.
		DBData[] entries = new DBData[6];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = entry("battery", "alice", day(0, i));
		}
		store(app, entries);
		HistoryActivity activity = start();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// Back must finish the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
