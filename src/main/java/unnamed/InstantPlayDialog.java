/*
 * Builds the instant-play dialog. It shows the station last saved in preferences, lets the user
 * open SelectSoundActivity to pick another station and a volume, and offers a spinner of
 * stop-after choices. Play starts the player service on the saved stream's URL and volume, then
 * passes the stream, the chosen minutes and whether a stream was set to the listener. Cancel stops
 * playback and notifies the listener. The picked stream and volume are kept in the host's prefs
 * under instantplaystream and instantplayvolume, so the next dialog starts from them. The host
 * must be a BaseActivity and, for the buttons and the picker result, a PlayerActivity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.SelectSoundActivity;
import com.belsato.radioalarm.base.PlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPlayDialog extends DialogFragment {

    LayoutInflater inflater;
    View view;
    TextView titleView;
    Spinner spinner;

    /**
     * Request code handed to startActivityForResult when the station picker opens.
     */
    public static int REQUEST_SELECT_STREAM = 8;

    private InstantPlayListener listener;
    private JSONObject stream;
    private boolean hasStream = true;

    /**
     * The listener is kept only in this field, not in the fragment's arguments; onActivityResult
     * later replaces it with the host activity.
     */
    public static final InstantPlayDialog newInstance(InstantPlayListener listener){
        InstantPlayDialog instance = new InstantPlayDialog();
        instance.listener = listener;
         return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.instant_play_dialog, null);

        ((TextView)view.findViewById(R.id.headerTitle)).setText(getString(R.string.milisliv));
        titleView = view.findViewById(R.id.stationName);
        titleView.setText(getString(R.string.valj_radiokal));
        ((TextView)view.findViewById(R.id.stopAfterLabel)).setText(getString(R.string.stoppa_streamning_efter_tid_label));

        spinner = view.findViewById(R.id.timeSpinner);

        // A missing or unparsable saved stream leaves stream null, which sets hasStream false and
        // keeps the placeholder title.
        String streamobject = ((BaseActivity)getActivity()).prefs.getString("instantplaystream", null);
        if(streamobject != null) {
            try {
                stream = new JSONObject(streamobject);
                titleView.setText(stream.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hasStream = stream != null;

        TableRow selectSoundTab = view.findViewById(R.id.soundList);
        selectSoundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectSound();
            }
        });

        String[] selectionItems = new String[]{getString(R.string.genre_tabortoption), getString(R.string.opt_5min), getString(R.string.opt_10min), getString(R.string.opt_15min), getString(R.string.opt_20min), getString(R.string.opt_75min), getString(R.string.opt_60min)};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, selectionItems);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Position 4 is the default; getDurationMinutes turns it into 60 minutes.
        spinner.setSelection(4);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view)
                .setTitle(getString(R.string.sync_dialog_title))
                .setPositiveButton(getString(R.string.btn_play2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // With no saved stream, stream is null and this call throws. The catch
                            // logs it, and the listener is still told, with hasStream false.
                            float volume = ((PlayerActivity)getActivity()).prefs.getFloat("instantplayvolume", 0.5f);
                            ((PlayerActivity)getActivity()).getService().startPlayback(volume, false, false, stream.getString("url"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(listener != null) {
                            listener.onStreamSelected(stream, getDurationMinutes(), hasStream);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            ((PlayerActivity)getActivity()).getService().stopPlayback(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(listener != null) {
                            listener.onInstantPlayCancelled();
                        }
                    }
                });

        return builder.create();
    }

    private void openSelectSound(){
        Intent intent = new Intent(getActivity(), SelectSoundActivity.class);
        // The saved volume goes along as the volume extra, and a returned result carries a volume
        // extra back that is read in onActivityResult.
        intent.putExtra("volume", ((BaseActivity)getActivity()).prefs.getFloat("instantplayvolume", 0.5f));
        startActivityForResult(intent, REQUEST_SELECT_STREAM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            SharedPreferences.Editor editor = ((BaseActivity) getActivity()).prefs.edit();
            // When the picker returns no Intent, data is null: nothing is saved, but the listener
            // is restored and playback stopped all the same.
            if (data != null && data.getStringExtra("stream") != null) {
                try {
                    stream = new JSONObject(data.getStringExtra("stream"));
                    editor.putString("instantplaystream", stream.toString());
                    editor.putFloat("instantplayvolume", data.getFloatExtra("volume", 0.5f));
                    if (stream != null) {
                        titleView.setText(stream.getString("title"));
                        hasStream = true;
                    } else {
                        titleView.setText(getString(R.string.valj_radiokal));
                        hasStream = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data != null) {
                // Any returned Intent updates the saved volume, even one with no stream; a missing
                // extra stores 0.5.
                editor.putFloat("instantplayvolume", data.getFloatExtra("volume", 0.5f));
            }
            // commit writes synchronously, so the new values are saved before the listener is
            // reassigned and playback is stopped.
            editor.commit();

            // The host activity must implement InstantPlayListener. Otherwise the cast throws, the
            // outer catch logs it, and playback is not stopped.
            listener = (InstantPlayListener) getActivity();

            ((PlayerActivity)getActivity()).getService().stopPlayback(true);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // only dismiss while a fragment manager is attached
        if(getFragmentManager() != null) {
            super.dismiss();
        }
    }

    /**
     * Returns the spinner position times 15, except for positions 0, 5 and 6. Position 0 gives
     * 1200, positions 1 to 4 give 15, 30, 45 and 60, position 5 gives 90, and position 6 gives
     * 120.
     */
    private int getDurationMinutes(){
        int selected = spinner.getSelectedItemPosition();
        int dur = selected * 15;
        if(selected == 0){
            // Tidsgräns borttagen
            dur = 20*60;
        }
        if(selected == 5){
            dur = 90;
        }
        if(selected == 6){
            dur = 60*2;
        }
        return dur;
    }

    /**
     * The host activity must implement this as well; selectedTime is the value from
     * getDurationMinutes.
     */
    public interface InstantPlayListener{
        void onStreamSelected(JSONObject stream, int selectedTime, boolean hasStream);
        void onInstantPlayCancelled();
    }
}
