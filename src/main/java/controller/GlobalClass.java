package controller;

import android.app.Application;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The application. Holds the device language and time zone that the requests send as locale= and
 * zone=.
 */
public class GlobalClass extends Application {

	public static String sDefSystemLanguage;
	public static String timezone;

	@Override
	public void onCreate() {
		super.onCreate();
		sDefSystemLanguage = Locale.getDefault().getLanguage();
		timezone = TimeZone.getDefault().getID();
	}
}
