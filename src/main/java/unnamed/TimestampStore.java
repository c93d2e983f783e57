/*
 * Keeps named timestamps, in milliseconds, in SharedPreferences under "ts_" plus the name and
 * measures their age in seconds.
 */
package unnamed;

import android.content.SharedPreferences;

public class TimestampStore {
	private SharedPreferences prefs;
	
	public TimestampStore(SharedPreferences prefs){
		this.prefs = prefs;
	}
	
	public boolean hasTimestamp(String name){
		// A missing key reads as -1, so a stored value of -1 or lower also counts as absent.
		return prefs.getLong("ts_"+name, -1) > -1;
	}

	public void recordTimestamp(String name){
		prefs.edit().putLong("ts_"+name, System.currentTimeMillis()).commit();
	}
	
	public int secondsSince(String name){
		long last = 0;
		if(prefs.contains("ts_"+name)){
			last = prefs.getLong("ts_"+name, 0);
			return (int)((System.currentTimeMillis() - last) / 1000);
		}
		
		// -1 signals that no timestamp has been recorded.
		return -1;
	}
	
	public boolean isOlderThanDays(String name, int days){
		int age = secondsSince(name);
		// For days = 1, the limit is 86400, so an age of 90000 returns true; a missing timestamp
		// gives age -1, which never passes when days is 0 or more; days above 24855 overflow int.
		int limit = days * 24 * 60 * 60;
		
		return age - limit >= 0;
	}
}
