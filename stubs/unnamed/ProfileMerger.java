package unnamed;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the ad SDK's record merge: extract takes the fields set in one AppInfo, merge
 * writes them over another's.
 */
final class ProfileMerger {
    static Map<Field, Object> extract(AppInfo from) throws MergeException {
        Map<Field, Object> set = new HashMap<>();
        try {
            for (Field field : AppInfo.class.getFields()) {
                if (field.get(from) != null) {
                    set.put(field, field.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new MergeException(e);
        }
        return set;
    }

    static void merge(AppInfo into, Map<Field, Object> set) throws MergeException {
        try {
            for (Map.Entry<Field, Object> entry : set.entrySet()) {
                entry.getKey().set(into, entry.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new MergeException(e);
        }
    }
}
