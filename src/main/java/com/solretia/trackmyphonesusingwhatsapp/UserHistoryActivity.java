/*
 * Shows the command history of one user, whose name arrives as the "user" intent extra; the
 * activity closes at once if that extra is missing. HistoryItem supplies the rows, both command
 * entries and date heading rows, filtered by two spinner indices (command filter and date). The
 * ListAdapter draws both row kinds from one layout, and a row tap opens an options dialog to
 * delete, map, open a link or copy. onResume rebuilds the list and spinners and registers a local
 * broadcast receiver; onPause unregisters it and saves the scroll position. The static
 * sendBroadcast lets other code make an open history screen reload.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solretia.trackmyphonesusingwhatsapp.notification.NotificationDatabase;
import com.solretia.trackmyphonesusingwhatsapp.utility.utils;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Row, icon and dialog clicks are handled by anonymous listeners created in the adapter and in
 * ShowOptions, not through this class's own onClick.
 */
public class UserHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds HistoryItem objects, heading rows included. HistoryItem.getItems receives this list
     * and returns the list to show, so the spinner and result handlers wrap the returned list in a
     * new ListAdapter.
     */
    private ArrayList mListItem = new ArrayList();
    private Context mContext=null;
    private ListAdapter listAdapter=null;
    private ListView listview;
    private Spinner mFilterSpinner=null;
    private Spinner mDateSpinner=null;
    /**
     * Current command filter position, passed to getItems and getDatesArray. It starts at 0 (the
     * first spinner entry) and changes only when the filter spinner reports a different position.
     */
    private int mFilterSpinnerIndex=0;
    /**
     * Current date spinner position; like the filter index it is passed to every reload, and a new
     * filter keeps this value.
     */
    private int mDateSpinnerIndex=0;
    /**
     * First visible row saved in onPause and restored by InitializeViews; -1 means there is
     * nothing to restore yet.
     */
    private int mListViewSelection= -1;
    private InterstitialAd mInterstitialAd=null;
    private Intent mIntentToLaunchMap=null;
    private int mCountLeftAfterInterstitial=0;
    /**
     * Key for every HistoryItem query and for deleteUser; the activity cannot run without it.
     */
    private String mUserName=null;
    private String[] mDateSpinnerArray;
    private String[] mCommandsSpinnerArray;

    /**
     * Action of the local broadcast that makes this screen reload; sendBroadcast sends it and the
     * receiver filters on it.
     */
    public static final String RECEIVE_JSON = "com.trackerapps.whatsaptracker.RECEIVE_JSON";
    /**
     * Non-null only while bReceiver is registered, so UninitializeBroadCastReceiver unregisters at
     * most once per registration.
     */
    LocalBroadcastManager bManager = null;

    /**
     * Reloads the rows with the current filter, date and user whenever a RECEIVE_JSON broadcast
     * arrives while the screen is resumed.
     */
    private BroadcastReceiver bReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if(action.equals(RECEIVE_JSON)) {
                try {
                    intent.getStringExtra("json");
                    // ArrayAdapter keeps a reference to the list it was given, so clearing in
                    // place drops the old rows from that same list before getItems refills it.
                    mListItem.clear();
                    mListItem = HistoryItem.getItems(mContext, mFilterSpinnerIndex, mDateSpinnerIndex, mListItem, null, mUserName);
                    // Guards against a broadcast before InitializeViews has found the list view.
                    if (listview != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch(Exception ex) {

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        mContext = this;
        // The user name may come only from the launching intent's extras; there is no saved-state
        // fallback.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            mUserName = b.getString("user");
        }

        // Without a user no query can be built, so the activity closes before any view setup, and
        // the return stops the rest of onCreate.
        if(mUserName == null)
        {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();

        // Enabling action bar
        if (actionBar != null) {
            // The title is a plain TextView joining the "commands from" string and the user name,
            // shown in place of the normal title.
            TextView textview = new TextView(this);
            String str = getResources().getString(R.string.commands_from);
            textview.setText(str + mUserName);

            // setDisplayOptions replaces all display flags with custom-view only, so home-as-up is
            // switched back on after it.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(textview);

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar up button simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Deleting the user asks for confirmation first; only the positive button touches stored
        // data.
        if (id == R.id.action_delete) {
            new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                    .setMessage(getResources().getString(R.string.delete_user))
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The database must be initialized before deleteUser, and SaveSettings
                            // runs afterwards to persist the removal; the screen then closes
                            // because the user has no history left to show.
                            NotificationDatabase notificationDatabase = new NotificationDatabase();
                            notificationDatabase.Initialize(UserHistoryActivity.this, false, false);
                            notificationDatabase.deleteUser(mUserName);
                            notificationDatabase.SaveSettings();

                            Toast.makeText(UserHistoryActivity.this, getResources().getString(R.string.user_messages_deleted_toast), Toast.LENGTH_LONG).show();

                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the list, its adapter and both spinners from stored data; onResume calls it on
     * every return. selection is the row to scroll to, or -1 for none.
     */
    private void InitializeViews(int selection) {
        listview = findViewById(R.id.list_view);
        mListItem.clear();

        mListItem = HistoryItem.getItems(this, mFilterSpinnerIndex, mDateSpinnerIndex, mListItem, null, mUserName);

        // Multiple-choice mode lets several rows be checked at once; row taps themselves go to
        // ShowOptions.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listAdapter = new ListAdapter(this, R.id.list_view, mListItem);

        listview.setAdapter(listAdapter);

        // With at least one row the ad view is shown; otherwise a welcome text and a help link are
        // set up instead.
        if(mListItem != null && mListItem.size() > 0) {

            View adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            utils.AddAdView(UserHistoryActivity.this);

            // Position 0 is already the top, and a saved position past the end (after rows were
            // deleted) is skipped, so only 1 to size-1 scrolls.
            if(selection > 0 && selection < mListItem.size()) {
                listview.setSelection(selection);
            }

        }
        else {
            // The example command is "Battery " followed by the PIN preference, or a fixed default
            // PIN when that preference was never set.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String defaultPin = "1234";
            String pinValue = sharedPref.getString("pinPref", defaultPin);
            pinValue = "Battery " + pinValue;

            TextView welcomeText = findViewById(R.id.email_id_text);
            welcomeText.setText("Welcome! There are no WhatsApp commands executed yet. Try sending a WhatsApp message, say \"" + pinValue + "\" from other device to this device");

            TextView visitHere = findViewById(R.id.visit_website_text);
            // Tapping the help text opens HelpActivity.
            visitHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent helpIntent = new Intent(UserHistoryActivity.this, HelpActivity.class);
                    startActivity(helpIntent);
                }
            });
        }

        // Spinners are rebuilt after the list so their entries match the indices used for the rows
        // just loaded.
        InitializeSpinnerData();
        updateSpinnerData(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views are rebuilt on each resume so rows added or deleted while the screen was hidden
        // are picked up; the receiver is then registered only while resumed.
        InitializeViews(mListViewSelection);
        if (mListItem != null) {
            InitializeBroadCastReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so no broadcast reaches a
        // paused screen.
        UninitializeBroadCastReceiver();

        // listview was set by InitializeViews in onResume, so it is available here; the position
        // saved is restored on the next resume.
        mListViewSelection = listview.getFirstVisiblePosition();
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Draws item rows and date heading rows from the same history_list_view layout, switching
     * child visibility per row because a recycled view may have shown the other kind.
     */
    private class ListAdapter extends ArrayAdapter {

        private ArrayList mList;
        private Context mContext;

        /**
         * The list reference is kept for getView lookups; it is the same list the activity may
         * clear or edit.
         */
        public ListAdapter(Context context, int resource, ArrayList objects) {
            super(context, resource, objects);
            mList = objects;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // A new row is inflated only when there is no recycled view; if inflating fails, null
            // is returned for that position.
            if (rowView == null) {
                try {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = inflater.inflate(R.layout.history_list_view, parent, false);
                } catch (Exception e) {
                    return rowView;
                }
            }

            try {
                final HistoryItem listItem = (HistoryItem) mList.get(position);
                // Every child is made visible again, since a recycled heading row had hidden most
                // of them.
                if (listItem != null && !listItem.IsHeading()) {
                    rowView.findViewById(R.id.name_number_layout).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.text_view).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.call_icon_view).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.app_pic).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.tv_appname).setVisibility(View.VISIBLE);
                    rowView.setBackgroundColor(Color.WHITE);

                    TextView tv = rowView.findViewById(R.id.tv_time);
                    tv.setText(listItem.GetTime());

                    TextView noteView = rowView.findViewById(R.id.tv_note);
                    String note = listItem.GetReply();
                    // A null reply is shown as a fixed placeholder text; the copy action uses the
                    // same text.
                    if(note == null) {
                        note = "No reply was sent";
                    }
                    noteView.setText(note);
                    noteView.setVisibility(View.VISIBLE);

                    tv = rowView.findViewById(R.id.tv_sender);
                    tv.setText(listItem.GetAction());

                    tv = rowView.findViewById(R.id.tv_appname);
                    tv.setText(listItem.GetRequest());

                    String command = listItem.GetCommand();
                    int imageResource = 0;

                    // The icon is chosen by exact, case-sensitive command name. A value of 0 means
                    // no match, and then the image view is cleared.
                    if(command.equals("help") || command.equals("commands") || command.equals("command")) {
                        imageResource = R.drawable.help_commands;
                    }
                    else if(command.equals("app")) {
                        imageResource = R.drawable.app;
                    }
                    else if(command.equals("battery")) {
                        imageResource = R.drawable.battery;
                    }
                    else if(command.equals("location")) {
                        imageResource = R.drawable.location;
                    }
                    else if(command.equals("vibrate")) {
                        imageResource = R.drawable.vibrate;
                    }
                    else if(command.equals("siren")) {
                        imageResource = R.drawable.siren;
                    }
                    else if(command.equals("torch")) {
                        imageResource = R.drawable.torch;
                    }

                    // A matched icon is shown; with no match the image is cleared so a recycled
                    // row does not keep an earlier command's icon.
                    if(imageResource != 0) {
                        ImageView iv = rowView.findViewById(R.id.app_pic);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(imageResource);
                    }
                    else {
                        ((ImageView) rowView.findViewById(R.id.app_pic)).setImageDrawable(null);
                    }

                    ImageView iv = rowView.findViewById(R.id.location_available_icon);
                    TextView addressView = rowView.findViewById(R.id.tv_address);

                    // Latitude and longitude both exactly 0 mean no location; a point such as (0,
                    // 12.5) still counts as having one.
                    if(listItem.GetLatitude() == 0 && listItem.GetLongitude() == 0) {
                        addressView.setVisibility(View.GONE);
                        iv.setVisibility(View.INVISIBLE);
                    }
                    else {
                        // The address view is emptied because a recycled heading row had placed
                        // its date text there.
                        addressView.setText("");
                        iv.setVisibility(View.VISIBLE);
                        // Tapping the location icon opens a Google Maps search for
                        // "latitude,longitude" through an ACTION_VIEW intent.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri = "https://www.google.com/maps/search/?api=1&query=" + listItem.GetLatitude() + "," + listItem.GetLongitude();
                                Intent mapsIntent  = new Intent(Intent.ACTION_VIEW);
                                mapsIntent.setData(Uri.parse(uri));
                                startActivity(mapsIntent);
                            }
                        });
                    }

                    // Each item row opens the options dialog for its own HistoryItem.
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowOptions(listItem);
                        }
                    });
                }
                else if (listItem != null && listItem.IsHeading()) {
                    rowView.findViewById(R.id.text_view).setVisibility(View.GONE);
                    rowView.findViewById(R.id.name_number_layout).setVisibility(View.GONE);
                    rowView.findViewById(R.id.call_icon_view).setVisibility(View.GONE);
                    rowView.findViewById(R.id.app_pic).setVisibility(View.GONE);
                    rowView.findViewById(R.id.tv_note).setVisibility(View.GONE);
                    rowView.findViewById(R.id.tv_time).setVisibility(View.GONE);
                    rowView.findViewById(R.id.tv_appname).setVisibility(View.GONE);
                    rowView.setBackgroundColor(0xff323236);

                    TextView tv = rowView.findViewById(R.id.tv_address);
                    tv.setText(listItem.GetTime());
                    tv.setTextColor(Color.WHITE);
                    tv.setAlpha(1.0f);
                    tv.setTextSize(12.0f);
                    tv.setVisibility(View.VISIBLE);

                    // Listeners are cleared so a recycled item row does not keep opening the map
                    // or the options dialog; the following no-op listener makes a heading tap do
                    // nothing.
                    ImageView iv = rowView.findViewById(R.id.location_available_icon);
                    iv.setOnClickListener(null);
                    rowView.setOnClickListener(null);

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (Exception e) {
            }

            return rowView;
        }
    }

    /**
     * Binds the date spinner to HistoryItem.getDatesArray for the current filter, date and user,
     * and the filter spinner to HistoryItem.getCommandsArray. Each listener acts only when the
     * reported position differs from the stored index, so a callback reporting the already-applied
     * position does not reload.
     */
    private void InitializeSpinnerData() {
        mDateSpinner = findViewById(R.id.date_spinner);
        mDateSpinnerArray = HistoryItem.getDatesArray(this, mFilterSpinnerIndex, mDateSpinnerIndex, null, mUserName);
        if(mDateSpinnerArray != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    mContext, android.R.layout.simple_spinner_item, mDateSpinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mDateSpinner.setAdapter(spinnerArrayAdapter);
        }

        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // A new date reloads rows for that date while keeping the filter; the date entries
                // are not rebuilt, and setSelection keeps the spinner on the chosen position.
                if (mDateSpinnerIndex != pos) {
                    mDateSpinnerIndex = pos;
                    mListItem = HistoryItem.getItems(mContext, mFilterSpinnerIndex, pos, mListItem, null, mUserName);

                    updateSpinnerData(false);
                    listAdapter = new ListAdapter(mContext, R.id.list_view, mListItem);

                    listview.setAdapter(listAdapter);

                    listAdapter.notifyDataSetChanged();

                    mDateSpinner.setSelection(mDateSpinnerIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mFilterSpinner = findViewById(R.id.filters_spinner);
        mCommandsSpinnerArray = HistoryItem.getCommandsArray(this);
        if(mCommandsSpinnerArray != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    mContext, android.R.layout.simple_spinner_item, mCommandsSpinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mFilterSpinner.setAdapter(spinnerArrayAdapter);
        }

        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // A new filter reloads rows and rebuilds the date entries through
                // updateSpinnerData(true), since getDatesArray depends on the filter index; the
                // date index is kept as it was.
                if (mFilterSpinnerIndex != pos) {
                    mFilterSpinnerIndex = pos;
                    mListItem = HistoryItem.getItems(mContext, pos, mDateSpinnerIndex, mListItem, null, mUserName);
                    updateSpinnerData(true);
                    listAdapter = new ListAdapter(mContext, R.id.list_view, mListItem);
                    listview.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();

                    mFilterSpinner.setSelection(mFilterSpinnerIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * With initializeDates true the date spinner gets a new adapter from getDatesArray; with false
     * only the date spinner field is looked up again.
     */
    private void updateSpinnerData(boolean initializeDates) {
        mDateSpinner = findViewById(R.id.date_spinner);
        if(initializeDates) {
            mDateSpinnerArray = HistoryItem.getDatesArray(this, mFilterSpinnerIndex, mDateSpinnerIndex, null, mUserName);
            if (mDateSpinnerArray != null) {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                        mContext, android.R.layout.simple_spinner_item, mDateSpinnerArray);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mDateSpinner.setAdapter(spinnerArrayAdapter);
            }
        }

    }

    /**
     * Reloads rows with filter and date index 0 whatever the request or result code; the stored
     * spinner indices are left as they were and are used again when the spinners are rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mListItem = HistoryItem.getItems(this, 0, 0, mListItem, null, mUserName);
        listAdapter = new ListAdapter(this, R.id.list_view, mListItem);
        listview.setAdapter(listAdapter);

        InitializeSpinnerData();
        updateSpinnerData(false);
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Shows a dialog of actions for one row. Delete and copy are always wired, the location button
     * only for rows with coordinates, and the link button only for the "app" command; each button
     * dismisses the dialog before acting.
     */
    private void ShowOptions(final HistoryItem listItem) {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.message_options_view, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);

        final android.app.AlertDialog dialog = alertDialogBuilder.show();

        View view = promptsView.findViewById(R.id.delete_button);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The item is removed from storage first, then from the shown list by object
                // equality, and the adapter is told to redraw.
                listItem.DeleteItemFromSettings(mContext);

                mListItem.remove(listItem);

                listAdapter.notifyDataSetChanged();
            }
        });

        // Uses the same rule as the row icon: the map button appears unless both coordinates are
        // exactly 0.
        if(listItem.GetLatitude() != 0 || listItem.GetLongitude() != 0) {
            view = promptsView.findViewById(R.id.location_button);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    String uri = "https://www.google.com/maps/search/?api=1&query=" + listItem.GetLatitude() + "," + listItem.GetLongitude();
                    Intent mapsIntent  = new Intent(Intent.ACTION_VIEW);
                    mapsIntent.setData(Uri.parse(uri));
                    startActivity(mapsIntent);
                }
            });
        }

        String command = listItem.GetCommand();
        // Exact, case-sensitive match, as in the row icon choice.
        if(command.contentEquals("app")) {
            view = promptsView.findViewById(R.id.link_button);
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Opens this app's store page in a browser or store app through ACTION_VIEW.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solretia.trackmyphonesusingwhatsapp"));
                    startActivity(browserIntent);
                }
            });
        }

        view = promptsView.findViewById(R.id.copy_text_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Copies the request, action and reply as three lines of plain text, with the same
                // placeholder as the row when no reply exists.
                String replyText = listItem.GetReply();
                if(replyText == null) {
                    replyText =  "No reply was sent";
                }
                String str = listItem.GetRequest() + "\n" + listItem.GetAction() + "\n" + replyText;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", str);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(UserHistoryActivity.this, "Text copied", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Registers with the in-process LocalBroadcastManager, so only broadcasts sent through it,
     * such as from sendBroadcast, arrive here.
     */
    private void InitializeBroadCastReceiver() {

        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_JSON);
        bManager.registerReceiver(bReceiver, intentFilter);
    }

    private void UninitializeBroadCastReceiver() {
        if(bManager != null) {
            bManager.unregisterReceiver(bReceiver);
            bManager = null;
        }
    }

    /**
     * Called from elsewhere in the app to ask an open history screen to reload; it has an effect
     * only while the screen is resumed and registered.
     */
    public static void sendBroadcast(Context context) {
        Intent intent = new Intent(RECEIVE_JSON);
        intent.putExtra("json", "refresh");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
