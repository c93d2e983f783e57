package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows the current time in a text view, and AM/PM in a second one for the 12 hour format. Once
 * started it refreshes at every minute change until stopped.
 */
public class ClockDisplay {
	public static final int FORMAT_24H = 0;
	public static final int FORMAT_12H = 1;
	public static final int DEFAULT_MODE = FORMAT_24H;

	private final TextView time;
	private final TextView period;
	private final int format;
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		public void run() {
			update();
		}
	};

	public ClockDisplay(Context context, TextView time, TextView period, int format) {
		this.time = time;
		this.period = period;
		this.format = format;
	}

	public void start() {
		handler.removeCallbacks(tick);
		update();
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	public boolean isAm() {
		return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
	}

	/** True in the afternoon (PM). */
	public boolean isPm() {
		return !isAm();
	}

	private void update() {
		Calendar now = Calendar.getInstance();
		time.setText(new SimpleDateFormat(format == FORMAT_12H ? "hh:mm" : "HH:mm").format(now.getTime()));
		period.setText(format == FORMAT_12H ? (isAm() ? "AM" : "PM") : "");
		handler.postDelayed(tick, 60000 - now.get(Calendar.SECOND) * 1000 - now.get(Calendar.MILLISECOND));
	}
}
