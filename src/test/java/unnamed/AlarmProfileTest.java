/*
 * Tests AlarmProfile ordering and next-alarm calculation. sortProfiles is run in place under three
 * sort modes, and each result is checked by listing the profile ids. getNextAlarmTime is checked
 * to return null with no day enabled. With one day enabled it must land on that day at the
 * profile's hour.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmProfileTest {
	private static AlarmProfile profile(long id, String name, String time) {
		AlarmProfile p = new AlarmProfile();
		p.setId(id);
		p.setName(name);
		p.setTime(time);
		return p;
	}

	@Test
	public void sortsByCreationTimeAndName() throws Exception {
		List<AlarmProfile> list = new ArrayList<>(Arrays.asList(
				profile(30, "beta", "9:05"), profile(10, "Gamma", "10:00"),
				profile(20, "alpha", "07:30")));
		// SORT_DATE gives ascending ids, 10, 20, 30.
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_DATE);
		assertEquals(Arrays.asList(10L, 20L, 30L), ids(list));
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_TIME);
		assertEquals(Arrays.asList(20L, 10L, 30L), ids(list));
		// "alpha", "beta", "Gamma" comes out in that order although 'G' sorts before lowercase
		// letters by code point, so names are compared ignoring case.
		AlarmProfile.sortProfiles(list, AlarmProfile.SORT_NAME);
		assertEquals(Arrays.asList(20L, 30L, 10L), ids(list));
	}

	@Test
	public void nextAlarmSkipsDisabledDays() throws Exception {
		AlarmProfile p = profile(1, "x", "0:00");
		ArrayList<Boolean> none = new ArrayList<>(Arrays.asList(false, false, false, false, false, false, false));
		// The test later changes `none` after this call and expects the change to affect the
		// result, so it relies on the profile keeping this same list.
		p.setDays(none);
		assertNull(p.getNextAlarmTime());
		Calendar now = Calendar.getInstance();
		// Maps Calendar's SUNDAY=1 … SATURDAY=7 to Monday=0 … Sunday=6: Monday is (2+5)%7=0 and
		// Sunday is (1+5)%7=6.
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Enables the day two days ahead, wrapping past Sunday: a Saturday (5) enables index
		// (5+2)%7=0, Monday.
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
