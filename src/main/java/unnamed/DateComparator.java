package unnamed;

import java.util.Comparator;

/**
 * Orders profiles by creation: the id is the creation time.
 */
public class DateComparator implements Comparator<AlarmProfile> {
	@Override
	public int compare(AlarmProfile a, AlarmProfile b) {
		return Long.compare(a.getId(), b.getId());
	}
}
