package unnamed;

import java.util.Comparator;

/**
 * Orders profiles by name, ignoring case.
 */
public class NameComparator implements Comparator<AlarmProfile> {
	@Override
	public int compare(AlarmProfile a, AlarmProfile b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
