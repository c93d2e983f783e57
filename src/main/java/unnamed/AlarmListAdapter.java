/*
 * Builds one list row per AlarmProfile. getView reuses or inflates an alarm_item row, then fills
 * the name, time and days through helpers that each reread the profile at that position. The time
 * follows the device's 12/24-hour setting. The switch shows whether the profile is active and
 * reports changes to an AlarmToggleListener tied to the host activity, so the adapter's Context
 * must be a BaseActivity.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.belsato.radioalarm.R;

import java.util.ArrayList;

public class AlarmListAdapter extends ArrayAdapter<AlarmProfile>{

    protected Context context;
    public ArrayList<AlarmProfile> alarms;
    public int selectedIndex = 0;

    public AlarmListAdapter(Context context, ArrayList<AlarmProfile> alarms) {
        super(context, R.layout.alarm_item, alarms);
        this.context = context;
        // The base adapter and getView both read the caller's list.
        this.alarms = alarms;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        BaseActivity base = (BaseActivity)this.context;

        AlarmProfile profile = alarms.get(position);

        View newView = v;
        if(newView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.alarm_item, parent, false);
        }

        // Row and switch are both tagged with the profile id, so either view identifies its alarm.
        newView.setTag(profile.getId());

        TextView name = newView.findViewById(R.id.alarmName);
        TextView time = newView.findViewById(R.id.time);
        TextView days = newView.findViewById(R.id.alarmDays2);

        bindName(position, name);
        bindTime(position, time);
        bindDays(position, days);

        Switch toggle = newView.findViewById(R.id.toggle);
        toggle.setTag(profile.getId());
        toggle.setChecked(profile.isActive());
        toggle.setOnCheckedChangeListener(new AlarmToggleListener(base, toggle));


        return newView;
    }

    /**
     * Index 0 to 6 mean Monday to Sunday, and all seven entries must be non-null because each is
     * unboxed for the comparison. Example: true at 0 and 2 only gives the Monday and Wednesday
     * names, each with a trailing space; all false gives an empty label.
     */
    private void bindDays(int position, TextView textView){
        ArrayList<Boolean> days = alarms.get(position).getDays();
        String text = "";
        if(days.get(0) == true){
            text += getContext().getString(R.string.weekday_monday)+" ";
        }

        if(days.get(1) == true){
            text += getContext().getString(R.string.weekday_tuesday)+" ";
        }

        if(days.get(2) == true){
            text += getContext().getString(R.string.weekday_wednesday)+" ";
        }

        if(days.get(3) == true){
            text += getContext().getString(R.string.weekday_thursday)+" ";
        }

        if(days.get(4) == true){
            text += getContext().getString(R.string.weekday_friday)+" ";
        }

        if(days.get(5) == true){
            text += getContext().getString(R.string.weekday_saturday)+" ";
        }

        if(days.get(6) == true){
            text += getContext().getString(R.string.weekday_sunday)+" ";
        }

        textView.setText(text);
    }

    /**
     * getTime must begin with a two-digit hour. In 12-hour mode "14:30" becomes "02:30 pm",
     * "00:15" becomes "12:15 am", and "12:05" becomes "12:05 pm".
     */
    private void bindTime(int position, TextView textView){
        String time = alarms.get(position).getTime();

        if(!DateFormat.is24HourFormat(context)) {
            // The hour is reparsed from the stored time, as it is again in the am/pm test below,
            // so that test sees the 24-hour value rather than the adjusted one.
            int hours = Integer.parseInt(alarms.get(position).getTime().substring(0, 2));
            if(hours > 12){
                hours -= 12;
            }
            if(hours == 0){
                hours = 12;
            }

            // Hours under 10 get a leading zero (9 becomes "09"), and everything after the first
            // two characters, such as ":30", is kept.
            time = hours < 10 ? "0"+String.valueOf(hours)+time.substring(2) : String.valueOf(hours)+time.substring(2);
            time += Integer.parseInt(alarms.get(position).getTime().substring(0, 2)) >= 12 ? " pm" : " am";
        }

        textView.setText(time);
    }

    private void bindName(int position, TextView textView){
        String name = alarms.get(position).getName();
        // A recycled row may have been hidden for a nameless alarm, so a name sets VISIBLE again;
        // GONE removes the empty label's space entirely.
        if(name != null && name.length() > 0) {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }
}
