/*
 * Sends OnetimeAlarmReceiver its broadcast directly and checks what it changes on a phone that
 * setUp puts in a daytime state. With no saved positions every night setting is applied; with
 * positions saved only those are, and the rest keep setUp's values.
 */
package renmeria.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class OnetimeAlarmReceiverTest {

	private Application context;
	private ContentResolver resolver;
	private SharedPreferences pref;
	private WifiManager wifi;
	private AudioManager audio;

	/** A phone in its daytime state: radios and auto-rotate on, bright, long timeout, ringing. */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	/** Fires the alarm's broadcast, as AlarmManager does with NightModeActivity's PendingIntent. */
	private void fire() {
		context.sendBroadcast(new Intent(context, OnetimeAlarmReceiver.class));
		// Idling the main looper runs the receiver before the caller reads the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int system(String name) throws Exception {
		// This overload throws when the setting is absent, so a missing value fails the test
		// instead of reading as a default.
		return Settings.System.getInt(resolver, name);
	}

	@Test
	public void postsTheNightModeNotification() {
		fire();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver must post notification id 1 with the battery icon.
		assertEquals(R.drawable.battery_icon, shadowOf(nm).getNotification(1).icon);
	}

	@Test
	public void withNothingSelectedAppliesEverySetting() throws Exception {
		// Only the brightness level is saved: Medium must give 125. No timeout is saved, and one
		// minute, 60000 ms, is expected.
		pref.edit().putString("bright", "Medium").commit();
		fire();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(125, system(Settings.System.SCREEN_BRIGHTNESS));
		// Animation scale is stored as the string 0.0, so it is read as a string.
		assertEquals("0.0", Settings.System.getString(resolver, Settings.System.WINDOW_ANIMATION_SCALE));
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void withSavedPositionsAppliesOnlyThose() throws Exception {
		// Four positions and a 10Min timeout: wifi, Bluetooth, rotation and a 600000 ms timeout
		// change, while brightness, ringer and animation scale stay as setUp left them.
		pref.edit().putString("nightmode", "0,1,2,5").putString("time", "10Min").commit();
		fire();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(600000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Animation scale was never written, so null shows it was not touched.
		assertNull(Settings.System.getString(resolver, Settings.System.WINDOW_ANIMATION_SCALE));

		// Bluetooth is made unsupported and rotation turned back on; saving only 1 and 2 must
		// still turn rotation off.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		pref.edit().putString("nightmode", "1,2").commit();
		fire();
		assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
	}
}
