/*
 * Shows the user's non-system apps that are running, each with its memory use, and lets the user
 * tick rows and end those apps' background processes. onCreate builds parallel lists of installed
 * app labels, icons and process names once. getRunningapps then matches running processes to them
 * by label to fill the running-app lists and a per-pid memory list, which the customlist adapter
 * reads by row position. Ticked rows are held in arr_pos and shared by the row click listener, the
 * select-all button and the close button.
 */
package renmeria.lite;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TaskManagerActivity extends Activity implements View.OnClickListener {

	ActivityManager manager;
	PackageManager packmanager;
	customlist adapter;
	TextView tv_memory;
	ListView list;
	
	TextView tv_noitems,tv_task;
	ImageView iv_check,iv_close;
	Typeface tf;
	
	/**
	 * Filled once in onCreate; arr_installapp, arr_icon and arr_processname share indexes, so
	 * entry j of each describes the same app.
	 */
	ArrayList<String> arr_installapp = new ArrayList<String>();
	ArrayList<Drawable> arr_icon = new ArrayList<Drawable>();
	ArrayList<String> arr_processname = new ArrayList<String>();
	ArrayList<String> arr_name = new ArrayList<String>();
	/**
	 * Rebuilt by getRunningapps; these three share indexes with the list rows, so row position p
	 * uses entry p of each.
	 */
	ArrayList<String> arr_installrunapp = new ArrayList<String>();
	ArrayList<Drawable> arr_installrunicon = new ArrayList<Drawable>();
	ArrayList<String> arr_installrunprocessname = new ArrayList<String>();
	/**
	 * Ticked row positions stored as decimal strings, such as "0" and "3"; membership is tested
	 * with contains on the same string form.
	 */
	ArrayList<String> arr_pos = new ArrayList<String>();
	/**
	 * Parallel to arr_pidpm: entry i is the memory in MB, formatted, of the process whose name is
	 * entry i of arr_pidpm.
	 */
	ArrayList<String> arr_memory =new ArrayList<String>();
	ArrayList<String> arr_pidpm =new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taskmanagerlayout);
		
		manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		packmanager = getPackageManager();
		
		adapter = new customlist();
		
		tf = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		
		list = (ListView)findViewById(R.id.runningapp_list);
		iv_check = (ImageView)findViewById(R.id.checkallapp);
		iv_close = (ImageView)findViewById(R.id.closeapps);
		tv_noitems =  (TextView)findViewById(R.id.noitems);
		
		tv_memory = (TextView)findViewById(R.id.avail_memory);
		tv_task = (TextView)findViewById(R.id.task);
		
		iv_check.setBackgroundResource(R.drawable.click);
		iv_close.setBackgroundResource(R.drawable.click);
		tv_task.setTypeface(tf,Typeface.BOLD);
		tv_task.setText("<"+"TaskManager");
		
		iv_check.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		
		list.setAdapter(adapter);
		
		List<ApplicationInfo> appinfo = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (int i = 0; i < appinfo.size(); i++) {
			// FLAG_SYSTEM is the lowest bit, so the masked value is 0 or 1 and only apps without
			// that bit are kept.
			if((appinfo.get(i).flags&ApplicationInfo.FLAG_SYSTEM) != 1){
				try {
					// The label is looked up again by process name, so an app whose process name
					// is not a package name throws NameNotFoundException and is left out.
					CharSequence charSequence = packmanager.getApplicationLabel(packmanager.getApplicationInfo(appinfo.get(i).processName, PackageManager.GET_META_DATA));
					if(!charSequence.equals("BatterySaving")){
						arr_installapp.add(charSequence.toString());
						Drawable icon = packmanager.getApplicationIcon(appinfo.get(i).processName);
						arr_icon.add(icon);
						arr_processname.add(appinfo.get(i).processName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		getRunningapps();
		// Shows the list when at least one running app matched, and the "no items" text otherwise.
		if(arr_installrunapp.size()>0){
			list.setVisibility(View.VISIBLE);
			tv_noitems.setVisibility(View.INVISIBLE);
		}else{
			list.setVisibility(View.INVISIBLE);
			tv_noitems.setVisibility(View.VISIBLE);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Toggles the tapped row: a position already present is removed, otherwise it is
				// added, then the rows are redrawn to update their checkboxes.
				if(arr_pos.contains(""+position)){
					arr_pos.remove(arr_pos.indexOf(""+position));
					adapter.notifyDataSetChanged();
				}else{
					arr_pos.add(""+position);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		ActivityManager.MemoryInfo mi =  new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(mi);
		// availMem is in bytes and 1048576 is 1024*1024, so integer division floors to whole MB,
		// e.g. 1610612736 bytes gives 1536.
		long availableMegs = mi.availMem / 1048576L;
		tv_memory.setText("Available Memory : "+availableMegs+"MB");
		
	}
	public void getRunningapps(){
		arr_name.clear();
		arr_installrunapp.clear();
		arr_installrunicon.clear();
		arr_installrunprocessname.clear();
		arr_memory.clear();
		arr_pidpm.clear();
		// A TreeMap keyed by pid, so memory is read in ascending pid order, and a pid matched more
		// than once keeps only its last process name.
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		List<ActivityManager.RunningAppProcessInfo> runningapp = manager.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo appinfo : runningapp){
			try {
				CharSequence charSequence = packmanager.getApplicationLabel(packmanager.getApplicationInfo(appinfo.processName, PackageManager.GET_META_DATA));
				// Every installed entry with an equal label adds a row, so two installed apps
				// sharing one label give two rows for one running process.
				for (int j = 0; j < arr_installapp.size(); j++) {
					// The whole label must match, so an installed app whose label is only part of
					// a running app's label is not added.
					if(charSequence.toString().equals(arr_installapp.get(j))){
						arr_installrunapp.add(arr_installapp.get(j));
						arr_installrunicon.add(arr_icon.get(j));
						arr_installrunprocessname.add(arr_processname.get(j));
						Log.i("arr_installrunprocessname",""+arr_installrunprocessname);
						Log.i("processname",arr_processname.get(j)+"");
						pidMap.put(appinfo.pid, arr_processname.get(j));
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}    
		for(int key : pidMap.keySet()) {
			int[] pids = new int[1];
			pids[0] = key;
			Debug.MemoryInfo[] memoryinfoarray  = manager.getProcessMemoryInfo(pids); 
			for(Debug.MemoryInfo pidmemoryinfo: memoryinfoarray) {
				// getTotalPss is in KB; dividing by 1024.0 gives MB and "#.#" keeps at most one
				// decimal, e.g. 52736 KB gives 51.5 and 52224 KB gives "51".
				double memory = pidmemoryinfo.getTotalPss()/1024.0; 
				DecimalFormat df = new DecimalFormat("#.#");
				Log.i("double",""+df.format(memory));
				Log.i("memory",pidmemoryinfo.getTotalPss()+"");
				Log.i("TAG", String.format("** MEMINFO in pid %d [%s] **\n",pids[0],pidMap.get(pids[0])));
				arr_memory.add(""+df.format(memory));
				arr_pidpm.add(pidMap.get(pids[0]));
			} 
		}
	}
	public class customlist extends BaseAdapter{

		@Override
		public int getCount() {
			return arr_installrunapp.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			// A fresh row is inflated on every call; convertview is not reused.
			View v = getLayoutInflater().inflate(R.layout.customlist, null);
			
			ImageView icon = (ImageView)v.findViewById(R.id.app_icon);
			TextView app_name = (TextView)v.findViewById(R.id.app_name);
			TextView app_mry = (TextView)v.findViewById(R.id.app_memory);
			CheckBox cb = (CheckBox)v.findViewById(R.id.app_check);
		
			icon.setImageDrawable(arr_installrunicon.get(position));
			app_name.setText(arr_installrunapp.get(position));
			try{
				// The last memory entry whose process name ends with this row's process name sets
				// the text; if no entry matches, the inflated text stays.
				for (int i = 0; i < arr_pidpm.size(); i++) {
					if(arr_pidpm.get(i).endsWith(arr_installrunprocessname.get(position))){
						app_mry.setText("RAM: "+arr_memory.get(i)+"MB");
					}
				}
			}catch(IndexOutOfBoundsException e){
				
			}
			
			// The checkbox state is reset on every bind from arr_pos, so it reflects the stored
			// selection, not a previous row's state.
			if(arr_pos.contains(""+position)){
				cb.setChecked(true);
			}else{
				cb.setChecked(false);
			}
			
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkallapp:
			iv_check.setBackgroundResource(R.drawable.click);
			// Clearing first keeps each position only once before all current row positions 0 to
			// count-1 are added.
			arr_pos.clear();
			for (int i = 0; i < arr_installrunapp.size(); i++) {
				arr_pos.add(""+i);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.closeapps:
			iv_close.setBackgroundResource(R.drawable.click);
			// Positions are resolved against arr_installrunprocessname before getRunningapps
			// clears and rebuilds it, so this loop must run first.
			for (int i = 0; i < arr_pos.size(); i++) {
				manager.killBackgroundProcesses(arr_installrunprocessname.get(Integer.parseInt(arr_pos.get(i))));
			}
			getRunningapps();
			// Called directly to refresh the available memory text after the processes are ended.
			onResume();
			adapter.notifyDataSetChanged();
			// The selection is dropped after the rebuild because stored positions no longer point
			// at the same apps once rows change.
			arr_pos.clear();
			if(arr_installrunapp.size()>0){
				list.setVisibility(View.VISIBLE);
				tv_noitems.setVisibility(View.INVISIBLE);
			}else{
				list.setVisibility(View.INVISIBLE);
				tv_noitems.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
