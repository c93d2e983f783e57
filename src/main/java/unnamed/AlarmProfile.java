/*
 * Keeps alarm profiles as one JSON array string under the "profiles" key of SharedPreferences and
 * works out when each should next ring. Save, update and delete each load the full list, change
 * it, serialize every profile again through toJson, commit the whole string, and then make that
 * list the static cache that later full loads return. fromJson reads each key on its own, so a
 * missing or malformed key leaves that field's default in place. getNextProfile rereads the active
 * profiles and asks each one for getNextAlarmTime to find the earliest.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmProfile {
	public static String SORT_DATE = "date";
	public static String SORT_TIME = "time";
	public static String SORT_NAME = "name";

	/**
	 * Cache of the full list. It is assigned only by saveProfile, updateProfile and deleteProfile,
	 * so until one of them runs, every full load rereads preferences.
	 */
	private static ArrayList<AlarmProfile> profiles;

	/**
	 * Key used by updateProfile and deleteProfile to find a profile. The constructor fills it with
	 * the creation time in milliseconds, and fromJson replaces that with the stored value.
	 */
	private long id = 0;

	private String name;
	private String time;
	private int timeRepeat = 5;
	/**
	 * Read by getNextAlarmTime with index Monday = 0 through Sunday = 6.
	 */
	private ArrayList<Boolean> days;
	private boolean increaseVolume;
	/**
	 * Held as JSON text. The getters parse a new JSONObject on every call, so editing a returned
	 * object does not change the profile.
	 */
	private String stream = null;
	private String stream2 = null;
	private boolean active = false;
	private int sound;
	private boolean vibration = false;
	private int autoFinish = 60;

	private int maxVolume;

	/*
	 * Constructor
	 */
	public AlarmProfile() {
		id = (new Date()).getTime();
	}

	/*
	 * Save profile to shared preferences
	 */
	public static Boolean saveProfile(SharedPreferences sharedPref,
			AlarmProfile profile) {

		// When the cache is set, this is the cached list itself, so the add below changes the
		// cache even before it is reassigned.
		ArrayList<AlarmProfile> profiles = loadProfiles(sharedPref, true);
		profiles.add(profile);

		JSONArray jsonArray = new JSONArray();
		for (AlarmProfile prf : profiles) {
			jsonArray.put(toJson(prf));
		}

		// commit writes synchronously, but its result is ignored, so this method returns true
		// either way.
		sharedPref.edit().putString("profiles", jsonArray.toString()).commit();

		AlarmProfile.profiles = profiles;

		return true;
	}

	/*
	 * AlarmProfile from JSONObject
	 */
	public static AlarmProfile fromJson(JSONObject json) {
		// Starting from a new profile means any key that fails to read keeps its default, e.g.
		// timeRepeat 5, autoFinish 60, active false, and an id equal to the current time.
		AlarmProfile profile = new AlarmProfile();
		try {
			profile.setId(json.getLong("id"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			profile.setName(json.getString("name"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			profile.setTime(json.getString("time"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			profile.setTimeRepeat(json.getInt("timerepeat"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ArrayList<Boolean> days = new ArrayList<Boolean>();
		try {
			// Reverses toJson's List.toString form: "[true, false]" loses its brackets and is
			// split at commas, and each trimmed part goes through Boolean.valueOf, so anything but
			// "true" in any case becomes false. When the key is missing, days stays null.
			String[] ds = json.getString("days").replace("[", "").replace("]", "").split(",");
			for(String d : ds){
				days.add(Boolean.valueOf(d.trim()));
			}
			profile.setDays(days);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			profile.setSound(json.getInt("sound"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// toJson hands a null stream to JSONObject.put, which removes the key, so a missing
			// key here is an expected case and the stream stays null.
			profile.setStream(json.getJSONObject("stream"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			profile.setStream2(json.getJSONObject("stream2"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			profile.setMaxVolume(json.getInt("maxvolume"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			profile.setIncreaseVolume(json.getBoolean("increaseVolume"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			profile.setActive(json.getBoolean("active"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			profile.setVibration(json.getBoolean("vibration"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			profile.setAutoFinish(json.getInt("autofinish"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profile;
	}

	public static JSONObject toJson(AlarmProfile profile) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", profile.getId());
			obj.put("name", profile.getName());
			obj.put("time", profile.getTime());
			obj.put("timerepeat", profile.getTimeRepeat());
			// Stored as the list's text form rather than a JSON array, which the days parsing in
			// fromJson turns back into flags.
			obj.put("days", profile.getDays().toString());
			obj.put("sound", profile.getSound());
			obj.put("stream", profile.getStream());
			obj.put("stream2", profile.getStream2());
			obj.put("maxvolume", profile.getMaxVolume());
			obj.put("increaseVolume", profile.isIncreaseVolume());
			obj.put("active", profile.isActive());
			obj.put("vibration", profile.isVibration());
			obj.put("autofinish", profile.getAutoFinish());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/*
	 * Load profiles
	 */
	public static ArrayList<AlarmProfile> loadProfiles(
			SharedPreferences sharedPref, boolean all) {

		// Once a cached list exists, the full list is returned as is, without reading preferences
		// again; the active ones are always read and filtered anew.
		if (profiles != null && all) {
			return profiles;
		}

		ArrayList<AlarmProfile> alarmProfiles = new ArrayList<AlarmProfile>();

		try {
			// An absent key yields an empty array string, so nothing stored gives an empty list. A
			// parse error keeps whatever profiles were read before it.
			JSONArray jarray = new JSONArray(sharedPref.getString("profiles",
					new JSONArray().toString()));

			for (int i = 0; i < jarray.length(); i++) {
				alarmProfiles.add(fromJson(jarray.getJSONObject(i)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!all) {
			Iterator<AlarmProfile> iter = alarmProfiles.iterator();
			while (iter.hasNext()) {
				AlarmProfile prf = iter.next();
				if (!prf.isActive()) {
					iter.remove();
				}
			}
		}

		return alarmProfiles;
	}

	/*
	 * Sort profiles
	 */
	public static void sortProfiles(List<AlarmProfile> profiles, String sort) {
		// Any value other than SORT_DATE or SORT_TIME sorts by name.
		if (sort.equals(AlarmProfile.SORT_DATE)) {
			Collections.sort(profiles, new DateComparator());
		} else if (sort.equals(AlarmProfile.SORT_TIME)) {
			Collections.sort(profiles, new TimeComparator());
		} else {
			Collections.sort(profiles, new NameComparator());
		}
	}

	/*
	 * This method works like saveProfile but rewrites the item while saving
	 */
	public static Boolean updateProfile(SharedPreferences sharedPref,
			AlarmProfile profile) {

		ArrayList<AlarmProfile> profiles = loadProfiles(sharedPref, true);

		Boolean success = false;

		// Only the first profile with a matching id is replaced. With no match nothing is written
		// and false is returned, though the cache is still set to the loaded list.
		for (int i = 0; i < profiles.size(); i++) {
			if (profiles.get(i).getId() == profile.getId()) {
				profiles.set(i, profile);

				JSONArray jsonArray = new JSONArray();
				for (AlarmProfile prf : profiles) {
					jsonArray.put(toJson(prf));
				}

				sharedPref.edit()
						.putString("profiles", jsonArray.toString()).commit();

				success = true;
				break;
			}
		}

		AlarmProfile.profiles = profiles;

		return success;
	}

	/*
	 * Delete profile
	 */
	public static Boolean deleteProfile(SharedPreferences sharedPref, long id) {

		ArrayList<AlarmProfile> profiles = loadProfiles(sharedPref, true);
		// The list is written back in this sorted order, so after a delete the stored profiles
		// follow TimeComparator. An id that is not found still rewrites the list and returns true.
		Collections.sort(profiles, new TimeComparator());

		for (int i = 0; i < profiles.size(); i++) {
			if (profiles.get(i).getId() == id) {
				profiles.remove(i);
				break;
			}
		}

		JSONArray jsonArray = new JSONArray();
		for (AlarmProfile prf : profiles) {
			jsonArray.put(toJson(prf));
		}

		sharedPref.edit().putString("profiles", jsonArray.toString()).commit();

		AlarmProfile.profiles = profiles;

		return true;
	}

	/*
	 * Get the active profile with the next alarm time
	 */
	public static AlarmProfile getNextProfile(SharedPreferences sharedPref) {

		ArrayList<AlarmProfile> profiles = loadProfiles(sharedPref, false);
		Calendar next = null;
		AlarmProfile prfNext = null;

		for (AlarmProfile prf : profiles) {
			if (prf.isActive()) {
				Calendar nextAlarm = prf.getNextAlarmTime();
				if (nextAlarm != null
						&& (next == null || next.compareTo(nextAlarm) >= 0)) {
					next = nextAlarm;
					prfNext = prf;
				}
			}
		}

		return prfNext;
	}

	/*
	 * Getters / setters
	 */
	public long getId() {
		return this.id;
	}

	protected void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<Boolean> getDays() {
		return days;
	}

	public void setDays(ArrayList<Boolean> days) {
		this.days = days;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getTimeRepeat() {
		return timeRepeat;
	}

	public void setTimeRepeat(int timeRepeat) {
		this.timeRepeat = timeRepeat;
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	public boolean isIncreaseVolume() {
		return increaseVolume;
	}

	public void setIncreaseVolume(boolean increaseVolume) {
		this.increaseVolume = increaseVolume;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public JSONObject getStream() {
		if (stream != null) {
			try {
				return new JSONObject(stream);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setStream2(JSONObject stream) {
		if (stream != null) {
			this.stream2 = stream.toString();
		}
	}

	public JSONObject getStream2() {
		if (stream2 != null) {
			try {
				return new JSONObject(stream2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setStream(JSONObject stream) {
		if (stream != null) {
			this.stream = stream.toString();
		}
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	/*
	 * Next alarm time on an enabled day, at least 30 seconds from now;
	 * null if there is none within the next week
	 */
	public GregorianCalendar getNextAlarmTime() {
		GregorianCalendar nextAlarm = new GregorianCalendar();
		GregorianCalendar alarmTime = new GregorianCalendar();

		// The earliest accepted moment is now plus 30 seconds. Example: for time "07:30" checked
		// on Monday at 07:29:45 the limit is 07:30:15, so Monday 07:30:00 is not after it and
		// Tuesday is tried next.
		nextAlarm.add(Calendar.SECOND, 30);

		// time must be "hours:minutes" with numeric parts and 24-hour hours. Without a colon the
		// index 1 read throws, and non-digits make parseInt throw.
		String[] timeArray = time.split(":");
		alarmTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]));
		alarmTime.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
		alarmTime.set(Calendar.SECOND, 0);

		// Eight passes cover today and the same weekday one week later, so a profile enabled only
		// on today's weekday whose time has already passed still finds next week's alarm.
		for (int i = 0; i <= 7; i++) {
			int dayOfWeek = alarmTime.get(Calendar.DAY_OF_WEEK);
			int day = 0;
			// days list starts with Monday
			switch (dayOfWeek) {
			case Calendar.MONDAY:
				day = 0;
				break;
			case Calendar.TUESDAY:
				day = 1;
				break;
			case Calendar.WEDNESDAY:
				day = 2;
				break;
			case Calendar.THURSDAY:
				day = 3;
				break;
			case Calendar.FRIDAY:
				day = 4;
				break;
			case Calendar.SATURDAY:
				day = 5;
				break;
			case Calendar.SUNDAY:
				day = 6;
				break;
			}

			if (days.get(day) && alarmTime.compareTo(nextAlarm) > 0) {
				return alarmTime;
			}
			alarmTime.add(Calendar.DATE, 1);
		}

		return null;
	}

	/*
	 * Set auto finish
	 */
	public void setAutoFinish(int minutes) {
		this.autoFinish = minutes;
	}

	public int getAutoFinish() {
		return this.autoFinish;
	}
}
