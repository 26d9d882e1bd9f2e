/*
 * Handles the daily night mode alarm: it first posts a notification that opens BatteryActivity,
 * then applies device settings. It reads the positions ticked on the night mode screen from
 * "nightmode". With none stored it applies all seven actions; otherwise each stored position from
 * "0" to "6" runs its own action. Levels come from the bright, anim, time and volume preferences,
 * with a default for each when none was chosen.
 */
package renmeria.lite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

public class OnetimeAlarmReceiver extends BroadcastReceiver{
	Context cxt;
	/**
	 * Filled from preferences on each broadcast; an empty list means every action runs.
	 */
	ArrayList<String> arr_pos= new ArrayList<String>();
	SharedPreferences pref;
	@Override
	public void onReceive(Context context, Intent intent) {
		cxt=context;
		NotificationManager nm=(NotificationManager)cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker text appears when the notification arrives; the title and text are set
		// further down.
		Notification n = new Notification(R.drawable.battery_icon,"Notification!",System.currentTimeMillis());
		Intent in=new Intent(cxt,BatteryActivity.class);
		// The notification opens BatteryActivity in a new task.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi=PendingIntent.getActivity(cxt, 0, in,0);
		// Plays the default sound, and the notification goes away once tapped.
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.setLatestEventInfo(cxt, "Battery Saver","NightMode ON", pi);
		// Id 1 makes each night's notification replace the previous one.
		nm.notify(1,n);
		pref=PreferenceManager.getDefaultSharedPreferences(context);
		String value=pref.getString("nightmode",null);
		if(value!=null)
		{
			// Example: "1,4" makes the loop below run only the Bluetooth and animation actions.
			String[] retval=value.split(",");
			for(int i=0;i<retval.length;i++)
			{
				arr_pos.add(retval[i]);
			}
		}		
		Log.i("size", ""+arr_pos.size());
		// nothing selected: apply every night mode setting
		if(arr_pos.size()==0)
		{
			WifiManager wm = (WifiManager)cxt.getSystemService(Context.WIFI_SERVICE);
			wm.setWifiEnabled(false);
			
			try{
				// With no adapter, disable throws, and the empty catch lets the remaining settings
				// still apply.
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				mBluetoothAdapter.disable();	
			}catch(NullPointerException e){}

			// Zero turns auto-rotate off.
			Settings.System.putInt(cxt.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0); 
			// Brightness by label: Low sets 0, Medium 125, and anything else 255; with no level
			// saved it uses Low.
			String bright_value=pref.getString("bright","Low");
			if(bright_value.equals("Low"))
			{
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,0); 
			}
			else if(bright_value.equals("Medium"))
			{
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,125); 
			}
			else {
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,255);
			}
			// None sets the window animation scale to "0.0", Some sets it to "1.0", and anything
			// else sets the transition animation scale to "1.0".
			String anim_value=pref.getString("anim","None");
			if(anim_value.equals("None"))
			{
				Settings.System.putString(cxt.getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE,"0.0");	
			}	
			else if(anim_value.equals("Some"))
			{
				Settings.System.putString(cxt.getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE,"1.0");	
			}
			else{
				Settings.System.putString(cxt.getContentResolver(),Settings.System.TRANSITION_ANIMATION_SCALE,"1.0");
			}
			// Timeouts are in milliseconds: 60000 is 1 minute, 120000 is 2, and 600000 is 10.
			String time_value=pref.getString("time","1Min");
			if(time_value.equals("1Min"))
			{
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,60000);
			}	
			else if(time_value.equals("2Min"))
			{
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,120000);
			}
			else 
			{
				Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,600000);
			}
			// Silent is used when no volume level was saved; any label other than Vibrate or
			// Silent restores normal ringing.
			String vol_value=pref.getString("volume","Silent");
			AudioManager audioManager=(AudioManager)cxt.getSystemService(Context.AUDIO_SERVICE);
			if(vol_value.equals("Vibrate"))
			{
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
			else if(vol_value.equals("Silent"))
			{
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		}
		else{		
			// Each entry is checked against all seven codes, so an unknown string does nothing and
			// a duplicate entry runs its action twice.
			for(int i=0;i<arr_pos.size();i++)
			{
				if(arr_pos.get(i).equals("0"))
				{
					WifiManager wm = (WifiManager)cxt.getSystemService(Context.WIFI_SERVICE);
					wm.setWifiEnabled(false);
				}
				if(arr_pos.get(i).equals("1"))
				{
					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// getDefaultAdapter returns null on devices without Bluetooth; nothing is turned off.
					if(mBluetoothAdapter!=null)
					{
						mBluetoothAdapter.disable();
					}
				}
				if(arr_pos.get(i).equals("2"))
				{
					Settings.System.putInt(cxt.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0);
				}
				if(arr_pos.get(i).equals("3"))
				{
					String bright_value=pref.getString("bright","Low");
					if(bright_value.equals("Low"))
					{
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,0); 
					}
					else if(bright_value.equals("Medium"))
					{
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,125); 
					}
					else {
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,255);
					}
				}
				if(arr_pos.get(i).equals("4"))
				{
					String anim_value=pref.getString("anim","None");
					if(anim_value.equals("None"))
					{
						Settings.System.putString(cxt.getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE,"0.0");	
					}
					else if(anim_value.equals("Some"))
					{
						Settings.System.putString(cxt.getContentResolver(),Settings.System.WINDOW_ANIMATION_SCALE,"1.0");	
					}
					else{
						Settings.System.putString(cxt.getContentResolver(),Settings.System.TRANSITION_ANIMATION_SCALE,"1.0");					
					}
				}
				if(arr_pos.get(i).equals("5"))
				{
					String time_value=pref.getString("time","1Min");
					if(time_value.equals("1Min"))
					{
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,60000);
					}
					else if(time_value.equals("2Min"))
					{
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,120000);
					}
					else 
					{
						Settings.System.putInt(cxt.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,600000);
					}
				}
				if(arr_pos.get(i).equals("6"))
				{
					String vol_value=pref.getString("volume","Silent");
					AudioManager audioManager=(AudioManager)cxt.getSystemService(Context.AUDIO_SERVICE);
					if(vol_value.equals("Vibrate"))
					{
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					else if(vol_value.equals("Silent"))
					{
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
					else {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}		
		}		
	}
}
