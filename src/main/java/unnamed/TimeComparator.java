package unnamed;

import java.util.Comparator;

/**
 * Orders profiles by their time of day, "HH:mm".
 */
public class TimeComparator implements Comparator<AlarmProfile> {
	@Override
	public int compare(AlarmProfile a, AlarmProfile b) {
		return a.getTime().compareTo(b.getTime());
	}
}
