package com.solretia.trackmyphonesusingwhatsapp.notification;

/**
 * One entry of the command history: the command received, who sent it, what was done and the
 * reply sent, with the time and the phone's location then (0, 0 when none).
 */
public class DBData {
	public String command = null;
	public String contact = null;
	public String action = null;
	public String reply = null;
	public String time = null;
	public long timeInMS = 0;
	public double latitude = 0;
	public double longitude = 0;
}
