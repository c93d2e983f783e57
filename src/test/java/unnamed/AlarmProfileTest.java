package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmProfileTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
		// the loaded list is cached across tests: empty it through the app's own delete
		for (AlarmProfile p : new ArrayList<>(AlarmProfile.loadProfiles(prefs, true))) {
			AlarmProfile.deleteProfile(prefs, p.getId());
		}
	}

	private static AlarmProfile profile(long id, String name, String time, boolean active) throws Exception {
		AlarmProfile p = new AlarmProfile();
		p.setId(id);
		p.setName(name);
		p.setTime(time);
		p.setActive(active);
		p.setDays(new ArrayList<>(Arrays.asList(true, true, true, true, true, true, true)));
		p.setStream(new JSONObject().put("title", name).put("url", "http://radio.example/" + name));
		return p;
	}

	@Test
	public void saveUpdateDeleteAndNextAlarm() throws Exception {
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 5);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 65);
		String soonTime = soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE);
		String laterTime = later.get(Calendar.HOUR_OF_DAY) + ":" + later.get(Calendar.MINUTE);

		AlarmProfile.saveProfile(prefs, profile(1, "late", laterTime, true));
		AlarmProfile.saveProfile(prefs, profile(2, "soon", soonTime, true));
		assertEquals(2, AlarmProfile.loadProfiles(prefs, true).size());
		assertEquals(2, AlarmProfile.getNextProfile(prefs).getId());

		// switching the nearer one off moves the next alarm to the other
		AlarmProfile off = profile(2, "soon", soonTime, false);
		assertTrue(AlarmProfile.updateProfile(prefs, off));
		assertEquals(1, AlarmProfile.getNextProfile(prefs).getId());
		assertEquals("http://radio.example/soon",
				AlarmProfile.loadProfiles(prefs, true).get(1).getStream().getString("url"));

		AlarmProfile.deleteProfile(prefs, 1);
		assertNull(AlarmProfile.getNextProfile(prefs));
		assertEquals(1, AlarmProfile.loadProfiles(prefs, true).size());
	}

	@Test
	public void sortsByCreationTimeAndName() throws Exception {
		List<AlarmProfile> list = new ArrayList<>(Arrays.asList(
				profile(30, "beta", "9:05", true), profile(10, "Gamma", "10:00", true),
				profile(20, "alpha", "07:30", true)));
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_DATE);
		assertEquals(Arrays.asList(10L, 20L, 30L), ids(list));
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_TIME);
		assertEquals(Arrays.asList(20L, 10L, 30L), ids(list));
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_NAME);
		assertEquals(Arrays.asList(20L, 30L, 10L), ids(list));
	}

	@Test
	public void nextAlarmSkipsDisabledDays() throws Exception {
		AlarmProfile p = profile(1, "x", "0:00", true);
		ArrayList<Boolean> none = new ArrayList<>(Arrays.asList(false, false, false, false, false, false, false));
		p.setDays(none);
		assertNull(p.getNextAlarmTime());
		Calendar now = Calendar.getInstance();
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		none.set((today + 2) % 7, true);
		Calendar next = p.getNextAlarmTime();
		assertEquals((today + 2) % 7, (next.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		assertEquals(0, next.get(Calendar.HOUR_OF_DAY));
	}

	private static List<Long> ids(List<AlarmProfile> list) {
		List<Long> out = new ArrayList<>();
		for (AlarmProfile p : list) out.add(p.getId());
		return out;
	}
}
