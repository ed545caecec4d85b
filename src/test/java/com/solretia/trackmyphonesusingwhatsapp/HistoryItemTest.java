/*
 * Tests the history store and HistoryItem, which builds the list items, the filter choices and the
 * time text, against four stored entries spread over today, yesterday and three days back. The
 * @Before method rewrites the store before each test. Every store check reads through a new
 * NotificationDatabase, so the test sees what was saved rather than what one instance holds in
 * memory. getItems returns headings and entries mixed in one list, and items() flattens it to a
 * heading's date text or an entry's request text.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.day;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.entry;
import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solretia.trackmyphonesusingwhatsapp.notification.DBData;
import com.solretia.trackmyphonesusingwhatsapp.notification.NotificationDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The history store's rules and HistoryItem's, which both history screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HistoryItemTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Formatted from the same fixture time as the stored entry, so it matches the heading on any
	 * run date.
	 */
	private final String threeDaysAgo = new SimpleDateFormat("d MMM").format(new Date(day(3, 12)));

	@Before
	public void storeHistory() {
		DBData located = entry("location", "bob", day(0, 11));
		located.latitude = 12.345678;
		located.longitude = -0.5;
		// Stored oldest first: 12:00 three days back, 08:00 yesterday, then 10:00 and 11:00 today.
		// The last entry has a location with a negative longitude.
		store(app, entry("battery", "bob", day(3, 12)), entry("siren", "alice", day(1, 8)),
				entry("battery", "alice", day(0, 10)), located);
	}

	private static NotificationDatabase database() {
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize(RuntimeEnvironment.getApplication(), false, false);
		return db;
	}

	private static List<String> commands(NotificationDatabase db) {
		List<String> commands = new ArrayList<>();
		for (DBData data : db.getAllData()) {
			commands.add(data.command + " " + data.contact);
		}
		return commands;
	}

	/** Headings as their date text, entries as their request. */
	private List<String> items(int commandIndex, int dateIndex, String contact) {
		List<String> items = new ArrayList<>();
		for (Object item : HistoryItem.getItems(app, commandIndex, dateIndex, null, null, contact)) {
			HistoryItem historyItem = (HistoryItem) item;
			items.add(historyItem.IsHeading() ? historyItem.GetTime() : historyItem.GetRequest());
		}
		return items;
	}

	@Test
	public void storeKeepsEntriesOldestFirstAndSavesDeletions() {
		NotificationDatabase db = database();
		// getAllData keeps the stored order, oldest first.
		assertEquals(Arrays.asList("battery bob", "siren alice", "battery alice", "location bob"), commands(db));
		DBData located = db.getAllData().get(3);
		assertEquals(12.345678, located.latitude, 0);
		assertEquals(day(0, 11), located.timeInMS);
		assertEquals("location reply", located.reply);

		// delete(1) drops the siren entry. deleteUser walks from the end, so a removal never
		// shifts an entry that is still to be checked; one entry is left.
		db.delete(1);
		db.deleteUser("bob");
		assertEquals(Arrays.asList("battery alice"), commands(db));
		// Until SaveSettings runs, changes live only in this instance, so a fresh read still sees
		// all 4.
		assertEquals(4, commands(database()).size());
		db.SaveSettings();
		assertEquals(Arrays.asList("battery alice"), commands(database()));
	}

	@Test
	public void itemsAreNewestFirstWithAHeadingBeforeEachDay() {
		// Today and yesterday are named in words, older days use the d MMM text, and each heading
		// comes before its day's entries.
		assertEquals(Arrays.asList("Today", "\"location\" from \"bob\"", "\"battery\" from \"alice\"",
				"Yesterday", "\"siren\" from \"alice\"", threeDaysAgo, "\"battery\" from \"bob\""), items(0, 0, null));
		// Index 1 is the first entry under today's heading; its time text is the hour, a line
		// break, then the day.
		HistoryItem located = (HistoryItem) HistoryItem.getItems(app, 0, 0, null, null, null).get(1);
		assertEquals("11:00 AM\nToday", located.GetTime());
		assertEquals(-0.5, located.GetLongitude(), 0);
	}

	@Test
	public void commandDateAndContactFiltersNarrowTheItems() {
		// Commands come after the "all" choice, distinct and newest first: battery is stored twice
		// but listed once.
		assertArrayEquals(new String[] {"All commands", "location", "battery", "siren"}, HistoryItem.getCommandsArray(app));
		// With command index 2 (battery), only the days that hold a battery entry remain.
		assertArrayEquals(new String[] {"All dates", "Today", threeDaysAgo}, HistoryItem.getDatesArray(app, 2, 0, null, null));
		assertEquals(Arrays.asList("Today", "\"battery\" from \"alice\"", threeDaysAgo, "\"battery\" from \"bob\""), items(2, 0, null));
		// Date index 2 is the third date choice, three days back.
		assertEquals(Arrays.asList(threeDaysAgo, "\"battery\" from \"bob\""), items(2, 2, null));
		assertEquals(Arrays.asList("Today", "\"location\" from \"bob\"", threeDaysAgo, "\"battery\" from \"bob\""), items(0, 0, "bob"));
		// For one contact, only the days with that contact's entries are offered.
		assertArrayEquals(new String[] {"All dates", "Today", "Yesterday"}, HistoryItem.getDatesArray(app, 0, 0, null, "alice"));
	}

	@Test
	public void deleteItemFromSettingsRemovesOnlyItsOwnEntry() {
		// All three entries share one time; two share a command and two share a contact.
		store(app, entry("battery", "bob", day(0, 10)), entry("battery", "alice", day(0, 10)), entry("torch", "alice", day(0, 10)));

		((HistoryItem) HistoryItem.getItems(app, 0, 0, null, null, null).get(2)).DeleteItemFromSettings(app);

		// get(2) is the second entry after the heading. Only it is removed, not the entry with the
		// same command or the one with the same contact.
		assertEquals(Arrays.asList("battery bob", "torch alice"), commands(database()));
	}

	@Test
	public void timeAndDateHelpers() {
		// Hours 0 and 12 become 12 AM and 12 PM, 13 becomes 01 PM, and hours and minutes are
		// padded to two digits.
		assertEquals("12:05 AM", HistoryItem.ConvertToAMPMTime(0, 5));
		assertEquals("12:00 PM", HistoryItem.ConvertToAMPMTime(12, 0));
		assertEquals("01:05 PM", HistoryItem.ConvertToAMPMTime(13, 5));
		assertEquals("11:59 PM", HistoryItem.ConvertToAMPMTime(23, 59));

		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH);
		int month = now.get(Calendar.MONTH) + 1;
		// month % 12 + 1 is the next month, wrapping 12 to 1, so it never equals the current
		// month.
		int otherMonth = month % 12 + 1;
		// The month is 1-based; the result is 1 for today, 2 for yesterday and 0 for any other
		// day.
		assertEquals(1, HistoryItem.CheckTodayOrYesterday(today, month));
		assertEquals(0, HistoryItem.CheckTodayOrYesterday(today, otherMonth));
		assertEquals(2, HistoryItem.CheckTodayOrYesterday(today - 1, month));
		assertEquals("Today", HistoryItem.getHeadingDateString(today, month));
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		// Days other than today and yesterday read as the day, a dash and the short month name.
		assertEquals("5-" + months[otherMonth - 1], HistoryItem.getHeadingDateString(5, otherMonth));
		// The output holds no year: the time comes first, then a line break and the day text.
		assertEquals("01:05 PM\n5-" + months[otherMonth - 1], HistoryItem.ConvertToShortTime(5, otherMonth, 2026, 13, 5, true));
		assertEquals("09:30 AM\nToday", HistoryItem.ConvertToShortTime(today, month, 2026, 9, 30, true));
		// The Context overload takes milliseconds; for older days its day text is d MMM rather
		// than the dash form above.
		assertEquals("10:00 AM\nYesterday", HistoryItem.ConvertToShortTime(app, day(1, 10), true));
		assertEquals("10:00 AM\n" + threeDaysAgo, HistoryItem.ConvertToShortTime(app, day(3, 10), true));
	}

	@Test
	public void removeWhatsAppNumMessagesLeavesTheChatTitle() {
		// The message count and the trailing colon are stripped, leaving the chat title; null
		// comes back as null.
		assertEquals("Family", HistoryItem.RemoveWhatsAppNumMessages("Family (3 messages): "));
		assertEquals("Bob", HistoryItem.RemoveWhatsAppNumMessages("Bob\u200b: "));
		assertNull(HistoryItem.RemoveWhatsAppNumMessages(null));
	}
}
