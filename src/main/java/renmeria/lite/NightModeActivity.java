/*
 * Runs the night mode screen, where the user picks a start and a stop time, switches the schedule
 * on or off, and chooses which of seven device actions it should run. Switching on parses the
 * saved start time and sets a daily repeating wake-up alarm that broadcasts to
 * OnetimeAlarmReceiver; switching off cancels an equal PendingIntent. All state is shared through
 * the default SharedPreferences: start_time, stop_time, ngt_mode_status, the comma-separated
 * ticked positions under "nightmode", and the chosen levels under bright, anim, time and volume.
 * arr_pos holds the ticked positions in memory: onResume fills it, the list's checkboxes edit it,
 * and the dialog's Ok button writes it back.
 */
package renmeria.lite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class NightModeActivity extends Activity implements OnClickListener{
	/**
	 * hour and min start at the current time and then keep the last picked time; they seed the
	 * time picker when onCreateDialog builds it.
	 */
	int pos=-1,hour,min;
	TextView tv_title,tv_start,tv_starttime,tv_stoptime,tv_institle,tv_instruction;
	Button off,on,btn_profile;
	SharedPreferences pref;
	Editor edit;
	AlarmManager alarmManager;
	Calendar c;
	imageadapter adapter;
	String set_time,align_min;
	/**
	 * Each entry is a row index from "0" to "6", stored as a string; the receiver maps the same
	 * strings to its actions.
	 */
	ArrayList<String> arr_pos= new ArrayList<String>();
	/**
	 * Row order matters, because positions are saved and read back by index, not by label.
	 */
	String[] list_items={"Turn OFF WIFI","Turn OFF BLUETOOTH","Turn OFF AUTOSCREEN","Screen Brightness","Animation","Screen Timeout","Volume Setting"};
	Typeface tf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nightmodelayout);
		tv_title=(TextView)findViewById(R.id.tv_ngt);
		tv_start=(TextView)findViewById(R.id.start_time);
		tv_starttime=(TextView)findViewById(R.id.start_ngttime);
		tv_stoptime=(TextView)findViewById(R.id.stop_ngttime);
		tv_institle=(TextView)findViewById(R.id.instruction);
		tv_instruction=(TextView)findViewById(R.id.ngtmode_instruction);
		on=(Button)findViewById(R.id.on);
		off=(Button)findViewById(R.id.off);
		btn_profile=(Button)findViewById(R.id.ngtmode_profile);
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		tv_title.setTypeface(tf,Typeface.BOLD);
		tv_start.setTypeface(tf,Typeface.BOLD);
		tv_starttime.setTypeface(tf,Typeface.BOLD);
		tv_stoptime.setTypeface(tf,Typeface.BOLD);
		tv_institle.setTypeface(tf,Typeface.BOLD);
		tv_instruction.setTypeface(tf,Typeface.BOLD);
		
		pref=PreferenceManager.getDefaultSharedPreferences(this);
		// One editor serves the whole screen, and every change is committed at once.
		edit=pref.edit();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		on.setOnClickListener(this);
		off.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_stoptime.setOnClickListener(this);
		btn_profile.setOnClickListener(this);
		c=Calendar.getInstance();
		hour=c.get(Calendar.HOUR_OF_DAY);
		min=c.get(Calendar.MINUTE);
	}
	public void onResume()
	{
		super.onResume();
		// Null means no time was picked yet; the default is only displayed, not written, and the
		// off handler falls back to the same "23:00".
		String start_value=pref.getString("start_time",null);
		String stop_value=pref.getString("stop_time",null);
		if(start_value==null)
		{
			tv_starttime.setText("23:00");		
		}
		else
		{
			tv_starttime.setText(start_value);
		
		}
		if(stop_value==null)
		{
			tv_stoptime.setText("8:00");			
		}
		else
		{
			tv_stoptime.setText(stop_value);
		}
		
		// Only one of the two buttons is shown at a time, and the visible one acts as the toggle:
		// "on" is visible while the schedule runs.
		String ngt_status=pref.getString("ngt_mode_status","OFF");
		if(ngt_status.equals("ON"))
		{
			on.setVisibility(View.VISIBLE);
			off.setVisibility(View.GONE);
		}
		else 
		{
			off.setVisibility(View.VISIBLE);
			on.setVisibility(View.GONE);
		}	
		// The saved positions are loaded into an empty list, so a second resume adds no duplicates.
		arr_pos.clear();
		String retval=pref.getString("nightmode",null);
		if(retval!=null)
		{
			// Example: "0,3,6" becomes the entries "0", "3" and "6".
			String[] split=retval.split(",");
			for(int j=0;j<split.length;j++)
			{
				arr_pos.add(split[j]);
			}					
		}	
	}
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.off: 
			// The visibility check makes a click on the hidden button do nothing.
			if(off.getVisibility()==View.VISIBLE)
			{
				String value=pref.getString("start_time","23:00");
				// Expects "H:MM" as the time listener writes it; for "23:05" indexOf(":") is 2,
				// giving hour 23 and min 5.
				int hour=Integer.parseInt(value.substring(0,value.indexOf(":")));
				int min=Integer.parseInt(value.substring(value.indexOf(":")+1,value.length()));
				// If the start time is already past today, the first alarm is tomorrow's, then it
				// repeats every 24 hours.
				c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY,hour);
			    c.set(Calendar.MINUTE, min);
			    c.set(Calendar.SECOND,0);
			    if(c.getTimeInMillis()<System.currentTimeMillis()) c.add(Calendar.DATE,1);
			    Log.i("calendar", c.getTime().toString());
			    Intent i1 = new Intent(this, OnetimeAlarmReceiver.class);
				// Request code 0 with the same receiver intent is what lets the "on" branch build
				// an equal PendingIntent and cancel this alarm.
				PendingIntent pi = PendingIntent.getBroadcast(this,0,i1,PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP fires even while the device sleeps, and INTERVAL_DAY repeats it every
				// 24 hours from the first trigger.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pi);
				// After enabling, the action list opens so the user can confirm which actions to
				// run.
				alertmess();
				off.setVisibility(View.GONE);
				on.setVisibility(View.VISIBLE);
				edit.putString("ngt_mode_status","ON");
				edit.commit();
			}
			break;
		// Cancelling needs an intent that matches the one scheduled, so the receiver class and
		// request code 0 must stay in step with the "off" branch.
		case R.id.on:if(on.getVisibility()==View.VISIBLE)
			{
				Intent i= new Intent(this, OnetimeAlarmReceiver.class);
				PendingIntent pi= PendingIntent.getBroadcast(this,0,i,PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pi);
				off.setVisibility(View.VISIBLE);
				on.setVisibility(View.GONE);
				edit.putString("ngt_mode_status","OFF");
				edit.commit();
			}			
			break;
			
		case R.id.start_ngttime:
			// set_time is read only when the user confirms a time, so assigning it after
			// showDialog still takes effect.
			showDialog(999);
			set_time="start";
			break;
		case R.id.stop_ngttime:
			showDialog(999);
			set_time="stop";
			break;
		case R.id.ngtmode_profile:alertmess();
		btn_profile.setBackgroundResource(R.drawable.background3);
			break;	
		}		
	}
		/**
		 * Only id 999 produces a dialog; any other id returns null.
		 */
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			switch(id)
			{
			case 999:
				dialog=new TimePickerDialog(this,
						timePickerListener, hour, min,true);
			break;
			}
			return dialog;
		}
		OnTimeSetListener timePickerListener = new OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int selectedHour,
					int selectedMinute) {
					hour = selectedHour;
					min = selectedMinute;
				// The status decides below whether a new start time must also reschedule the
				// running alarm.
				String ngt_status=pref.getString("ngt_mode_status","OFF");
				if(set_time.equals("start"))
				{
					// Minutes get zero-padded and hours do not: 21 and 7 give "21:07", while 8 and
					// 30 give "8:30".
					String m=""+min;
					if(m.length()==1)
					{
						tv_starttime.setText(hour+":0"+min);
					}
					else{
					tv_starttime.setText(hour+":"+min);
					}
					edit.putString("start_time",tv_starttime.getText().toString());
					edit.commit();
					// Scheduling the same PendingIntent again replaces the running alarm, so the
					// new start time takes effect without a cancel.
					if(ngt_status.equals("ON"))
					{
						c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY,hour);
					    c.set(Calendar.MINUTE, min);
					    c.set(Calendar.SECOND,0);
					    if(c.getTimeInMillis()<System.currentTimeMillis()) c.add(Calendar.DATE,1);
					    Log.i("calendar", c.getTime().toString());
					    
						Intent i1 = new Intent(NightModeActivity.this, OnetimeAlarmReceiver.class);
						PendingIntent pi = PendingIntent.getBroadcast(NightModeActivity.this,0,i1,PendingIntent.FLAG_UPDATE_CURRENT);
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pi);
					}
				}
				else
				{
					String m=""+min;
					if(m.length()==1)
					{
						tv_stoptime.setText(hour+":0"+min);
						
					}
					else{
						tv_stoptime.setText(hour+":"+min);	
					}
					edit.putString("stop_time",tv_stoptime.getText().toString());
					edit.commit();
				}			
			}
		};
		/**
		 * The dialog can't be cancelled, so it closes only through Ok; checkbox changes stay in
		 * arr_pos until Ok saves them, while level taps are saved at once.
		 */
		public void alertmess()
		{
			// The field keeps this adapter so the checkbox listeners can refresh the list through
			// it.
			adapter=new imageadapter();
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			View v=getLayoutInflater().inflate(R.layout.customalert,null);
			alert.setView(v);
			alert.setCancelable(false);
			TextView tv=(TextView)v.findViewById(R.id.ngtmode_setting);
			ListView lv=(ListView)v.findViewById(R.id.ngtmode_list);
			lv.setAdapter(adapter);
			tv.setTypeface(tf,Typeface.BOLD);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				// Saved once after the loop: with nothing ticked value stays null, which clears
				// "nightmode".
				public void onClick(DialogInterface dialog, int which) {
					// store the selected positions as a comma separated list
					String value = null;
					// Example: entries "0" and "3" join to "0,3".
					for(int i=0;i<arr_pos.size();i++){
						if(i==0)
						{
							value=arr_pos.get(i);
						}
						else {
							value=value+","+arr_pos.get(i);
						}								
					}							
					edit.putString("nightmode",value);			
					edit.commit();						
				}
			});	
			alert.create().show();			
		}
		/**
		 * Feeds the seven rows of list_items; getItem and getItemId both return the position
		 * itself.
		 */
		public class imageadapter extends BaseAdapter{
			public int getCount() {
				return list_items.length;
			}

			public Object getItem(int position) {
				return position;
			}
			
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, so each row is rebuilt from arr_pos and the
				// preferences every time.
				View v=getLayoutInflater().inflate(R.layout.customalertlist, null);	
				final TextView tv=(TextView) v.findViewById(R.id.category);
				final TextView tv1=(TextView) v.findViewById(R.id.text1);
				final TextView tv2=(TextView) v.findViewById(R.id.text2);
				final TextView tv3=(TextView) v.findViewById(R.id.text3);
				CheckBox cb=(CheckBox) v.findViewById(R.id.alert_cb);
				// A row whose position is in arr_pos shows as ticked.
				if(arr_pos.contains(""+position))
				{
					cb.setChecked(true);
				}
				cb.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Log.i("arr_pos",""+arr_pos);
						// Each click toggles this position: it is removed if present and appended
						// if not, so the saved order follows click order, and the refresh redraws
						// the ticks.
						if(arr_pos.contains(""+position))
						{
							arr_pos.remove(arr_pos.indexOf(""+position));
							adapter.notifyDataSetChanged();
						}
						else{
							arr_pos.add(""+position);
							adapter.notifyDataSetChanged();
						}										
					}
				});
				 // Rows 0 to 2 are plain on/off actions with no levels, so their three option
				 // labels are hidden while still taking space.
				 if(position==0 || position==1 || position==2)
				{
					tv1.setVisibility(View.INVISIBLE);
					tv2.setVisibility(View.INVISIBLE);
					tv3.setVisibility(View.INVISIBLE);
				}
				else
				{
					if(position==3)
					{
						tv1.setText("Low");
						tv2.setText("Medium");
						tv3.setText("High");
						// The saved level is highlighted; with none saved the first option is, and
						// any saved value other than the first two highlights the third.
						String value=pref.getString("bright",null);
						if(value!=null){
							if(value.equals("Low"))
							{
								tv1.setTextColor(Color.rgb(255,165,59));
							}	
							else if(value.equals("Medium"))
							{
								tv2.setTextColor(Color.rgb(255,165,59));
							}
							else {
								tv3.setTextColor(Color.rgb(255,165,59));
							}
						}
						else{
							tv1.setTextColor(Color.rgb(255,165,59));
						}
					}
					else if(position==4)
					{
						tv1.setText("None");
						tv2.setText("Some");
						tv3.setText("All");
						String value=pref.getString("anim",null);
						if(value!=null){
							if(value.equals("None"))
							{
								tv1.setTextColor(Color.rgb(255,165,59));
							}	
							else if(value.equals("Some"))
							{
								tv2.setTextColor(Color.rgb(255,165,59));
							}
							else {
								tv3.setTextColor(Color.rgb(255,165,59));
							}
						}
						else{
							tv1.setTextColor(Color.rgb(255,165,59));
						}
					}
					else if(position==5)
					{
						tv1.setText("1Min");
						tv2.setText("2Min");
						tv3.setText("10Min");
						String value=pref.getString("time",null);
						if(value!=null){
							if(value.equals("1Min"))
							{
								tv1.setTextColor(Color.rgb(255,165,59));
							}	
							else if(value.equals("2Min"))
							{
								tv2.setTextColor(Color.rgb(255,165,59));
							}
							else {
								tv3.setTextColor(Color.rgb(255,165,59));
							}
						}
						else{
							tv1.setTextColor(Color.rgb(255,165,59));
						}
					}
					else
					{
						tv1.setText("Vibrate");
						tv2.setText("Silent");
						tv3.setText("Ringing");
						String value=pref.getString("volume",null);
						if(value!=null){
							if(value.equals("Vibrate"))
							{
								tv1.setTextColor(Color.rgb(255,165,59));
							}	
							else if(value.equals("Silent"))
							{
								tv2.setTextColor(Color.rgb(255,165,59));
							}
							else {
								tv3.setTextColor(Color.rgb(255,165,59));
							}
						}
						else{
							tv1.setTextColor(Color.rgb(255,165,59));
						}
					}		
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
				}
				
				tv.setTypeface(tf,Typeface.BOLD);
				tv1.setTypeface(tf,Typeface.BOLD);
				tv2.setTypeface(tf,Typeface.BOLD);
				tv3.setTypeface(tf,Typeface.BOLD);
				tv.setText(list_items[position]);
				// A tap highlights this option, turns the other two white and saves its label
				// under the key for this row; the receiver compares against these same label
				// strings.
				tv1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						tv1.setTextColor(Color.rgb(255,165,59));
						tv2.setTextColor(Color.WHITE);
						tv3.setTextColor(Color.WHITE);	
						if(position==3)
						{
							edit.putString("bright",tv1.getText().toString());
							edit.commit();
						}
						else if(position==4)
						{
							edit.putString("anim",tv1.getText().toString());
							edit.commit();
						}
						else if(position==5)
						{
							edit.putString("time",tv1.getText().toString());
							edit.commit();
						}
						else
						{
							edit.putString("volume",tv1.getText().toString());
							edit.commit();
						}
					}
				});
				// Same as the first option's handler, but it saves the second label.
				tv2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
				tv2.setTextColor(Color.rgb(255,165,59));
				tv1.setTextColor(Color.WHITE);
				tv3.setTextColor(Color.WHITE);
				if(position==3)
				{
					edit.putString("bright",tv2.getText().toString());
					edit.commit();
				}
				else if(position==4)
				{
					edit.putString("anim",tv2.getText().toString());
					edit.commit();
				}
				else if(position==5)
				{
					edit.putString("time",tv2.getText().toString());
					edit.commit();
				}
				else
				{
					edit.putString("volume",tv2.getText().toString());
					edit.commit();
				}			
					}
				});
		        // Same again for the third label.
		        tv3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						tv3.setTextColor(Color.rgb(255,165,59));
						tv2.setTextColor(Color.WHITE);
						tv1.setTextColor(Color.WHITE);
						if(position==3)
						{
							edit.putString("bright",tv3.getText().toString());
							edit.commit();
						}
						else if(position==4)
						{
							edit.putString("anim",tv3.getText().toString());
							edit.commit();
						}
						else if(position==5)
						{
							edit.putString("time",tv3.getText().toString());
							edit.commit();
						}
						else
						{
							edit.putString("volume",tv3.getText().toString());
							edit.commit();
						}	
					}
				});
		    	return v;
			}
		}
	}
