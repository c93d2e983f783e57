package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A plain colour picker: red, green and blue bars over a swatch of the colour they make.
 */
public class ColorPickerDialog {

	public interface OnColorPickedListener {
		void onColorPicked(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	private final SeekBar[] bars = new SeekBar[3];
	private final AlertDialog dialog;

	public ColorPickerDialog(Context context, int color, final OnColorPickedListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				swatch.setBackgroundColor(color());
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		};
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(color >> (16 - 8 * i) & 0xFF);
			bars[i].setOnSeekBarChangeListener(update);
			layout.addView(bars[i]);
		}
		swatch.setBackgroundColor(color());

		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onColorPicked(ColorPickerDialog.this, color());
				} else {
					listener.onCancel(ColorPickerDialog.this);
				}
			}
		};
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, buttons)
				.setNegativeButton(android.R.string.cancel, buttons)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(ColorPickerDialog.this);
					}
				}).create();
	}

	private int color() {
		return 0xFF000000 | bars[0].getProgress() << 16 | bars[1].getProgress() << 8 | bars[2].getProgress();
	}

	public void show() {
		dialog.show();
	}
}
