package com.solretia.trackmyphonesusingwhatsapp.utility;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solretia.trackmyphonesusingwhatsapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class utils {

	/** The instant as local-time text in the given SimpleDateFormat pattern, e.g. "dd/MM/yyyy". */
	public static String getDate (long timeInMS, String pattern) {
		return new SimpleDateFormat (pattern).format (new Date (timeInMS));
	}

	/** Loads a banner request into the activity's adView, which the activity's layout holds. */
	public static void AddAdView (Activity activity) {
		AdView adView = activity.findViewById (R.id.adView);
		adView.loadAd (new AdRequest.Builder().build());
	}

	public static void ResumeAdView (Activity activity) {
		AdView adView = activity.findViewById (R.id.adView);
		adView.resume();
	}

	public static void PauseAdView (Activity activity) {
		AdView adView = activity.findViewById (R.id.adView);
		adView.pause();
	}

	public static void DestroyAdView (Activity activity) {
		AdView adView = activity.findViewById (R.id.adView);
		adView.destroy();
	}
}
