/*
 * Checks that opening a screen while the stored "AlarmActivityisRunning" flag is true starts
 * AlarmActivity, marked as a redirect and carrying the profile id from the stored JSON. It also
 * checks that nothing is started once the flag is false.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.belsato.radioalarm.activities.BuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	@Test
	public void aScreenOpenedWhileAnAlarmRingsLeadsBackToIt() {
		Context app = RuntimeEnvironment.getApplication();
		// The profile id is stored as the string "7" inside the JSON, yet the redirect intent must
		// carry it as the long 7.
		app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit()
				.putBoolean("AlarmActivityisRunning", true)
				.putString("AlarmActivityisRunningData", "{\"profile\":\"7\",\"action\":\"1\",\"alarmTime\":\"0\"}").commit();
		BuyActivity screen = Robolectric.setupActivity(BuyActivity.class);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.belsato.radioalarm.activities.AlarmActivity", next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isRedirected", false));
		assertEquals(7L, next.getLongExtra("profile", 0));

		// commit() writes synchronously, so the second screen sees the cleared flag when it
		// starts.
		app.getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE).edit()
				.putBoolean("AlarmActivityisRunning", false).commit();
		screen = Robolectric.setupActivity(BuyActivity.class);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
