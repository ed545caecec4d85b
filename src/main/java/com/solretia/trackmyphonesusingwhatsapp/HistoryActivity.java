/*
 * Shows a history of remote commands this device has received, each with its request, action,
 * time, reply and optional coordinates, grouped under date heading rows. The rows come from
 * HistoryItem, filtered by a command spinner and a date spinner whose positions are kept in
 * fields. onResume rebuilds the list and spinners and registers a local broadcast receiver, so a
 * call to sendBroadcast reloads the list while the screen is in front. onPause saves the scroll
 * position for the next resume. Tapping a row opens an options dialog, and with more than five
 * rows an interstitial may be shown on leaving.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solretia.trackmyphonesusingwhatsapp.utility.utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Holds both heading and entry rows; each getItems call replaces it with the list that
	 * getItems returns, and a new ListAdapter is usually built on that result.
	 */
	private ArrayList mListItem = new ArrayList();
	private Context mContext = null;
    private ListAdapter listAdapter = null;
	private ListView listview;
	private Spinner mFilterSpinner = null;
	private Spinner mDateSpinner = null;
	private String[] mCommandsSpinnerArray = null;
	private String[] mDateSpinnerArray = null;
	/**
	 * Positions in the command and date spinner arrays, passed to getItems and getDatesArray; 0 is
	 * the first entry of each.
	 */
	private int mFilterSpinnerIndex = 0;
	private int mDateSpinnerIndex = 0;
	/**
	 * Scroll position saved in onPause and handed to InitializeViews on resume; -1 means no
	 * position has been saved yet.
	 */
	private int mListViewSelection = -1;
	private Intent mIntentToLaunchMap = null;

	/**
	 * Only layout, banner ad and window flags are set here; the list is filled in onResume so it
	 * is rebuilt on every return to the screen.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		utils.AddAdView(this);
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

	/**
	 * Reloads the rows for the current filter and date indices and puts them behind a new adapter.
	 * An empty list reveals the welcome layout. With more than five rows the banner is shown, the
	 * saved position is restored and an interstitial is loaded; with five or fewer the welcome
	 * text is filled in and linked to the help screen. The spinners are rebuilt last.
	 */
	private void InitializeViews(int listSelection) {

		listview = findViewById(R.id.list_view);
		mListItem.clear();
		mListItem = HistoryItem.getItems(this, mFilterSpinnerIndex, mDateSpinnerIndex, mListItem, null, null);
		listAdapter = new ListAdapter(this, R.id.list_view, mListItem);
		listview.setAdapter(listAdapter);
		if(mListItem != null && mListItem.size() == 0) {
			TextView noRecordingsYetText = findViewById(R.id.no_recordings_yet_text);
			noRecordingsYetText.setVisibility(View.VISIBLE);
			findViewById(R.id.welcome_layout).setVisibility(View.VISIBLE);
		}
		if(mListItem != null && mListItem.size() > 5) {
			findViewById(R.id.adView).setVisibility(View.VISIBLE);
			// Position 0 needs no restoring. A position not yet saved (-1) or one beyond a now
			// shorter list is ignored.
			if(listSelection > 0 && listSelection < mListItem.size()) {
				listview.setSelection(listSelection);
			}
			LoadInterstitialData();
		}
		else {
			// The suggested command uses the stored pin, defaulting to "1234", so the text reads
			// "Battery 1234" until a pin is saved.
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String pinPref = sharedPreferences.getString("pinPref", "1234");
			String suggestedMessage = "Battery " + pinPref;
			TextView welcomeText = findViewById(R.id.email_id_text);
			welcomeText.setText
					("Welcome! There are no WhatsApp commands executed yet. Try sending a WhatsApp message, say \"" +  suggestedMessage +
							"\" from other device to this device");

			TextView tvMoreLinks = findViewById(R.id.visit_website_text);
			tvMoreLinks.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(HistoryActivity.this, HelpActivity.class));
				}
			});
		}
		// InitializeSpinnerData already loads the date list, and updateSpinnerData(true) loads and
		// sets it again with the same indices.
		InitializeSpinnerData();
		updateSpinnerData(true);
	}

	@Override
    public void onResume(){
		super.onResume();
		// Passes the position saved by the last onPause, so returning from another screen scrolls
		// back to where the user was.
		InitializeViews(mListViewSelection);
		utils.ResumeAdView(this);
		// The receiver is registered only when a list exists to be refreshed.
		if(mListItem != null) {
			InitializeBroadCastReceiver();
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		utils.PauseAdView(this);
		// Unregistered again in onStop; because UninitializeBroadCastReceiver nulls bManager, the
		// second call does nothing.
		UninitializeBroadCastReceiver();

		// Read before the next onResume rebuilds the adapter, which would otherwise start at the
		// top.
		mListViewSelection = listview.getFirstVisiblePosition();
	}

	public void onStop() {
		super.onStop();
		UninitializeBroadCastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		utils.DestroyAdView(this);
	}


	@Override
	public void onClick(View view) {
	}


	/**
	 * One row layout serves both entry rows and date heading rows. Because recycled views can
	 * switch between the two kinds, each branch sets the visibility, background and click
	 * listeners that the other branch changes.
	 */
	private class ListAdapter extends ArrayAdapter {
		private Context mContext;
		private ArrayList mList;

		public ListAdapter(Context context, int textViewResourceId, ArrayList list) {
			super(context, textViewResourceId, list);
			mList = list;
			mContext = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final View mView;
			if (convertView == null) {
				try {
					LayoutInflater vi;
					vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					mView = vi.inflate(R.layout.history_list_view, parent, false);
				}
				catch(Exception e) {
					return convertView;
				}
			}
			else {
				mView = convertView;
			}

			// Any exception while filling a row is caught, and the row is returned filled only up
			// to that point.
			try {
				final HistoryItem listItem = (HistoryItem) mList.get(position);

				if (listItem != null && !listItem.IsHeading() ) {
					mView.findViewById(R.id.name_number_layout).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.text_view).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.call_icon_view).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.app_pic).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.tv_appname).setVisibility(View.VISIBLE);
					mView.setBackgroundColor(Color.WHITE);

					TextView tv_time = mView.findViewById(R.id.tv_time);
					tv_time.setText(listItem.GetTime());

					TextView tv_note = mView.findViewById(R.id.tv_note);
					String notetext = listItem.GetReply();
					// A missing reply shows as a fixed placeholder, the same text the copy action
					// uses.
					if(notetext == null) {
						notetext  = "No reply was sent";
					}
					tv_note.setText(notetext);
					tv_note.setVisibility(View.VISIBLE);

					TextView tv_sender = mView.findViewById(R.id.tv_sender);
					tv_sender.setText(listItem.GetAction());

					TextView tv_appname = mView.findViewById(R.id.tv_appname);
					tv_appname.setText(listItem.GetRequest());

					// get which command was fired
					int pic_resource = 0;
					String command = listItem.GetCommand();
					// help, commands and command share one icon. Any other command shows no icon.
					if(command.equals("help") || command.equals("commands") || command.equals("command")) {
						pic_resource = R.drawable.help_commands;
					}
					else if(command.equals("app")) {
						pic_resource = R.drawable.app;
					} else if(command.equals("battery")) {
						pic_resource = R.drawable.battery;
					} else if(command.equals("location")) {
						pic_resource = R.drawable.location;
					} else if(command.equals("vibrate")) {
						pic_resource = R.drawable.vibrate;
					} else if(command.equals("siren")) {
						pic_resource = R.drawable.siren;
					} else if(command.equals("torch")) {
						pic_resource = R.drawable.torch;
					}
					// Zero means no command matched; the else branch clears the image so a
					// recycled row does not keep the previous row's icon.
					if(pic_resource != 0) {
						ImageView pic = mView.findViewById(R.id.app_pic);
						pic.setVisibility(View.VISIBLE);
						pic.setImageResource(pic_resource);
					}
					else {
						((ImageView) mView.findViewById(R.id.app_pic)).setImageDrawable(null);
					}

					// if location is available
					ImageView location_icon = mView.findViewById(R.id.location_available_icon);
					TextView location_name = mView.findViewById(R.id.tv_address);
					// Coordinates of exactly (0, 0) count as no location: the address view is
					// hidden and the icon kept invisible so the row layout keeps its spacing.
					if(listItem.GetLatitude() == 0 && listItem.GetLongitude() == 0) {
						location_name.setVisibility(View.GONE);
						location_icon.setVisibility(View.INVISIBLE);
					}
					else {
						// Clears any date text left in this view by a recycled heading row.
						location_name.setText("");
						location_icon.setVisibility(View.VISIBLE);
						location_icon.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Builds a map search query from the coordinates, so latitude 12.5
								// and longitude -3.25 give query=12.5,-3.25.
								String uri = "https://www.google.com/maps/search/?api=1&query=" + listItem.GetLatitude() +  "," + listItem.GetLongitude();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(uri));
								startActivity(intent);
							}
						});
					}

					// A new listener is set on every bind, replacing the one left by the row's
					// previous item.
					mView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ShowOptions(listItem);
						}
					});
				}
				else if (listItem != null && listItem.IsHeading()) {
					mView.findViewById(R.id.text_view).setVisibility(View.GONE);
					mView.findViewById(R.id.name_number_layout).setVisibility(View.GONE);
					mView.findViewById(R.id.call_icon_view).setVisibility(View.GONE);
					mView.findViewById(R.id.app_pic).setVisibility(View.GONE);
					mView.findViewById(R.id.tv_note).setVisibility(View.GONE);
					mView.findViewById(R.id.tv_time).setVisibility(View.GONE);
					mView.findViewById(R.id.tv_appname).setVisibility(View.GONE);

					// Opaque dark grey with full alpha, as opposed to white for entry rows.
					mView.setBackgroundColor(0xff323236);
					// Heading rows reuse the address view to show their date, which GetTime
					// returns for a heading.
					TextView tv_time = mView.findViewById(R.id.tv_address);
					tv_time.setText(listItem.GetTime());
					tv_time.setTextColor(Color.WHITE);
					tv_time.setAlpha(1.f);
					tv_time.setTextSize(12.f);
					tv_time.setVisibility(View.VISIBLE);

					ImageView pic = mView.findViewById(R.id.location_available_icon);
					// The icon and row listeners from a recycled entry row are removed so tapping
					// a heading cannot open another item's map or options.
					pic.setOnClickListener(null);
					mView.setOnClickListener(null);

					// An empty listener replaces it, so taps on a heading are consumed and do
					// nothing.
					mView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
				}
			}
			catch(Exception e) {
			}

			return mView;
		}
	}


	/**
	 * Fills the date spinner for the current filter and the filter spinner from
	 * HistoryItem.getCommandsArray, then attaches listeners. Each listener acts only when the
	 * reported position differs from the stored index, so a report of the already active position
	 * causes no reload.
	 */
	private void InitializeSpinnerData () {
		mDateSpinner = findViewById(R.id.date_spinner);
		mDateSpinnerArray = HistoryItem.getDatesArray(this, mFilterSpinnerIndex, mDateSpinnerIndex,null, null);
		if(mDateSpinnerArray != null) {
			ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, mDateSpinnerArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mDateSpinner.setAdapter(adapter);
		}
		mDateSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mDateSpinnerIndex != position) {
					mDateSpinnerIndex = position;
					// A date change keeps the current filter; updateSpinnerData(false) leaves the
					// date spinner's entries as they are.
					mListItem = HistoryItem.getItems(mContext, mFilterSpinnerIndex, position, mListItem, null, null);
					updateSpinnerData(false);
					listAdapter = new ListAdapter(mContext, R.id.list_view, mListItem);
					listview.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					mDateSpinner.setSelection(mDateSpinnerIndex);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mFilterSpinner = findViewById(R.id.filters_spinner);
		mCommandsSpinnerArray = HistoryItem.getCommandsArray(this);
		if(mCommandsSpinnerArray != null) {
			ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, mCommandsSpinnerArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mFilterSpinner.setAdapter(adapter);
		}
		mFilterSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mFilterSpinnerIndex != position) {
					mFilterSpinnerIndex = position;
					// A filter change keeps the date index and passes true below, because
					// getDatesArray takes the filter index and the list of dates is rebuilt for
					// the new filter.
					mListItem = HistoryItem.getItems(mContext, position, mDateSpinnerIndex,mListItem, null, null);
					updateSpinnerData(true);
					listAdapter = new ListAdapter(mContext, R.id.list_view, mListItem);
					listview.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					mFilterSpinner.setSelection(mFilterSpinnerIndex);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * With false this only looks up the date spinner again; with true it reloads the date array
	 * for the current indices and sets a new adapter.
	 */
	private void updateSpinnerData (boolean updateDates) {
		mDateSpinner = findViewById(R.id.date_spinner);
		if (updateDates) {
			mDateSpinnerArray = HistoryItem.getDatesArray(this, mFilterSpinnerIndex, mDateSpinnerIndex,null, null);
			if (mDateSpinnerArray != null) {
				ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, mDateSpinnerArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mDateSpinner.setAdapter(adapter);
			}
		}
	}


	/**
	 * Reloads the list with filter and date index 0 for any request or result code; the stored
	 * spinner indices are left unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		mListItem = HistoryItem.getItems(this, 0, 0, mListItem, null, null);
		listAdapter = new ListAdapter(this, R.id.list_view, mListItem);
		listview.setAdapter(listAdapter);
		InitializeSpinnerData();
		updateSpinnerData(false);
		listAdapter.notifyDataSetChanged();
	}


    /**
     * Shows a dialog of actions for one entry. Delete, view-all and copy are always wired; the
     * location button is made visible only for non-zero coordinates and the link button only for
     * the "app" command. Each handler dismisses the dialog before acting.
     */
    private void ShowOptions(final HistoryItem listItem) {

		View popUpView = LayoutInflater.from(mContext).inflate(R.layout.message_options_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setView(popUpView)
				.show();

		popUpView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()) { dialog.dismiss();}
				// Removes the entry from stored settings first, then from the list the adapter
				// shows, so the row disappears without a reload.
				listItem.DeleteItemFromSettings(mContext);
				mListItem.remove(listItem);
				listAdapter.notifyDataSetChanged();
			}
		});


		// option to view location
		if(listItem.GetLatitude() != 0.0 || listItem.GetLongitude() != 0.0) {
			View location_button = popUpView.findViewById(R.id.location_button);
			location_button.setVisibility(View.VISIBLE);
			location_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					String uri = "https://www.google.com/maps/search/?api=1&query=" + listItem.GetLatitude() + "," + listItem.GetLongitude();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uri));
					startActivity(intent);
				}
			});
		}

		// option to download app
		if(listItem.GetCommand().contentEquals("app")) {
			// Opens the store page given by the fixed URL below, offered only on rows whose
			// command is "app".
			View location_button = popUpView.findViewById(R.id.link_button);
			location_button.setVisibility(View.VISIBLE);
			location_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					String uri = "https://play.google.com/store/apps/details?id=com.solretia.trackmyphonesusingwhatsapp";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uri));
					startActivity(intent);
				}
			});
		}

		View view_all_button = popUpView.findViewById(R.id.view_all_from_user_button);
		view_all_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(mContext, UserHistoryActivity.class);
				// The contact is passed under the "user" extra for UserHistoryActivity to show
				// that contact's entries.
				intent.putExtra("user", listItem.GetContact());
				startActivity(intent);
			}
		});

		View copy_button = popUpView.findViewById(R.id.copy_text_button);
		copy_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// copy complete text to clipboard
				String reply = listItem.GetReply();
				if(reply == null) {
					reply  = "No reply was sent";
				}
				// Joins request, action and reply on three lines, for example "battery", the
				// action text and "No reply was sent".
				String text = listItem.GetRequest() + '\n' + listItem.GetAction() + '\n' + reply;
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", text);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(HistoryActivity.this, "Text copied", Toast.LENGTH_LONG).show();
			}
		});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home/up button closes the screen without the interstitial check in
			// onBackPressed.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Shared by the receiver's filter and sendBroadcast, so both must use this same action string.
	 */
	public static final String RECEIVE_JSON = "com.trackerapps.whatsaptracker.RECEIVE_JSON";
	LocalBroadcastManager bManager = null;
	/**
	 * Registered with the app-local broadcast manager, so only broadcasts sent inside this app
	 * reach the receiver.
	 */
	private void InitializeBroadCastReceiver() {
		bManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RECEIVE_JSON);
		bManager.registerReceiver(bReceiver, intentFilter);
	}
	/**
	 * Nulling bManager makes repeated calls from onPause and onStop do nothing after the first.
	 */
	private void UninitializeBroadCastReceiver() {
		if(bManager != null) {
			bManager.unregisterReceiver(bReceiver);
			bManager = null;
		}
	}
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(RECEIVE_JSON)){
				try {
					// The extra's value is read and discarded; any broadcast with this action
					// triggers a full reload with the current filter and date.
					intent.getStringExtra("json");
					mListItem.clear();
					mListItem = HistoryItem.getItems(mContext, mFilterSpinnerIndex, mDateSpinnerIndex,mListItem, null, null);
					if(listview != null) {
						listAdapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {
				}
			}
		}
	};

	/**
	 * Any component can call this to ask the screen to reload; it takes effect only while the
	 * receiver is registered between onResume and onPause.
	 */
	public static void sendBroadcast(Context context) {
		Intent intent = new Intent(RECEIVE_JSON);
		intent.putExtra("json", "refresh");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}


	/**
	 * Set each time an interstitial starts loading, that is on each resume that finds more than
	 * five rows.
	 */
	private long mActivityStartTime = 0;
	private InterstitialAd mInterstitialAd = null;
	/**
	 * A new ad object is created per call; closing the shown ad finishes the activity, so back, ad
	 * and close together leave the screen.
	 */
	private void LoadInterstitialData() {
		mActivityStartTime = System.currentTimeMillis();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_ad));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}
			public void onAdFailedToLoad(int errorCode) {
			}
			public void onAdOpened() {
			}
			public void onAdLeftApplication() {
			}
			public void onAdClosed() {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// show the interstitial only if the activity has been open for more than 10 seconds
		if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			// For example, back pressed 12000 ms after loading began shows the ad, while 10000 ms
			// or less finishes at once.
			if(System.currentTimeMillis() - mActivityStartTime > 10000) {
				mInterstitialAd.show();
			}
			else {
				finish();
			}
		}
		else {
			finish();
		}
	}
}
