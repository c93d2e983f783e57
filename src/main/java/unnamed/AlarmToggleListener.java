package unnamed;

import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Switches the profile whose id is the switch's tag on or off, stores it and reschedules the next
 * alarm.
 */
public class AlarmToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final BaseActivity activity;
	private final Switch toggle;

	public AlarmToggleListener(BaseActivity activity, Switch toggle) {
		this.activity = activity;
		this.toggle = toggle;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		for (AlarmProfile profile : AlarmProfile.loadProfiles(activity.prefs, true)) {
			if (toggle.getTag().equals(profile.getId())) {
				if (profile.isActive() == isChecked) return;
				profile.setActive(isChecked);
				AlarmProfile.updateProfile(activity.prefs, profile);
				activity.getApp().updateAlarm(AlarmProfile.getNextProfile(activity.prefs));
				return;
			}
		}
	}
}
