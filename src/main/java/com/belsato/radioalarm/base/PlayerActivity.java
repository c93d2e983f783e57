/*
 * Base screen for playback: it binds to PlayerService, also starting it first below API 26, and
 * registers itself as the service's playback listener. Once connected, volume keys, dialog
 * cancellation and playback errors are routed through getService(), which throws until
 * onServiceConnected has run. Errors go to a dialog-based handler, and volume changes show a
 * toast; the feedbackEnabled flag gates both. The binding is released in onDestroy except during a
 * configuration change.
 */
package com.belsato.radioalarm.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belsato.radioalarm.services.PlayerService;

import org.json.JSONObject;

import unnamed.AlarmLog;
import unnamed.BaseActivity;
import unnamed.DialogPlaybackErrorHandler;
import unnamed.PlaybackErrorHandler;
import unnamed.SilentPlaybackErrorHandler;

public abstract class PlayerActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, ServiceConnection, PlayerService.PlaybackListener {
	/**
	 * Passed to the error handler only when non-null; the message string given to onPlaybackError
	 * is never forwarded.
	 */
	public JSONObject errorPayload;
	private boolean bound;


	private Toast volumeToast;
    private PlayerService playerService;
	/**
	 * Silent default until onCreate swaps in the dialog handler, so errors before that produce no
	 * feedback.
	 */
	protected PlaybackErrorHandler errorHandler = new SilentPlaybackErrorHandler();
	/**
	 * Gates both the volume toast and the error handler, but not the volume change itself.
	 */
	protected boolean feedbackEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		errorHandler = new DialogPlaybackErrorHandler(this,this);
        Intent intent = new Intent(getApplicationContext(), PlayerService.class);

        // Below API 26 the service is started as well as bound, so it keeps running after this
        // activity unbinds; from 26 on it is only bound.
        if (Build.VERSION.SDK_INT < 26) {
            startService(intent);
        }

		// BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously,
		// so getService() throws until then.
		bindService(intent,this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			// If not yet bound, getService() throws and the cancel is only logged to the stack
			// trace.
			getService().stopPlayback(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ~ Handlers ================================================= //

	@Override
	public void onDestroy() {
		AlarmLog.log(this, this.getClass().getName() + ": onStop()");

		super.onDestroy();
		if (isBound()) {
			AlarmLog.log(this, this.getClass().getName() + ": onStop() unbind service");
			// During a configuration change the binding is left in place and bound stays true.
			if (!isChangingConfigurations()) {
				unbindService(this);
				setBound(false);
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AlarmLog.log(this, this.getClass().getName() + ": onServiceConnected()");
		// The cast only works for the service's local binder, i.e. a same-process binding.
		playerService = ((PlayerService.LocalBinder) service).getService();
		// Replaces any earlier listener, so only the most recently connected screen receives
		// playback callbacks.
		playerService.setListener(this);
		bound = true;
	}

	/** A picker in front took the service's listener: back in front, the screen connects again. */
	@Override
	protected void onResume() {
		super.onResume();
		if (bound) {
			// Relies on playerService being set whenever bound is true, and reruns the connect
			// path to reclaim the listener.
			onServiceConnected(new ComponentName(this, PlayerService.class), playerService.onBind(null));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AlarmLog.log(this, this.getClass().getName() + ": onServiceDisconnected()");
		// The cached playerService is kept, but getService() now throws.
		bound = false;
	}

	public void setBound(boolean b) {
		AlarmLog.log(this, this.getClass().getName() + ": setBound() + " + b);
		bound = b;
	}

	public boolean isBound() {
		return bound;
	}

	public PlayerService getService() throws Exception {
		AlarmLog.log(this, this.getClass().getName() + ": getService()");
		if (!bound) {
			throw new Exception();
		}
		return playerService;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AlarmLog.log(this, this.getClass().getName() + ": onNewIntent()");
		// Only the "resume" flag is copied into the current intent; other extras of the new intent
		// are dropped.
		if (intent != null && intent.hasExtra("resume")) {
			AlarmLog.log(this, this.getClass().getName() + ": onNewIntent() resume");
			getIntent().putExtra("resume",
					intent.getExtras().getBoolean("resume"));
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onPlaybackError(String message) {
		// The message is only printed; the user sees the handler's output for errorPayload.
		System.out.println("radioPlayerStoppedWithError " + message);

		if (feedbackEnabled) {
			if (errorPayload != null) {
				errorHandler.handleError(errorPayload);
			}
		}
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onPlaying() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys are always consumed, even at the limits or when unbound, so the system
		// volume control never sees them.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			AudioManager audio = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
					&& (audio.getStreamVolume(AudioManager.STREAM_MUSIC) < audio
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) {
				// Example: stream at 7 of 15 gives (7+1)/15 = 0.533, shown as "volume: 53%"; the
				// float cast keeps the division from truncating to 0.
				float vol = (float) (audio
						.getStreamVolume(AudioManager.STREAM_MUSIC) + 1)
						/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				try {
					getService().setVolume(vol, true);
					if (feedbackEnabled) {
						// Cancelling the previous toast keeps rapid presses from queueing a chain
						// of toasts.
						if (volumeToast != null) {
							volumeToast.cancel();
						}
						volumeToast = Toast.makeText(this,
								"volume: " + (int) (vol * 100) + "%",
								Toast.LENGTH_SHORT);
						volumeToast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
					&& (audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)) {
				// Example: 7 of 15 gives 6/15 = 0.4, shown as "volume: 40%"; at 0 the key does
				// nothing.
				float vol = (float) (audio
						.getStreamVolume(AudioManager.STREAM_MUSIC) - 1)
						/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				try {
					getService().setVolume(vol, true);
					if (feedbackEnabled) {
						if (volumeToast != null) {
							volumeToast.cancel();
						}
						volumeToast = Toast.makeText(this,
								"volume: " + (int) (vol * 100) + "%",
								Toast.LENGTH_SHORT);
						volumeToast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
