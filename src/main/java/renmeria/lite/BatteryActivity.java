/*
 * Shows battery status next to a panel of quick toggles for Wi-Fi, Bluetooth, brightness,
 * auto-rotate, ringer mode and screen timeout, plus buttons that open system settings screens or
 * other activities. onCreate binds views, sets the font and routes every button to onClick.
 * onResume reads the current system state into each toggle's background and tag and registers a
 * battery receiver; onPause unregisters it. For brightness, rotation, ringer and timeout, onClick
 * picks the next state from the button tag set in onResume or by an earlier tap, not by rereading
 * the system setting.
 */
package renmeria.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BatteryActivity extends Activity implements View.OnClickListener {

	AlertDialog alert;
	Button btn_wifi, btn_bt, btn_brightness, btn_autorotate, btn_volume, btn_gps, btn_network, btn_time, btn_batteryinfo,
			btn_taskmanager,btn_ngtmode;
	WifiManager wifiManager;
	ConnectivityManager manager;
	BluetoothAdapter bluetoothAdapter;
	Intent intent;
	PendingIntent pintent;
	AudioManager audiomanager;
	BroadcastReceiver receiver;
	int state;
	ImageView image;
	Typeface tf;
	TextView tv_apptitle, tv_batteryinfo,tv_batterycharge, tv_batterylevel, tv_batteryhealth, tv_batterytech,tv_batteryvolt,tv_batterytemp;
	public int n = 0;
	LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery);
		
		// RateActivity is started with FLAG_ACTIVITY_NEW_TASK every time this activity is created,
		// including recreation after a configuration change.
		Intent intent = new Intent(this, RateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		

		LinearLayout control_layout = (LinearLayout) findViewById(R.id.control_layout);
		// Slides the control panel from 100 px right to 130 px left of its place over one second;
		// without fillAfter it snaps back to its layout position when the animation ends.
		Animation anim = new TranslateAnimation(100f, -130f, 0, 0);
		anim.setDuration(1000);
		control_layout.startAnimation(anim);

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getDefaultAdapter() is null on devices without Bluetooth; onResume catches the resulting
		// NullPointerException and onClick checks for null.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

		ll = (LinearLayout) findViewById(R.id.container);
		btn_wifi = (Button) findViewById(R.id.wifi);
		btn_bt = (Button) findViewById(R.id.BT);
		btn_brightness = (Button) findViewById(R.id.brightness);
		btn_autorotate = (Button) findViewById(R.id.auto_rotate);
		btn_volume = (Button) findViewById(R.id.volume);
		btn_gps = (Button) findViewById(R.id.gps);
		btn_network = (Button) findViewById(R.id.network);
		btn_time = (Button) findViewById(R.id.screen_timeout);
		btn_batteryinfo = (Button) findViewById(R.id.btry_info);
		btn_taskmanager = (Button) findViewById(R.id.taskmanager);
		btn_ngtmode = (Button)findViewById(R.id.ngt_mode);
		tv_batteryinfo = (TextView) findViewById(R.id.battery_info);
		tv_batterylevel = (TextView) findViewById(R.id.battery_level);
		tv_batterycharge = (TextView) findViewById(R.id.battery_charge);
		tv_batteryhealth = (TextView) findViewById(R.id.battery_health);
		tv_batterytech = (TextView) findViewById(R.id.battery_tech);
		tv_apptitle = (TextView) findViewById(R.id.apptitle);
		tv_batteryvolt =(TextView) findViewById(R.id.battery_volt);
		tv_batterytemp =(TextView)findViewById(R.id.battery_temp);
		image = (ImageView) findViewById(R.id.battery);

		tv_batteryinfo.setTypeface(tf, Typeface.BOLD);
		tv_batterylevel.setTypeface(tf, Typeface.BOLD);
		tv_batterycharge.setTypeface(tf, Typeface.BOLD);
		tv_batteryhealth.setTypeface(tf, Typeface.BOLD);
		tv_batterytech.setTypeface(tf, Typeface.BOLD);
		tv_apptitle.setTypeface(tf, Typeface.BOLD);
		tv_batteryvolt.setTypeface(tf, Typeface.BOLD);
		tv_batterytemp.setTypeface(tf, Typeface.BOLD);
		tv_apptitle.setText("Battery Saving");

		// Bluetooth starts with the disabled icon and onResume switches it to enabled if the
		// adapter is on; the Wi-Fi icon is set only in onResume.
		btn_gps.setBackgroundResource(R.drawable.gps);
		btn_network.setBackgroundResource(R.drawable.network);
		btn_bt.setBackgroundResource(R.drawable.bt_disabled);
		// All eleven buttons share this activity as listener, and onClick tells them apart by view
		// id.
		btn_wifi.setOnClickListener(this);
		btn_bt.setOnClickListener(this);
		btn_brightness.setOnClickListener(this);
		btn_autorotate.setOnClickListener(this);
		btn_volume.setOnClickListener(this);
		btn_gps.setOnClickListener(this);
		btn_network.setOnClickListener(this);
		btn_time.setOnClickListener(this);
		btn_batteryinfo.setOnClickListener(this);
		btn_taskmanager.setOnClickListener(this);
		btn_ngtmode.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// The icon follows whether Wi-Fi is connected, not whether the radio is on, so Wi-Fi that
		// is on but not connected shows the disabled icon.
		boolean isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		if (isWifi) {
			btn_wifi.setBackgroundResource(R.drawable.wifi_enabled);
		} else {
			btn_wifi.setBackgroundResource(R.drawable.wifi_disable);
		}

		// If bluetoothAdapter is null the caught exception leaves the bt_disabled icon set in
		// onCreate.
		try {
			if (bluetoothAdapter.isEnabled()) {
				btn_bt.setBackgroundResource(R.drawable.bt_enabled);
			} else {
				btn_bt.setBackgroundResource(R.drawable.bt_disabled);
			}
		} catch (NullPointerException np) {
		}

		try {
			// SCREEN_BRIGHTNESS runs 0 to 255: below 125 is low, exactly 255 is high, and 125 to
			// 254 is medium, so 200 shows medium. onClick reads the tag set here to choose the
			// next level.
			float f_bright = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			if (f_bright < 125) {
				btn_brightness.setBackgroundResource(R.drawable.low);
				btn_brightness.setTag("low");
			} else if (f_bright == 255) {
				btn_brightness.setBackgroundResource(R.drawable.high);
				btn_brightness.setTag("high");
			} else if (f_bright >= 125 && f_bright < 255) {
				btn_brightness.setBackgroundResource(R.drawable.medium);
				btn_brightness.setTag("medium");
			}

		} catch (SettingNotFoundException e1) {

			e1.printStackTrace();
		}

		try {
			// Any nonzero value counts as on; the tag string is what the auto-rotate tap compares
			// against.
			int rotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			if (rotate == 0) {
				btn_autorotate.setBackgroundResource(R.drawable.autorotate_disable);
				btn_autorotate.setTag("Auto Off");
			} else {
				btn_autorotate.setBackgroundResource(R.drawable.autorotate_enable);
				btn_autorotate.setTag("Auto On");
			}
		} catch (SettingNotFoundException ee) {
			ee.printStackTrace();
		}

		// Setting the ringer mode to its current value only picks the icon and tag.
		int ringer_mode = audiomanager.getRingerMode();
		// A ringer mode matching none of the three branches leaves the volume tag and icon as they
		// were.
		if (ringer_mode == AudioManager.RINGER_MODE_SILENT) {
			audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			btn_volume.setTag("silent");
			btn_volume.setBackgroundResource(R.drawable.silent);
		} else if (ringer_mode == AudioManager.RINGER_MODE_VIBRATE) {
			audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			btn_volume.setTag("vibrate");
			btn_volume.setBackgroundResource(R.drawable.vibrate);
		} else if (ringer_mode == AudioManager.RINGER_MODE_NORMAL) {
			audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			btn_volume.setTag("normal");
			btn_volume.setBackgroundResource(R.drawable.volume);
		}

		try {
			int screentime = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			// Only these six timeouts in milliseconds set a tag; with any other value, such as 300000,
			// the tag stays unset or as it was, and a tap with no tag starts the cycle at 15 s.
			if (screentime == 15000) {
				btn_time.setBackgroundResource(R.drawable.fifteensecs);
				btn_time.setTag("15sec");
			} else if (screentime == 30000) {
				btn_time.setBackgroundResource(R.drawable.thirtysec);
				btn_time.setTag("30sec");
			} else if (screentime == 60000) {
				btn_time.setBackgroundResource(R.drawable.onemin);
				btn_time.setTag("1min");
			} else if (screentime == 120000) {
				btn_time.setBackgroundResource(R.drawable.twomins);
				btn_time.setTag("2min");
			} else if (screentime == 600000) {
				btn_time.setBackgroundResource(R.drawable.tenmins);
				btn_time.setTag("10min");
			} else if (screentime == 1800000) {
				btn_time.setBackgroundResource(R.drawable.thirtymins);
				btn_time.setTag("30min");
			}
		} catch (SettingNotFoundException se) {
			se.printStackTrace();
		}

		// Each onResume builds a fresh receiver; ACTION_BATTERY_CHANGED is sticky, so it fires
		// with the current state right after registration.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Statuses other than charging, discharging, not charging and full leave the charge
				// text and image as they were.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					tv_batterycharge.setText("Charging");
					ll.setVisibility(View.VISIBLE);
					image.setVisibility(View.INVISIBLE);
					// Each charging update replaces the animation view in the container.
					GifWebView view = new GifWebView(BatteryActivity.this, "file:///android_asset/battery.gif");
					ll.removeAllViews();
					ll.addView(view);
					

				} 
				else if(status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
					tv_batterycharge.setText("Not Charging");
					// Discharging and not charging hide the animation container and show the
					// static image, which the level check below then narrows to a fill level.
					ll.setVisibility(View.INVISIBLE);
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.full);
				}
				else if (status == BatteryManager.BATTERY_STATUS_FULL) {
					tv_batterycharge.setText("Full");
					ll.setVisibility(View.INVISIBLE);
					image.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.full);
				}
				// A missing level reads as 0. The value is shown directly as a percent, without
				// dividing by EXTRA_SCALE.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				tv_batterylevel.setText("Level : " + level + "%");

				// While charging these ranges are skipped so the animation stays. Level 87 falls
				// in 80 to 94 and shows the eighty drawable; a level below 5 matches no range and
				// keeps the full drawable set just above.
				if (status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL) {
					if (level >= 95 && level <= 100) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.full);
					}

					else if (level >= 80 && level < 95) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.eighty);
					}

					else if (level >= 60 && level < 80) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.sixty);
					}

					else if (level >= 40 && level < 60) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.frty);
					}

					else if (level >= 30 && level < 40) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.thirty);
					}

					else if (level >= 20 && level < 30) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.twty);
					}

					else if (level >= 5 && level < 20) {
						ll.setVisibility(View.INVISIBLE);
						image.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.ten);
					}
				}				
				// A missing health extra reads as 0, which matches none of the three codes.
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				// Health codes other than cold, dead and good leave the previous text.
				if (health == BatteryManager.BATTERY_HEALTH_COLD) {
					tv_batteryhealth.setText("Health : Cold");
				} else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
					tv_batteryhealth.setText("Health : Dead");
				} else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
					tv_batteryhealth.setText("Health : Good");
				}

				// If the technology extra is absent, string concatenation shows "Tech : null".
				String tech = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				tv_batterytech.setText("Tech : " + tech);
				// The voltage extra is in millivolts, so 4200 displays as "4200mV".
				int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				tv_batteryvolt.setText("Volt : " + volt + "mV");				
				// The temperature extra is in tenths of a degree Celsius, so 315 displays as 31.5
				// degrees.
				int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);				
				tv_batterytemp.setText("Temp : " + temp / 10.0);
				
			}
		};
		// Registered in onResume and released in onPause, so each resume creates and registers a
		// new receiver in place of the released one.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	public void onClick(View v) {
		// Each case writes the new state to the system and updates the button's icon and tag in
		// the same step, so the next tap continues the cycle without rereading settings.
		switch (v.getId()) {
		case R.id.wifi: // For WiFi settings
			// The tap follows the connection state, so Wi-Fi that is on but not connected is
			// switched on again rather than off.
			boolean isWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			if (isWifi) {
				wifiManager.setWifiEnabled(false);
				btn_wifi.setBackgroundResource(R.drawable.wifi_disable);
			} else {
				wifiManager.setWifiEnabled(true);
				btn_wifi.setBackgroundResource(R.drawable.wifi_enabled);
			}
			break;

		case R.id.BT: // For Bluetooth settings
			// getDefaultAdapter() returns null on devices without Bluetooth; the tap then does nothing.
			if (bluetoothAdapter == null) {
				break;
			}
			// The icon is set immediately, without waiting for the adapter to report its new
			// state.
			if (bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.disable();
				btn_bt.setBackgroundResource(R.drawable.bt_disabled);
			} else {
				bluetoothAdapter.enable();
				btn_bt.setBackgroundResource(R.drawable.bt_enabled);
			}
			break;

		case R.id.brightness: // For Brightness settings
			// Brightness cycles medium, high, low, then medium. Each step writes the system
			// setting on its 0 to 255 scale and the window's screenBrightness on its 0 to 1 scale,
			// so the current window changes at once; FLAG_KEEP_SCREEN_ON is added on every step
			// and never cleared in this activity.
			if (btn_brightness.getTag().equals("medium")) {
				btn_brightness.setBackgroundResource(R.drawable.high);
				btn_brightness.setTag("high");				
				// 255 is the top of the system scale; the window value 1 matches it.
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
				WindowManager.LayoutParams params =getWindow().getAttributes();
		        params.flags |=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		        params.screenBrightness = 1;
		        getWindow().setAttributes(params);
			} else if (btn_brightness.getTag().equals("high")) {
				btn_brightness.setBackgroundResource(R.drawable.low);
				btn_brightness.setTag("low");
				// The system value 0 is paired with window brightness 0.1, so this window stays
				// dimly visible.
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
				WindowManager.LayoutParams params =getWindow().getAttributes();
		        params.flags |=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		        params.screenBrightness = 0.1f;
		        getWindow().setAttributes(params);
				
			} else if (btn_brightness.getTag().equals("low")) {
				btn_brightness.setBackgroundResource(R.drawable.medium);
				btn_brightness.setTag("medium");
				// The system value 125 sits at the low edge of the medium range that onResume
				// uses, so the next resume still reads medium.
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
				WindowManager.LayoutParams params =getWindow().getAttributes();
		        params.flags |=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		        params.screenBrightness = 0.5f;
		        getWindow().setAttributes(params);
				
			}
			break;

		case R.id.auto_rotate: // For Autorotate settings
			// Any tag other than "Auto Off" counts as on, so the tap turns rotation off.
			if (btn_autorotate.getTag().equals("Auto Off")) {
				btn_autorotate.setBackgroundResource(R.drawable.autorotate_enable);
				btn_autorotate.setTag("Auto On");
				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
			} else {
				btn_autorotate.setBackgroundResource(R.drawable.autorotate_disable);
				btn_autorotate.setTag("Auto Off");
				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			}
			break;

		case R.id.screen_timeout: // For screen timeout settings
			// Timeout cycles 15 s, 30 s, 1 min, 2 min, 10 min, 30 min, then back to 15 s; any other
			// tag, or none, goes to 15 s.
			if ("15sec".equals(btn_time.getTag())) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
				btn_time.setTag("30sec");
				btn_time.setBackgroundResource(R.drawable.thirtysec);
			} else if ("30sec".equals(btn_time.getTag())) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
				btn_time.setTag("1min");
				btn_time.setBackgroundResource(R.drawable.onemin);
			} else if ("1min".equals(btn_time.getTag())) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
				btn_time.setTag("2min");
				btn_time.setBackgroundResource(R.drawable.twomins);
			} else if ("2min".equals(btn_time.getTag())) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
				btn_time.setTag("10min");
				btn_time.setBackgroundResource(R.drawable.tenmins);
			} else if ("10min".equals(btn_time.getTag())) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
				btn_time.setTag("30min");
				btn_time.setBackgroundResource(R.drawable.thirtymins);
			} else {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
				btn_time.setTag("15sec");
				btn_time.setBackgroundResource(R.drawable.fifteensecs);
			}
			break;

		case R.id.volume: // For Audio Settings
			// The ringer cycles normal, vibrate, silent, then normal again.
			if (btn_volume.getTag().equals("silent")) {
				audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				btn_volume.setTag("normal");
				btn_volume.setBackgroundResource(R.drawable.volume);
			} else if (btn_volume.getTag().equals("vibrate")) {
				audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				btn_volume.setTag("silent");
				btn_volume.setBackgroundResource(R.drawable.silent);
			} else if (btn_volume.getTag().equals("normal")) {
				audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				btn_volume.setTag("vibrate");
				btn_volume.setBackgroundResource(R.drawable.vibrate);
			}
			break;

		// GPS and network open system settings screens instead of toggling directly, so their
		// icons never change here.
		case R.id.gps: // For GPS Settings
			startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

			break;

		case R.id.network: // For Network settings
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;

		case R.id.taskmanager: // For TaskManager settings
			// The new background stays after returning, because onResume does not reset the task
			// manager, battery info or night mode buttons.
			btn_taskmanager.setBackgroundResource(R.drawable.background);
			startActivity(new Intent(this, TaskManagerActivity.class));

			break;

		case R.id.btry_info: // For Battery info settings
			btn_batteryinfo.setBackgroundResource(R.drawable.background1);
			// Opens the system battery usage screen.
			startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));

			break;

		case R.id.ngt_mode: // For to go Night mode settings 
			btn_ngtmode.setBackgroundResource(R.drawable.background2);
			startActivity(new Intent(this,NightModeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver registered in the matching onResume; the field is replaced by a
		// new receiver on the next resume.
		unregisterReceiver(receiver);
	}

}
