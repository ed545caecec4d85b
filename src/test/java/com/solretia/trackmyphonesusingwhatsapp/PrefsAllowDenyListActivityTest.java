/*
 * Robolectric tests of the screen that sets who gets auto replies and which numbers are allowed or
 * blocked, covering the auto-reply choice, typed numbers, picked contacts and the help menu. Each
 * start() builds a new activity, so a second start checks what the first one saved. Each number
 * list is a LinearLayout whose first child is a heading and whose last child is the add row, which
 * opens the number dialog. A contact pick is played by handing a lookup URI back to the activity,
 * which then queries the PhoneContacts provider registered under the contacts authority.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import static com.solretia.trackmyphonesusingwhatsapp.Fixtures.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefsAllowDenyListActivityTest {
	/**
	 * Kept so that pickContact can pause and resume the activity that start() built last.
	 */
	private ActivityController<Prefs_AllowDeny_List_Activity> controller;

	/** The phone's contacts provider, as far as the screen asks it: every phone row, to apps with READ_CONTACTS. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Ignores the URI, projection, selection and arguments, and returns the same three phone
		 * rows for every permitted query; two of the rows share one lookup key.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
			}
			// The columns are always these three, whatever projection the caller asks for.
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.LOOKUP_KEY, Phone.NUMBER, Phone.DISPLAY_NAME});
			cursor.addRow(new Object[] {"ann-key", "+1 555 0100", "Ann"});
			cursor.addRow(new Object[] {"ben-key", "555 0200", "Ben"});
			cursor.addRow(new Object[] {"ann-key", "+1 555 0101", "Ann"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private Prefs_AllowDeny_List_Activity start() {
		// setup() runs create, start and resume; the controller is replaced on each call.
		controller = Robolectric.buildActivity(Prefs_AllowDeny_List_Activity.class).setup();
		return controller.get();
	}

	/** The texts of a list's rows after its fixed heading; the add row shows none. */
	private static List<String> rows(Activity activity, int listId) {
		LinearLayout list = activity.findViewById(listId);
		List<String> rows = new ArrayList<>();
		// Starts at 1 to skip the heading. The add row is included and shows no text, hence the
		// trailing empty string in the expected lists.
		for (int i = 1; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i)));
		}
		return rows;
	}

	private static AlertDialog openAddDialog(Activity activity, int listId) {
		LinearLayout list = activity.findViewById(listId);
		// The last child is the add row.
		list.getChildAt(list.getChildCount() - 1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void typeNumber(Activity activity, int listId, String number) {
		AlertDialog dialog = openAddDialog(activity, listId);
		((EditText) dialog.findViewById(R.id.number_input)).setText(number);
		// Confirms the dialog, then idles the main looper so work posted by the click has run
		// before the asserts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoReplyOptionIsShownAndSaved() {
		Prefs_AllowDeny_List_Activity activity = start();
		View allowedList = activity.findViewById(R.id.selected_number_list_main_layout);
		// The default choice is all contacts, with the allowed list hidden.
		assertEquals(R.id.radioAllContacts, ((RadioGroup) activity.findViewById(R.id.radioAutoReply)).getCheckedRadioButtonId());
		assertEquals(View.GONE, allowedList.getVisibility());

		// Only the selected-contacts choice shows the allowed list. Each click is saved, so the
		// reopened screen restores the last one.
		activity.findViewById(R.id.radioSelectedContacts).performClick();
		assertEquals(View.VISIBLE, allowedList.getVisibility());
		activity.findViewById(R.id.radioEveryone).performClick();
		assertEquals(View.GONE, allowedList.getVisibility());
		activity.findViewById(R.id.radioSelectedContacts).performClick();

		Prefs_AllowDeny_List_Activity reopened = start();
		assertEquals(R.id.radioSelectedContacts, ((RadioGroup) reopened.findViewById(R.id.radioAutoReply)).getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.selected_number_list_main_layout).getVisibility());
	}

	private void numbersAreAddedCheckedAndRemoved(int listId) {
		Prefs_AllowDeny_List_Activity activity = start();

		// Spaces are stripped before saving, giving +44207946; the two-digit number is refused
		// with a toast and nothing is added.
		typeNumber(activity, listId, "+44 20 7946");
		typeNumber(activity, listId, "12");

		assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("+44207946", ""), rows(activity, listId));
		// A new activity reads the saved list, which proves the number was stored and not only
		// shown.
		Prefs_AllowDeny_List_Activity reopened = start();
		assertEquals(Arrays.asList("+44207946", ""), rows(reopened, listId));

		((LinearLayout) reopened.findViewById(listId)).getChildAt(1).performClick();
		// Clicking a number row removes it from the screen and from storage.
		assertEquals(Arrays.asList(""), rows(reopened, listId));
		assertEquals(Arrays.asList(""), rows(start(), listId));
	}

	@Test
	public void allowedNumbersAreAddedCheckedAndRemoved() {
		numbersAreAddedCheckedAndRemoved(R.id.selected_number_list_main_layout);
	}

	@Test
	public void blockedNumbersAreAddedCheckedAndRemoved() {
		numbersAreAddedCheckedAndRemoved(R.id.denied_number_list_main_layout);
	}

	private void pickContact(Activity activity, int listId, String lookupKey) {
		// The dialog's contact button starts an ACTION_PICK activity. The result is handed back as
		// a contacts lookup URI whose key names the picked contact.
		openAddDialog(activity, listId).findViewById(R.id.number_input_button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		// Pausing before receiveResult and resuming after it follows the platform's order, in
		// which a result arrives before the activity resumes.
		controller.pause();
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/" + lookupKey + "/7")));
		controller.resume();
	}

	@Test
	public void pickedContactsNumbersGoToTheListThatAskedForThem() {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Prefs_AllowDeny_List_Activity activity = start();

		pickContact(activity, R.id.selected_number_list_main_layout, "ann-key");
		// Without the permission the provider throws; the screen shows this toast and adds
		// nothing.
		assertEquals("No permission to read contacts", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(""), rows(activity, R.id.selected_number_list_main_layout));

		// Granting on the application shadow makes the provider's checkCallingOrSelfPermission
		// pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		pickContact(activity, R.id.selected_number_list_main_layout, "ann-key");
		pickContact(activity, R.id.denied_number_list_main_layout, "ben-key");

		// Ann has two numbers under one key yet gets one row, which shows the name; the rows hold
		// no numbers.
		assertEquals(Arrays.asList("Ann", ""), rows(activity, R.id.selected_number_list_main_layout));
		assertEquals(Arrays.asList("Ben", ""), rows(activity, R.id.denied_number_list_main_layout));
		// A fresh Settings read shows each number was saved to the list that asked for it: the
		// first matching phone row with its spaces removed.
		Settings settings = new Settings();
		settings.Initialize(activity);
		assertEquals("+15550100", settings.GetContactListNumber()[0]);
		assertEquals("5550200", settings.GetBlockedListNumber()[0]);

		// A key with no phone row opens a dialog titled with contact_no_number and leaves the list
		// unchanged.
		pickContact(activity, R.id.selected_number_list_main_layout, "no-number-key");
		assertEquals(activity.getString(R.string.contact_no_number), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(Arrays.asList("Ann", ""), rows(activity, R.id.selected_number_list_main_layout));
	}

	@Test
	public void helpItemShowsTheHelpDialog() {
		Prefs_AllowDeny_List_Activity activity = start();

		// clickMenuItem runs the activity's options-item handling for the help id.
		shadowOf(activity).clickMenuItem(R.id.help);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.help), shadowOf(dialog).getTitle().toString());
		// The dialog's visible texts must include the auto-reply help string.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.auto_reply_help)));
	}
}
