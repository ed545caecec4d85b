package com.solretia.trackmyphonesusingwhatsapp;

import android.content.Context;

import com.solretia.trackmyphonesusingwhatsapp.notification.DBData;
import com.solretia.trackmyphonesusingwhatsapp.notification.NotificationDatabase;
import com.solretia.trackmyphonesusingwhatsapp.utility.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryItem {

	// These two variables are used for latitude and longitude (in decimal format) so that we don't require to divide them by 1E6.
	private double mDLat = 0;
	private double mDLon = 0;
	private boolean mIsHeading = false;
	private Date mDateIfHeading = null;

	// These four details are shown in history list...e.g ("help" request from <contact> -> "23/01/2016 10:32 AM" <- ""Help" request received. Reply sent.")
	private String mCommand = null;
	private String mContact = null;
	private String mAction = null;
	private String mReply = null;
	private long mTimeInMS = 0;

	// This is the display time of this particular request
	private String mTime = null;

	// This is the time as stored in the database entry.
	private String mTimeInSettings = null;

	// Location validity flag of this entry.
	private boolean mIsValidLocation = false;

	// Filter index meaning "no filter" for command and date filters.
	public final static int ALL_MESSAGES = 0;

	private static String mCommandsArray[] = null;
	private static int mCommandsArraySize = 0;

	// array of strings to hold all possible dates, indexed by the date filter index
	private static String mDatesArray[] = null;

	private static boolean mDoesLocationEntryExist = false;

	// Latitude and longitude (in micro-degrees) form. They are IN E6
	private int mLatitude = 0;
	private int mLongitude = 0;

	private void SetLatitudeLongitudeTime (double dLat, double dLon, int lat, int lon, String timeInSettings, String time, boolean isHeading, Date dateIfHeading, String command, String contact, String action, String reply, boolean isValidLocation, long timeInMS) {
		mLatitude = lat;
		mLongitude = lon;
		mTimeInSettings = timeInSettings;
		mTime = time;
		mDLat = dLat;
		mDLon = dLon;
		mIsHeading = isHeading;
		mDateIfHeading = dateIfHeading;
		mCommand = command;
		mContact = contact;
		mAction = action;
		mReply = reply;
		mIsValidLocation = isValidLocation;
		mTimeInMS = timeInMS;
	}

	public String GetRequest () {
		return "\"" + mCommand + "\" from \"" + mContact + "\"";
	}

	public String GetCommand () {
		return mCommand;
	}

	public String GetContact () {
		return mContact;
	}

	public String GetAction () {
		return mAction;
	}

	public String GetReply () {
		return mReply;
	}

	public String GetTime () {
		return mTime;
	}
	
	public long GetTimeInMS () {
		return mTimeInMS;
	}

	public String GetStdTime () {
		return mTime;
	}

	public boolean IsHeading () {
		return mIsHeading;
	}

	public Date GetDate () {
		return mDateIfHeading;
	}

	/**
	 * Deletes only the first stored entry whose time, contact and command all match this item.
	 * db.delete(i) takes the position in getAllData's list, so both must use the same order. If
	 * the contact or command is null, nothing is deleted.
	 */
	public void DeleteItemFromSettings (Context c) {
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize (c, false, false);
		List<DBData> data_l = db.getAllData();
		for (int i = 0; i < data_l.size(); i++) {
			if (data_l.get(i).timeInMS == mTimeInMS) {
				if (mContact != null && mContact.contentEquals (data_l.get(i).contact)) {
					if (mCommand != null && mCommand.contentEquals (data_l.get(i).command)) {
						db.delete (i);
						db.SaveSettings();
						break;
					}
				}
			}
		}
	}

	public boolean isValidLocation () {
		return mIsValidLocation;
	}

	public double GetLatitude () {
		return mDLat;
	}

	public double GetLongitude () {
		return mDLon;
	}

	/**
	 * Rebuilds the history list from the notification database, newest entry first. Each time the
	 * calendar day changes, a heading item is inserted before that day's first entry. A non-zero
	 * commandIndex reads mCommandsArray, so getCommandsArray must have run first. A non-zero date
	 * index reads mDatesArray, filled by getDatesArray. A null command or contact means no filter
	 * on that field.
	 */
	public static ArrayList getItems (Context c, int commandIndex, int dateIndexInDateFilter, ArrayList list, String command, String contact) {
		if (list == null)
			list = new ArrayList <> ();
		// A list passed in is emptied and refilled, so callers can reuse it.
		list.clear();
	
		mDoesLocationEntryExist = false;
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize (c, false, false);
		List<DBData> data_l = db.getAllData();
		int size = data_l.size();
	
		if (size != 0) {
		
			long prevTimeInMS = 0;
		
			// At most 500 list entries (headings included) are added
			for (int i = size - 1; i >= 0 && list.size() < 500; i--) {
				DBData dbData = data_l.get(i);
				if (dbData != null) {
					if ((command == null) || (command.contentEquals (dbData.command))) {
						if ((contact == null) || (contact.contentEquals (dbData.contact))) {
							if (commandIndex == ALL_MESSAGES || (mCommandsArray[commandIndex].contentEquals (dbData.command))) {
								if (dateIndexInDateFilter != ALL_MESSAGES && mDatesArray != null && mDatesArray.length > dateIndexInDateFilter) {
									String shortDate = ConvertToShortDate (c,dbData.timeInMS, true);
									// Dates are compared as display strings such as "Today",
									// "Yesterday" or "3 Feb", the same text that getDatesArray
									// stores.
									if ((shortDate != null) && (mDatesArray[dateIndexInDateFilter] != null) && !(shortDate.contentEquals (mDatesArray[dateIndexInDateFilter])))
										continue;
								}
							
								HistoryItem item = new HistoryItem();
								// The E6 form is the degrees multiplied by 1E6 and truncated, e.g.
								// 12.5 becomes 12500000.
								item.SetLatitudeLongitudeTime (dbData.latitude, dbData.longitude, (int) (dbData.latitude * 1E6f), (int) (dbData.longitude * 1E6f), dbData.time, ConvertToShortTime (c,dbData.timeInMS, true), false, null, dbData.command, dbData.contact, dbData.action, dbData.reply, false, dbData.timeInMS);
							
								// prevTimeInMS == 0 marks the first accepted entry, which always
								// gets a heading.
								if ((prevTimeInMS == 0) || isDifferentDate (prevTimeInMS, dbData.timeInMS)) {
									prevTimeInMS = dbData.timeInMS;
									HistoryItem heading = new HistoryItem();
									// A heading holds its date text in mTime, has IsHeading() true
									// and has null command, contact, action and reply.
									heading.SetLatitudeLongitudeTime (0,0, -1,0, null,ConvertToShortDate (c,dbData.timeInMS, true), true, null,null,null,null,null,false,dbData.timeInMS);
									list.add (heading);
								}
							
								list.add (item);
							}
						}
					}
				}
			}
		}
	
		return list;
	}

	/**
	 * Slot 0 of the result is the "all dates" label, which matches ALL_MESSAGES. mDatesArray[0]
	 * stays null, so every later index lines up with the returned array.
	 */
	public static String[] getDatesArray (Context c, int commandIndex, int dateIndexInDateFilter, String command, String contact) {
		String strings[] = new String[500];
		mDatesArray = new String[500];
		int size = 0;
		strings[size++] = c.getResources().getString (R.string.all_dates);
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize (c, false, false);
		List<DBData> data_l = db.getAllData();
		int dataSize = data_l.size();
	
		if (dataSize != 0) {
			long prevTimeInMS = 0;
			for (int i = dataSize - 1; i >= 0; i--) {
				DBData dbData = data_l.get(i);
				if (dbData != null) {
					if ((command == null) || (command.contentEquals (dbData.command))) {
						if ((contact == null) || (contact.contentEquals (dbData.contact))) {
							// Why we are using the commands filter in dates list. Because if we don't do this, then dates for which no message is received of selected command will be shown.
							if (commandIndex == ALL_MESSAGES || (mCommandsArray[commandIndex].contentEquals (dbData.command))) {
								if ((prevTimeInMS == 0) || isDifferentDate (prevTimeInMS, dbData.timeInMS)) {
									mDatesArray[size] = ConvertToShortDate (c,dbData.timeInMS, true);
									strings[size++] = ConvertToShortDate (c,dbData.timeInMS, true);
									prevTimeInMS = dbData.timeInMS;
								}
							
								// The check runs after each insert, so size never goes past the
								// 500-slot arrays.
								if (size >= 500) // Maximum 500 dates can be shown
									break;
							}
						}
					}
				}
			}
		}
	
		if (size != 0) {
			String strings_f[] = new String[size];
			for (int i = 0; i < size && i < 500; i++)
				strings_f[i] = strings[i];
		
			return strings_f;
		}
	
		return null;
	}

	/**
	 * Collects distinct commands, newest first, behind an "all commands" entry at index 0.
	 * mCommandsArray then shares indexes with the returned array, which getItems and getDatesArray
	 * rely on.
	 */
	public static String[] getCommandsArray (Context c) {
		String strings[] = new String[500];
		mCommandsArray = new String[500];
		int sizeIndex = 0;
		NotificationDatabase db = new NotificationDatabase();
		db.Initialize (c, false, false);
		List<DBData> data_l = db.getAllData();
		int dataSize = data_l.size();
	
		if (dataSize != 0) {
			for (int i = dataSize - 1; i >= 0; i--) {
				DBData dbData = data_l.get(i);
				if (dbData != null) {
					if (doesAlreadyExists (strings, dbData.command, sizeIndex) == false) {
						strings[sizeIndex++] = dbData.command;
					}
				
					// Capping at 497 keeps 1 + sizeIndex within the 500-slot mCommandsArray.
					if (sizeIndex >= 500 - 3) // Limit on number of distinct commands
						break;
				}
			}
		}
	
		String strings_f[] = new String[1 + sizeIndex];
		int counter = 0;
	
		strings_f[counter] = mCommandsArray[counter] = c.getResources().getString (R.string.all_commands);
		counter++;
	
		for (int i = 0; i < sizeIndex; i++) {
			strings_f[counter] = mCommandsArray[counter] = strings[i];
			counter++;
		}
		mCommandsArraySize = counter;
	
		return strings_f;
	}

	private static boolean doesAlreadyExists (String strings[], String a, int sizeIndex) {
		for (int i = 0; i < sizeIndex; i++) {
			if (strings[i].contentEquals (a))
				return true;
		}
		
		return false;
	}

	/**
	 * Days are compared as "dd/MM/yyyy" strings, so two times on the same calendar day count as
	 * equal whatever the hour.
	 */
	private static boolean isDifferentDate (long tA, long tB) {
		if ((utils.getDate (tA, "dd/MM/yyyy").contentEquals (utils.getDate (tB, "dd/MM/yyyy"))) == false)
			return true;
	
		return false;
	}

	public static String ConvertToShortTime (Context c, long timeInMS, boolean showGroupHeadings) {
		String currentTime = utils.getDate (timeInMS, "hh:mm aaa");
		String messageTime = utils.getDate (timeInMS, "d MMM");

		if (showGroupHeadings) {
			if ((utils.getDate (System.currentTimeMillis(), "d MMM").contentEquals (messageTime)))
				return currentTime + "\n" + c.getResources().getString (R.string.today);
	
			// "Yesterday" is the date 24 hours before now, formatted the same way as the message
			// date.
			if ((utils.getDate (System.currentTimeMillis() - 24 * 60 * 60 * 1000, "d MMM").contentEquals (messageTime)))
				return currentTime + "\n" + c.getResources().getString (R.string.yesterday);
		}

		return currentTime + "\n" + messageTime;
	}

	public static String ConvertToShortDate (Context c, long timeInMS, boolean showGroupHeadings) {
		String messageTime = utils.getDate (timeInMS, "d MMM");

		if (showGroupHeadings) {
			if ((utils.getDate (System.currentTimeMillis(), "d MMM").contentEquals (messageTime)))
				return c.getResources().getString (R.string.today);
	
			if ((utils.getDate (System.currentTimeMillis() - 24 * 60 * 60 * 1000, "d MMM").contentEquals (messageTime)))
				return c.getResources().getString (R.string.yesterday);
		}

		return messageTime;
	}
	
	// this function removes, number of messages from whatsapp group chat title
	public static String RemoveWhatsAppNumMessages (String str) {
		if (str == null)
			return null;
			
		str = str.replaceAll ("\u200b","");
		if (str.contains (" messages)"))
			str = str.replaceAll ("\\s*\\(.* messages\\):\\s*","");
		else
			str = str.replaceFirst ("\\s*$","");
		str = str.replaceFirst ("\\s*:$","");
		return str;
	}  


    public static String ConvertToShortTime (int date, int month, int year, int hours, int minutes, boolean showGroupHeadings) {
		String Month = null;
		switch (month) {
		case 1:
			Month = "Jan";
			break;
		case 2:
			Month = "Feb";
			break;
		case 3:
			Month = "Mar";
			break;
		case 4:
			Month = "Apr";
			break;
		case 5:
			Month = "May";
			break;
		case 6:
			Month = "Jun";
			break;
		case 7:
			Month = "Jul";
			break;
		case 8:
			Month = "Aug";
			break;
		case 9:
			Month = "Sep";
			break;
		case 10:
			Month = "Oct";
			break;
		case 11:
			Month = "Nov";
			break;
		case 12:
			Month = "Dec";
			break;
		}
	
		String time = ConvertToAMPMTime (hours, minutes);
	
		String str = time + "\n" + date + "-" + Month;
		if (showGroupHeadings) {
			int today_yes = CheckTodayOrYesterday (date, month);
			if (today_yes == 1)
				str = time + "\n" + "Today";
			else if (today_yes == 2)
				str = time + "\n" + "Yesterday";
		}
	
		return str;
	}

	public static String ConvertToAMPMTime (int hours, int minutes) {
		boolean AM = true;
	
		if (hours > 11)
			AM = false;
	
		// Maps 0..23 onto 1..12: 0 gives 12 AM, 12 gives 12 PM and 13 gives 1 PM. E.g. (13, 5)
		// gives "01:05 PM".
		int hours12 = (hours + 11) % 12 + 1;
	
		if (AM)
			return String.format ("%02d", hours12) + ":" + String.format ("%02d", minutes) + " AM";
	
		return String.format ("%02d", hours12) + ":" + String.format ("%02d", minutes) + " PM";
	}

	/**
	 * month is 1-based here, hence the +1 on Calendar.MONTH. The result is 1 for today, 2 for
	 * yesterday and 0 otherwise. The year is not compared.
	 */
	public static int CheckTodayOrYesterday (int date, int month) {
		Calendar calendar = Calendar.getInstance();
		int todayDate = calendar.get (Calendar.DAY_OF_MONTH);
		int todayMonth = calendar.get (Calendar.MONTH) + 1;
	
		if ((date == todayDate) && (month == todayMonth))
			return 1; // today
	
		calendar.add (Calendar.DAY_OF_MONTH, -1);
		if ((date == calendar.get (Calendar.DAY_OF_MONTH)) && (month == calendar.get (Calendar.MONTH) + 1))
			return 2; // yesterday
	
		return 0;
	}

	public static String getHeadingDateString (int date, int month) {
		int today_yes = CheckTodayOrYesterday (date, month);
		if (today_yes == 1)
			return "Today";
		else if (today_yes == 2)
			return "Yesterday";
	
		String Month = null;
		switch (month) {
		case 1:
			Month = "Jan";
			break;
		case 2:
			Month = "Feb";
			break;
		case 3:
			Month = "Mar";
			break;
		case 4:
			Month = "Apr";
			break;
		case 5:
			Month = "May";
			break;
		case 6:
			Month = "Jun";
			break;
		case 7:
			Month = "Jul";
			break;
		case 8:
			Month = "Aug";
			break;
		case 9:
			Month = "Sep";
			break;
		case 10:
			Month = "Oct";
			break;
		case 11:
			Month = "Nov";
			break;
		case 12:
			Month = "Dec";
			break;
		}
	
		String str = date + "-" + Month;
		return str;
	}
}
