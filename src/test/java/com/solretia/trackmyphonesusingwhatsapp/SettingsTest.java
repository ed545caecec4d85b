/*
 * Robolectric tests for Settings. Each test gets a fresh, already initialized instance from
 * initialized(), changes flags or the contact and blocked lists, and checks what the getters
 * report. The first test saves, then reads everything back through a second instance. The other
 * two apply the same list rules to each list: duplicate names are skipped ignoring case, the list
 * is capped at 100 and drops its oldest entry, and removal by name keeps the remaining order.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Initialize runs before the instance is returned, so no test touches an uninitialized
	 * Settings.
	 */
	private Settings initialized() {
		Settings settings = new Settings();
		settings.Initialize(app);
		return settings;
	}

	@Test
	public void savedSettingsAreReadBackByANewInitialize() {
		Settings settings = initialized();
		settings.setTOSAccepted(true);
		settings.setAppEnabled(false);
		settings.setAppRated(true);
		settings.setAppUsed(true);
		settings.AddtoContactList("Ann", "+1 555 0100");
		// The name is null here; the asserts below expect the number with its spaces removed,
		// "5550200", to come back as this blocked entry's name.
		settings.AddtoBlockedList(null, "555 0200");
		settings.setAutoReplyOption(Settings.AUTO_REPLY_EVERYONE);
		// SaveSettings runs before the second initialized() call so that instance reads what was
		// written here.
		settings.SaveSettings();

		Settings read = initialized();
		assertTrue(read.isTOSAccepted());
		assertFalse(read.isAppEnabled());
		assertTrue(read.isAppRated());
		assertTrue(read.isAppUsed());
		assertEquals(1, read.GetContactListCount());
		assertEquals("Ann", read.GetContactListName()[0]);
		// The spaces in the number are expected to be stripped and the leading plus kept.
		assertEquals("+15550100", read.GetContactListNumber()[0]);
		assertEquals(1, read.GetBlockedListCount());
		assertEquals("5550200", read.GetBlockedListName()[0]);
		assertEquals(Settings.AUTO_REPLY_EVERYONE, read.getAutoReplyOption());
	}

	@Test
	public void contactListSkipsDuplicateNamesDropsItsOldestWhenFullAndRemovesByName() {
		Settings settings = initialized();
		settings.AddtoContactList("Ann", "1");
		// Name matching ignores case, so "ANN" is a duplicate: the first entry and its number "1"
		// stay.
		settings.AddtoContactList("ANN", "2");
		assertEquals(1, settings.GetContactListCount());
		assertEquals("1", settings.GetContactListNumber()[0]);

		settings.RemoveFromContactList("ann");
		assertEquals(0, settings.GetContactListCount());
		assertFalse(settings.IsAvailableInContactList("Ann"));

		// 101 adds go into a list capped at 100, so name0 is dropped, name1 moves to index 0 and
		// name100 ends at index 99.
		for (int i = 0; i < 101; i++) {
			settings.AddtoContactList("name" + i, "number" + i);
		}
		assertEquals(100, settings.GetContactListCount());
		assertEquals("name1", settings.GetContactListName()[0]);
		assertEquals("number100", settings.GetContactListNumber()[99]);

		// name50 sits at index 49; removing it shifts the later entries down, so name49 and name51
		// become neighbours at 48 and 49.
		settings.RemoveFromContactList("name50");
		assertEquals(99, settings.GetContactListCount());
		assertArrayEquals(new String[] {"name49", "name51"}, Arrays.copyOfRange(settings.GetContactListName(), 48, 50));
	}

	@Test
	public void blockedListSkipsDuplicateNamesDropsItsOldestWhenFullAndRemovesByName() {
		Settings settings = initialized();
		settings.AddtoBlockedList("Ben", "1");
		// Same duplicate, cap and removal rules as the contact list test, applied to the blocked
		// list.
		settings.AddtoBlockedList("BEN", "2");
		assertEquals(1, settings.GetBlockedListCount());
		assertEquals("1", settings.GetBlockedListNumber()[0]);

		settings.RemoveFromBlockedList("ben");
		assertEquals(0, settings.GetBlockedListCount());
		assertFalse(settings.IsAvailableInBlockedList("Ben"));

		for (int i = 0; i < 101; i++) {
			settings.AddtoBlockedList("name" + i, "number" + i);
		}
		assertEquals(100, settings.GetBlockedListCount());
		assertEquals("name1", settings.GetBlockedListName()[0]);
		assertEquals("number100", settings.GetBlockedListNumber()[99]);

		settings.RemoveFromBlockedList("name50");
		assertEquals(99, settings.GetBlockedListCount());
		assertArrayEquals(new String[] {"name49", "name51"}, Arrays.copyOfRange(settings.GetBlockedListName(), 48, 50));
	}
}
