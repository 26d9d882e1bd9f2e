package renmeria.lite.stubs;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the phone's per-process memory figures, which Robolectric's ActivityManager does
 * not give (its getProcessMemoryInfo returns null). Keeps Robolectric's own ActivityManager and
 * answers getProcessMemoryInfo with one Debug.MemoryInfo a pid, from the figures that the caller
 * sets per pid; a pid with none set uses no memory. Registered in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {
	// Static like Robolectric's process list, since every context has its own ActivityManager.
	private static final Map<Integer, Debug.MemoryInfo> memory = new HashMap<Integer, Debug.MemoryInfo>();

	public void setProcessMemoryInfo(int pid, Debug.MemoryInfo info) {
		memory.put(pid, info);
	}

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			Debug.MemoryInfo info = memory.get(pids[i]);
			infos[i] = info != null ? info : new Debug.MemoryInfo();
		}
		return infos;
	}

	@Resetter
	public static void resetProcessMemory() {
		ShadowActivityManager.reset();
		memory.clear();
	}
}
