package com.solretia.trackmyphonesusingwhatsapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.solretia.trackmyphonesusingwhatsapp.utility.utils;

import java.util.List;

/**
 * Preference activity for the contact listing options.
 * Allows the user to select the auto reply options and to manage the allowed and blocked number lists.
 */
public class Prefs_AllowDeny_List_Activity extends AppCompatActivity
{
	// Request codes for the contact picker and the permission request
	private static final int CONTACT_PICKER_FOR_ALLOWED_LIST_RESULT = 301;
	private static final int CONTACT_PICKER_FOR_BLOCKED_LIST_RESULT = 302;
	private static final int CONTACTS_PERMISSION_ACCESS_CODE = 102;

	Context mContext = null;
	Activity mActivity = null;
	Settings mSettings = new Settings();
	View mActiveView = null;
	private int mReqCode = 0;
	private int   mSpinnerCount = 0;
	private String[] mSpinnerName  = null;
	private String[] mSpinnerNum  = null;
	private Spinner mSpinner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_contactlist);

		utils.AddAdView(this);

		mContext = this;
		mActivity = this;

		/// enable the action back key at upper left
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	private void InitializeComponents()
	{

		mSettings.Initialize(this);
		RadioGroup radioGroup = findViewById(R.id.radioAutoReply);
		LinearLayout numberList = findViewById(R.id.selected_number_list_main_layout);

		// Only options 1 to 3 are handled. Any other stored value leaves the radio group unchecked
		// and the list visibility unchanged.
		switch (mSettings.getAutoReplyOption())
		{
			case Settings.AUTO_REPLY_EVERYONE:

				// The first time this runs, check is called before any listener is attached, so
				// showing the saved option writes nothing back. On later resumes the earlier
				// listener is still attached and saves the same option again.
				radioGroup.check(R.id.radioEveryone); //default
				numberList.setVisibility(View.GONE);
				break;

			case Settings.AUTO_REPLY_ANYONE_FROM_CONTACT_LIST:
				radioGroup.check(R.id.radioAllContacts);
				numberList.setVisibility(View.GONE);
				break;

			case Settings.AUTO_REPLY_ONLY_SELECTED_CONTACTS:
				radioGroup.check(R.id.radioSelectedContacts);
				numberList.setVisibility(View.VISIBLE);
				break;
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Settings are reloaded before the change so the save does not write back stale
				// values.
				mSettings.Initialize(Prefs_AllowDeny_List_Activity.this);

				LinearLayout numberList = findViewById(R.id.selected_number_list_main_layout);

				// checkedId is the RadioButton selected
				switch (checkedId) {
					case R.id.radioEveryone:
						mSettings.setAutoReplyOption(Settings.AUTO_REPLY_EVERYONE);
						numberList.setVisibility(View.GONE);
						break;

					case R.id.radioAllContacts:
						mSettings.setAutoReplyOption(Settings.AUTO_REPLY_ANYONE_FROM_CONTACT_LIST);
						numberList.setVisibility(View.GONE);
						break;

					case R.id.radioSelectedContacts:
						mSettings.setAutoReplyOption(Settings.AUTO_REPLY_ONLY_SELECTED_CONTACTS);
						numberList.setVisibility(View.VISIBLE);
						break;
				}
				mSettings.SaveSettings();
			}
		});

	}


	//implementation for the resume function for this activity class
	@Override
	protected void onResume()
	{

		super.onResume();

		// The lists are rebuilt before the radio state is applied. InitializeComponents then hides
		// or shows the allowed list according to the saved option.
		UpdateNumberLists();
		InitializeComponents();

	}


	private void UpdateNumberLists()
	{

		//this funciton is the handler for the button components in the layout
		View.OnClickListener buttonListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{

				TextView view = v.findViewById(R.id.contact_name);

				///////// existing row - remove it from the allowed contact list /////
				if (v.getId() == 1)
				{
					//Delete the current row from the UI
					mSettings.Initialize(mContext);
					// The key passed here is the text shown in the row. That is the contact name
					// when one was stored, otherwise the number.
					mSettings.RemoveFromContactList(view.getText().toString());
					mSettings.SaveSettings();

					LinearLayout listLayout = mActivity.findViewById(R.id.selected_number_list_main_layout);
					listLayout.removeView(v);
					listLayout.invalidate();

				}

				else if (v.getId() == 2) {
					mActiveView = v;
					//Add new row to the very bottom of the list , before that get the phone number to be added through dialog
					LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mActivity);
					final View textEntryView = layoutInflaterAndroid.inflate(R.layout.contact_number_input_options, null);

					final AlertDialog dialog = new AlertDialog.Builder(mActivity)
							.setView(textEntryView)
							.setTitle("Add Contact Number")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									EditText text = textEntryView.findViewById(R.id.number_input);
									String singlePhoneNumber = text.getText().toString();

									/// addd validation
									if (singlePhoneNumber.length() < 3) {
										Toast.makeText(mActivity, "Invalid Number", Toast.LENGTH_LONG).show();
									} else {
										//add to the contact list
										mSettings.Initialize(mActivity);
										mSettings.AddtoContactList(null, singlePhoneNumber);
										mSettings.SaveSettings();

										//Update the screen
										UpdateNumberLists();
									}
									// The dialog is dismissed whether or not the number passed the
									// length check. An input shorter than 3 characters is only
									// reported with a toast and adds nothing.
									dialog.dismiss();
								}
							}).
									show();


					Button contact_list_button = textEntryView.findViewById(R.id.number_input_button);
					contact_list_button.setOnClickListener(new View.OnClickListener() {

						// The picker's request code decides which list the chosen contact is added
						// to in onActivityResult. This handler uses the allowed-list code, and the
						// blocked-list handler uses the blocked code.
						public void onClick(View v) {
							try {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}

							Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, CONTACT_PICKER_FOR_ALLOWED_LIST_RESULT);
						}
					});

					//Request the permission for reading the contact list
					if (Build.VERSION.SDK_INT >= 23) {
						ActivityCompat.requestPermissions(Prefs_AllowDeny_List_Activity.this,
								new String[]{Manifest.permission.READ_CONTACTS},
								CONTACTS_PERMISSION_ACCESS_CODE);
					}

				}

				///////// existing row - remove it from the blocked list /////
				if (v.getId() == 3)
				{
					//Delete the current row from the UI
					mSettings.Initialize(mContext);
					// As with the allowed list, this removes the entry by the row's displayed
					// text: the name if one was stored, otherwise the number.
					mSettings.RemoveFromBlockedList(view.getText().toString());
					mSettings.SaveSettings();

					LinearLayout listLayout = mActivity.findViewById(R.id.denied_number_list_main_layout);
					listLayout.removeView(v);
					listLayout.invalidate();

				}

				else if (v.getId() == 4) {
					mActiveView = v;
					//Add new row to the very bottom of the list , before that get the phone number to be added through dialog
					LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mActivity);
					final View textEntryView = layoutInflaterAndroid.inflate(R.layout.contact_number_input_options, null);

					final AlertDialog dialog = new AlertDialog.Builder(mActivity)
							.setView(textEntryView)
							.setTitle("Block Contact Number")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									EditText text = textEntryView.findViewById(R.id.number_input);
									String singlePhoneNumber = text.getText().toString();

									/// addd validation
									if (singlePhoneNumber.length() < 3) {
										Toast.makeText(mActivity, "Invalid Number", Toast.LENGTH_LONG).show();
									} else {
										//add to the blocked list
										mSettings.Initialize(mActivity);
										mSettings.AddtoBlockedList(null, singlePhoneNumber);
										mSettings.SaveSettings();

										//Update the screen
										UpdateNumberLists();
									}
									dialog.dismiss();
								}
							}).
									show();


					Button contact_list_button = textEntryView.findViewById(R.id.number_input_button);
					contact_list_button.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							try {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}

							Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							// Picks a contact for the blocked list. The request code is what
							// routes the result to AddtoBlockedList.
							startActivityForResult(intent, CONTACT_PICKER_FOR_BLOCKED_LIST_RESULT);
						}
					});

					//Request the permission for reading the contact list
					if (Build.VERSION.SDK_INT >= 23) {
						ActivityCompat.requestPermissions(Prefs_AllowDeny_List_Activity.this,
								new String[]{Manifest.permission.READ_CONTACTS},
								CONTACTS_PERMISSION_ACCESS_CODE);
					}

				}

			}
		};

		//Update the lists of allowed and blocked numbers
		mSettings.Initialize(mContext);
		LinearLayout layout = mActivity.findViewById(R.id.selected_number_list_main_layout);
		// Child 0 of the layout is kept, and every row after it is removed before the list is
		// rebuilt. Without this, each resume or add would append duplicate rows.
		if (layout.getChildCount() > 1)
		{
			// The loop runs from the end down to index 1 so that removals do not shift the indexes
			// still to be visited.
			for (int i = layout.getChildCount() - 1; i > 0; i--) {
				layout.removeViewAt(i);
			}
		}

		//Get the total number of contacts
		int size = mSettings.GetContactListCount();
		// Both arrays are read with indexes below GetContactListCount, so each must hold at least
		// that many entries.
		if (size > 0)
		{

			// add each items to the container with delete buttons
			String[] numberlist = mSettings.GetContactListNumber();
			String[] namelist = mSettings.GetContactListName();

			for (int j = 0; j < size; j++)
			{
				View v = LayoutInflater.from(mActivity).inflate(R.layout.allow_deny_row, null, false);
				TextView textView = v.findViewById(R.id.contact_name);

				String detail_text = numberlist[j];
				// A non-empty stored name is shown in place of the number. A null or empty name
				// falls back to the number.
				if (namelist[j] != null && namelist[j].isEmpty() == false) {
					detail_text = namelist[j];
				}

				textView.setText(detail_text);

				v.setId(1);/// to remove this specific screen item later

				layout.addView(v);

				//attach the click handler to the row
				v.setOnClickListener(buttonListener);
			}
		}

		//at last add a positive button
		///////// positive button - Add new row in the allowed contact list /////
		View v = LayoutInflater.from(mActivity).inflate(R.layout.allow_deny_row, null, false);

		ImageView image = v.findViewById(R.id.secondary_action_icon);
		image.setImageResource(R.drawable.add);

		v.setId(2);
		layout.addView(v);

		//attach the click handler to the row
		v.setOnClickListener(buttonListener);

		//Now add the buttons for the blocked number list
		LinearLayout blocked_layout = mActivity.findViewById(R.id.denied_number_list_main_layout);
		// This clears the blocked layout the same way as the allowed layout: child 0 is kept and
		// the rest is removed from the end.
		if (blocked_layout.getChildCount() > 1)
		{
			for (int i = blocked_layout.getChildCount() - 1; i > 0; i--)
				blocked_layout.removeViewAt(i);
		}

		//Get the total number of blocked numbers
		size = mSettings.GetBlockedListCount();
		if (size > 0)
		{

			// add each items to the container with delete buttons
			String[] numberlist = mSettings.GetBlockedListNumber();
			String[] namelist = mSettings.GetBlockedListName();

			for (int j = 0; j < size; j++) {
				View v1 = LayoutInflater.from(mActivity).inflate(R.layout.allow_deny_row, null, false);
				TextView textView = v1.findViewById(R.id.contact_name);

				// This uses the same display rule as the allowed list, and the shown text is the
				// key later used by RemoveFromBlockedList.
				String detail_text = numberlist[j];
				if (namelist[j] != null && namelist[j].isEmpty() == false) {
					detail_text = namelist[j];
				}

				textView.setText(detail_text);

				v1.setId(3);/// to remove this specific screen item later

				blocked_layout.addView(v1);

				//attach the click handler to the row
				v1.setOnClickListener(buttonListener);
			}
		}

		//at last add a positive button
		///////// positive button - Add new row in the blocked list /////
		v = LayoutInflater.from(mActivity).inflate(R.layout.allow_deny_row, null, false);

		image = v.findViewById(R.id.secondary_action_icon);
		image.setImageResource(R.drawable.add);

		// Id 4 routes clicks on this row to the blocked-number add dialog.
		v.setId(4);
		blocked_layout.addView(v);

		//attach the click handler to the row
		v.setOnClickListener(buttonListener);
	}




	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		int nSelNumCnt = 0;

		if (resultCode == Activity.RESULT_OK &&
				(reqCode == CONTACT_PICKER_FOR_ALLOWED_LIST_RESULT ||
						reqCode == CONTACT_PICKER_FOR_BLOCKED_LIST_RESULT)) {

			// For a contact picked from ContactsContract.Contacts.CONTENT_URI, the path is
			// expected to have the form contacts/lookup/<key>/<id>. That makes segment 2 the
			// lookup key.
			List<String> segments = data.getData().getPathSegments();

			// A contact can contribute at most 10 numbers. The break below stops filling these
			// arrays at index 9.
			String[] phone_no_number = new String[10];
			String[] phone_no_name = new String[10];


			// the lookup key is the third path segment
			if (segments != null && segments.size() > 2) {
				String value = segments.get(2);

				// Reading the phone rows needs READ_CONTACTS, which the user may have denied.
				if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(mActivity, "No permission to read contacts", Toast.LENGTH_LONG).show();
					return;
				}

				// Every phone row on the device is queried and then filtered here by LOOKUP_KEY,
				// so the cost grows with the total number of phone entries.
				Cursor cursor = mActivity.managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
				if (cursor.moveToFirst())
				{
					do
					{

						// To get phone number
						String lookUpKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));

						// now got the required look up

						if (value.equals(lookUpKey) == true) // found required name get the number
						{

							String phoneNo = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
							String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

							Log.v("", "phone_no-->" + phoneNo);

							phone_no_number[nSelNumCnt] = phoneNo;
							phone_no_name[nSelNumCnt++] = name;

							// get maximum 10 numbers only from the contact
							if (nSelNumCnt >= 10)
								break;
						}

					}
					while (cursor.moveToNext());
				}


				// A contact without a phone number adds nothing and only shows an alert.
				if (nSelNumCnt == 0) {
					new AlertDialog.Builder(mActivity)
							.setTitle(getString(R.string.contact_no_number))
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.contact_no_number_message))
							.setPositiveButton(getString(R.string.askpermission_ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setCancelable(true).show();

				} else if (nSelNumCnt > 1) {
					mSettings.Initialize(mContext);

					for (int i = 0; i < nSelNumCnt; i++) {

						if (reqCode == CONTACT_PICKER_FOR_ALLOWED_LIST_RESULT) {
							mSettings.AddtoContactList(phone_no_name[i], phone_no_number[i]);
						} else {
							mSettings.AddtoBlockedList(phone_no_name[i], phone_no_number[i]);
						}
					}

					mSettings.SaveSettings();
				} else {
					// Exactly one match: only index 0 is filled.
					mSettings.Initialize(mContext);
					if (reqCode == CONTACT_PICKER_FOR_ALLOWED_LIST_RESULT) {
						mSettings.AddtoContactList(phone_no_name[0], phone_no_number[0]);
					} else {
						mSettings.AddtoBlockedList(phone_no_name[0], phone_no_number[0]);
					}
					mSettings.SaveSettings();
				}

				super.onActivityResult(reqCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//inflate the Menu
		getMenuInflater().inflate(R.menu.auto_reply_toolbar_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			finish();
		}
		else if (id == R.id.help)
		{
			ShowHelpDialog(this);
		}

		// The home and help items are handled here, but the call still falls through to the
		// superclass for every item.
		return super.onOptionsItemSelected(item);
	}
	private void ShowHelpDialog(Context cntxt)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(cntxt);
		dialogBuilder.setTitle(cntxt.getString(R.string.help));
		dialogBuilder.setIcon(R.mipmap.ic_launcher_round);

		LayoutInflater inflater = LayoutInflater.from(cntxt);
		View contactView = inflater.inflate(R.layout.auto_reply_help, null);

		dialogBuilder.setView(contactView);

		dialogBuilder.setPositiveButton(cntxt.getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(android.content.DialogInterface dialog, int which)
			{
				dialog.dismiss();

			}
		});

		dialogBuilder.show();

	}

	/**
	 * Shows up to mSpinnerCount numbers from mSpinnerNum in the contact spinner and opens it at
	 * once. The arguments are kept in fields for use by the selection listener.
	 */
	private void ShowSpinner(int spinnerCount, String[] spinnerName, String[] spinnerNum, int reqCode)
	{
		mReqCode = reqCode;
		mSpinnerCount = spinnerCount;
		mSpinnerName = spinnerName;
		mSpinnerNum = spinnerNum;

		Spinner spinner = mActivity.findViewById(R.id.multiple_contact_spinner);
		ArrayAdapter<String> numberAdapter =
				new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, android.R.id.text1);
		numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setPrompt(getString(R.string.contact_select_one_number));

		// mSpinnerNum must have at least mSpinnerCount entries. Names are stored but not shown in
		// the list.
		for(int i = 0; i < mSpinnerCount; i++)
		{

			numberAdapter.add(mSpinnerNum[i]);

		}

		mSpinner = spinner; ///Store for later use on selected item
		numberAdapter.notifyDataSetChanged();
		spinner.setAdapter(numberAdapter);

		//Now open the drop down, since we have provided the name
		spinner.performClick();

		AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				mSettings.Initialize(mContext);

				mSettings.SaveSettings();

				// Finally update the screen
				UpdateNumberLists();
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		};

		// attach the listener only after the initial selection so it does not fire for it
		spinner.setOnItemSelectedListener(null);
		spinner.post(new Runnable()
		{
			@Override
			public void run()
			{
				mSpinner.setSelection(0);
				// The second post queues the listener after the setSelection(0) pass has run, so
				// the initial selection does not reach onItemSelected.
				mSpinner.post(new Runnable()
				{
					@Override
					public void run()
					{
						mSpinner.setOnItemSelectedListener(itemSelectedListener);
					}
				});
			}
		});
	}
}
