package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * AlarmActivity's snooze countdown: shows the time left in the view as mm:ss, once a second, and
 * ends at 00:00.
 */
public class SnoozeCountdown extends CountDownTimer {
	private final TextView view;

	public SnoozeCountdown(long millis, Context context, TextView view) {
		super(millis, 1000);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		show(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		show(0);
	}

	private void show(long millis) {
		long seconds = (millis + 999) / 1000;
		view.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
	}
}
