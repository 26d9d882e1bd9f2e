/*
 * Fakes the package manager and activity manager, then opens TaskManagerActivity and checks its
 * list of running apps. setUp installs packages and starts processes with per-pid memory through
 * the project's ActivityManager shadow; tests change the shared running list before or after
 * opening to check filtering, ticking and closing.
 */
package renmeria.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import renmeria.lite.stubs.ShadowProcessMemoryActivityManager;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerActivityTest {

	private Application context;
	private ShadowActivityManager activities;
	/**
	 * Kept as a field and handed to setProcesses again after each change, so tests can remove
	 * processes to simulate apps that stopped.
	 */
	private final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
	private TaskManagerActivity activity;

	/** Installs two user apps and a system app; all three run, with BatterySaving itself. */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		activities = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		install("com.example.maps", "Maps", 0);
		install("com.example.notes", "Notes", 0);
		install("com.example.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
		run("com.example.maps", 301, 153600);
		run("com.example.notes", 302, 51300);
		run("com.example.phone", 303, 1024);
		run(context.getPackageName(), 304, 1024);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2048 MB in bytes, which the screen must show as 2048MB.
		memory.availMem = 2048L * 1048576L;
		activities.setMemoryInfo(memory);
	}

	private void install(String name, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.processName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(context.getPackageManager()).installPackage(info);
		shadowOf(context.getPackageManager()).setApplicationIcon(name, new ColorDrawable(0xFF1565C0));
	}

	private void run(String name, int pid, int pssKb) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, pid, null);
		running.add(process);
		activities.setProcesses(running);
		Debug.MemoryInfo memory = new Debug.MemoryInfo();
		// The figure is in KB and goes in otherPss with every other field zero: 153600 must show
		// as 150MB, and 51300, about 50.097 MB, as 50.1MB.
		memory.otherPss = pssKb;
		((ShadowProcessMemoryActivityManager) Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE)))
				.setProcessMemoryInfo(pid, memory);
	}

	private ListView open() {
		activity = Robolectric.setupActivity(TaskManagerActivity.class);
		// Idles so work the activity posted on the main looper has finished before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.runningapp_list);
	}

	private View row(ListView list, int position) {
		// A ListView has no child views without a layout pass, so the shadow builds them before
		// getChildAt.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private boolean ticked(ListView list, int position) {
		return ((CheckBox) row(list, position).findViewById(R.id.app_check)).isChecked();
	}

	@Test
	public void listsRunningUserAppsWithTheirMemory() {
		// An installed app with no running process must not be listed; of the four running
		// processes only Maps and Notes appear, not the system Phone app or this app itself.
		install("com.example.map", "Map", 0);
		ListView list = open();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Maps", text(row(list, 0), R.id.app_name));
		assertEquals("RAM: 150MB", text(row(list, 0), R.id.app_memory));
		assertEquals("Notes", text(row(list, 1), R.id.app_name));
		assertEquals("RAM: 50.1MB", text(row(list, 1), R.id.app_memory));
		assertEquals("Available Memory : 2048MB", ((TextView) activity.findViewById(R.id.avail_memory)).getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.noitems).getVisibility());
	}

	@Test
	public void rowTapsAndTickAllTickRows() {
		ListView list = open();
		// Tapping a row ticks only that row's box, and tapping it again unticks it.
		shadowOf(list).performItemClick(1);
		assertFalse(ticked(list, 0));
		assertTrue(ticked(list, 1));
		shadowOf(list).performItemClick(1);
		assertFalse(ticked(list, 1));
		activity.findViewById(R.id.checkallapp).performClick();
		assertTrue(ticked(list, 0));
		assertTrue(ticked(list, 1));
	}

	@Test
	public void closeKillsTheTickedAppsAndRebuildsTheList() {
		ListView list = open();
		shadowOf(list).performItemClick(1);
		// Notes is ticked, then dropped from the running list as the kill would, so the rebuilt
		// list must show only Maps.
		running.remove(1);
		activities.setProcesses(running);
		activity.findViewById(R.id.closeapps).performClick();
		// The shadow records the last package passed to killBackgroundProcesses, which must be the
		// ticked one.
		assertEquals("com.example.notes", activities.getBackgroundPackage());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Maps", text(row(list, 0), R.id.app_name));
		// The rebuilt list starts with nothing ticked.
		assertFalse(ticked(list, 0));
	}

	@Test
	public void withNoUserAppRunningShowsNoItems() {
		// Removing Maps and Notes leaves only the system app and this app running, neither of
		// which is listed.
		running.subList(0, 2).clear();
		activities.setProcesses(running);
		ListView list = open();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noitems).getVisibility());
	}
}
