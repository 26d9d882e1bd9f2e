/*
 * Drives BatteryActivity under Robolectric: setUp seeds system settings and launches the activity,
 * then each test taps views or sends battery broadcasts and reads back settings, services and the
 * resource each view's drawable came from. The battery helper idles the main looper so the
 * receiver has run before any assertion.
 */
package renmeria.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

	/**
	 * Replaced in tests that need a fresh launch under changed conditions, so the helpers then act
	 * on the new instance.
	 */
	private BatteryActivity activity;
	private ContentResolver resolver;

	/** A phone always has these settings; Robolectric starts without them. */
	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		// Settings are written before launch because the launch test expects the first icons to
		// match them: brightness 200 shows medium, rotation 0 shows disabled, 30000 ms shows
		// thirty seconds.
		activity = Robolectric.setupActivity(BatteryActivity.class);
	}

	private int background(int id) {
		// Returns the resource id the view's background drawable was created from, so icons are
		// compared by resource rather than by pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void battery(int status, int level, int health) {
		// Only status, level and health vary; technology, voltage 4200 and temperature 315, in
		// tenths of a degree, stay fixed and must show as 4200mV and 31.5.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_HEALTH, health)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
		activity.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so idling it runs the activity's receiver
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchOpensTheMainScreenAndAsksForARating() {
		assertEquals("Battery Saving", text(R.id.apptitle));
		// Launching starts the rating screen as a new task; this intent stays queued in later
		// tests unless they drain it first.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, RateActivity.class), rate.getComponent());
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(R.drawable.medium, background(R.id.brightness));
		assertEquals(R.drawable.autorotate_disable, background(R.id.auto_rotate));
		assertEquals(R.drawable.thirtysec, background(R.id.screen_timeout));
	}

	@Test
	public void chargingShowsOneAnimationUntilUnplugged() {
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 50, BatteryManager.BATTERY_HEALTH_GOOD);
		// A second charging broadcast must not add another animation: the container still holds
		// exactly one GifWebView, and the battery image stays hidden while charging.
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 51, BatteryManager.BATTERY_HEALTH_GOOD);
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
		assertEquals("Charging", text(R.id.battery_charge));
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof GifWebView);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.battery).getVisibility());
		assertEquals("Level : 51%", text(R.id.battery_level));

		// Unplugging at 50% hides the animation and shows the static image for that level.
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50, BatteryManager.BATTERY_HEALTH_GOOD);
		assertEquals("Not Charging", text(R.id.battery_charge));
		assertEquals(View.INVISIBLE, container.getVisibility());
		assertEquals(R.drawable.frty, shadowOf(((ImageView) activity.findViewById(R.id.battery)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pauseAndResumeKeepOneBatteryReceiver() {
		Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Counts receivers already registered, including the one from setUp's activity, so only
		// the new activity's net change is measured.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size();
		ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup();
		// After pause and resume the new activity must own exactly one receiver, not zero and not
		// two.
		controller.pause().resume();
		assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
	}

	@Test
	public void notChargingAndFullShowTheLevelBandAndDetails() {
		// Each pair is a level and the image expected for it, one level per band from full down to
		// ten; every broadcast must swap the image in place.
		int[][] bands = { { 100, R.drawable.full }, { 85, R.drawable.eighty }, { 70, R.drawable.sixty },
				{ 50, R.drawable.frty }, { 35, R.drawable.thirty }, { 25, R.drawable.twty }, { 10, R.drawable.ten } };
		ImageView image = (ImageView) activity.findViewById(R.id.battery);
		for (int[] band : bands) {
			battery(BatteryManager.BATTERY_STATUS_NOT_CHARGING, band[0], BatteryManager.BATTERY_HEALTH_GOOD);
			assertEquals("level " + band[0], band[1], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Not Charging", text(R.id.battery_charge));
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.container).getVisibility());

		// A full, cold battery fills every detail line; health is rechecked with dead to show it
		// follows each broadcast.
		battery(BatteryManager.BATTERY_STATUS_FULL, 100, BatteryManager.BATTERY_HEALTH_COLD);
		assertEquals("Full", text(R.id.battery_charge));
		assertEquals("Level : 100%", text(R.id.battery_level));
		assertEquals("Health : Cold", text(R.id.battery_health));
		assertEquals("Tech : Li-ion", text(R.id.battery_tech));
		assertEquals("Volt : 4200mV", text(R.id.battery_volt));
		assertEquals("Temp : 31.5", text(R.id.battery_temp));
		battery(BatteryManager.BATTERY_STATUS_FULL, 100, BatteryManager.BATTERY_HEALTH_DEAD);
		assertEquals("Health : Dead", text(R.id.battery_health));
	}

	@Test
	public void wifiTapTurnsTheRadioOn() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Wifi is forced off first so the tap starts from a known state.
		wifi.setWifiEnabled(false);
		assertEquals(R.drawable.wifi_disable, background(R.id.wifi));
		tap(R.id.wifi);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_enabled, background(R.id.wifi));
	}

	@Test
	public void bluetoothTapsToggleTheAdapter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter's starting state is not set by setUp, so expectations are written relative
		// to it, and two taps must restore it.
		boolean was = adapter.isEnabled();
		tap(R.id.BT);
		assertEquals(!was, adapter.isEnabled());
		assertEquals(was ? R.drawable.bt_disabled : R.drawable.bt_enabled, background(R.id.BT));
		tap(R.id.BT);
		assertEquals(was, adapter.isEnabled());
		assertEquals(was ? R.drawable.bt_enabled : R.drawable.bt_disabled, background(R.id.BT));

		// With Bluetooth unsupported a fresh activity is launched, and its tap must still leave
		// the disabled icon.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		activity = Robolectric.setupActivity(BatteryActivity.class);
		tap(R.id.BT);
		assertEquals(R.drawable.bt_disabled, background(R.id.BT));
	}

	@Test
	public void brightnessCyclesHighLowMedium() throws Exception {
		// From setUp's 200 each tap steps high, low, medium: the setting becomes 255, 0, 125 and
		// the window brightness 1, 0.1, 0.5.
		int[][] steps = { { 255, R.drawable.high }, { 0, R.drawable.low }, { 125, R.drawable.medium } };
		float[] window = { 1f, 0.1f, 0.5f };
		for (int i = 0; i < steps.length; i++) {
			tap(R.id.brightness);
			assertEquals(steps[i][0], Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(steps[i][1], background(R.id.brightness));
			assertEquals(window[i], activity.getWindow().getAttributes().screenBrightness, 0.001f);
		}
	}

	@Test
	public void autoRotateTapsToggleTheSetting() throws Exception {
		// Rotation starts at 0 from setUp, so the first tap turns it on and the second off.
		tap(R.id.auto_rotate);
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(R.drawable.autorotate_enable, background(R.id.auto_rotate));
		tap(R.id.auto_rotate);
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(R.drawable.autorotate_disable, background(R.id.auto_rotate));
	}

	@Test
	public void ringerCyclesVibrateSilentNormal() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts normal, so three taps go vibrate, silent and back to normal.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		int[][] steps = { { AudioManager.RINGER_MODE_VIBRATE, R.drawable.vibrate },
				{ AudioManager.RINGER_MODE_SILENT, R.drawable.silent }, { AudioManager.RINGER_MODE_NORMAL, R.drawable.volume } };
		for (int[] step : steps) {
			tap(R.id.volume);
			assertEquals(step[0], audio.getRingerMode());
			assertEquals(step[1], background(R.id.volume));
		}
	}

	@Test
	public void screenTimeoutCyclesThroughTheSixValues() throws Exception {
		// From setUp's 30000 ms each tap moves to the next value: 1, 2, 10 and 30 minutes, then 15
		// and back to 30 seconds.
		int[][] steps = { { 60000, R.drawable.onemin }, { 120000, R.drawable.twomins }, { 600000, R.drawable.tenmins },
				{ 1800000, R.drawable.thirtymins }, { 15000, R.drawable.fifteensecs }, { 30000, R.drawable.thirtysec } };
		for (int[] step : steps) {
			tap(R.id.screen_timeout);
			assertEquals(step[0], Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
			assertEquals(step[1], background(R.id.screen_timeout));
		}

		// 300000 is not one of the six values; a fresh activity started on it must go to 15000 on
		// the first tap.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 300000);
		activity = Robolectric.setupActivity(BatteryActivity.class);
		tap(R.id.screen_timeout);
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(R.drawable.fifteensecs, background(R.id.screen_timeout));
	}

	@Test
	public void buttonsOpenTheirScreens() {
		// Drains the rating intent queued at launch so each later read returns the intent of the
		// button just tapped.
		shadowOf(activity).getNextStartedActivity();
		tap(R.id.gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		tap(R.id.network);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		tap(R.id.btry_info);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
		// Tapping an info button also swaps its background, checked for each of the three screens.
		assertEquals(R.drawable.background1, background(R.id.btry_info));
		tap(R.id.taskmanager);
		assertEquals(TaskManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.background, background(R.id.taskmanager));
		tap(R.id.ngt_mode);
		assertEquals(NightModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.background2, background(R.id.ngt_mode));
		// Opening other screens must leave the main screen running.
		assertFalse(activity.isFinishing());
	}
}
