/*
 * One page of the APK manager: it lists APKs through a sectioned adapter, lets the user select
 * them and acts on the selection with a three-button control bar. On view creation it starts an
 * ApkLoadTask and registers ApkChangeObserver on the APK table so each content change reloads the
 * list. createParams sorts the list in place by the current SortOrder and builds the section
 * labels, start positions and counts the adapter shows. The selectAll flag is updated by the
 * selection listener, the buttons and the toolbar tap, and onPageSelected uses it to set the
 * activity's progress view.
 */
package cn.com.valrerix.gamemaster.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.ApkSectionAdapter;
import cn.com.valrerix.gamemaster.adapter.CountChangeListener;
import cn.com.valrerix.gamemaster.common.enums.SortOrder;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.ApkManagerActivity;
import cn.com.valrerix.gamemaster.ui.OnIndexSelectedListener;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.ui.widget.MngCtrlBtnView;
import cn.com.valrerix.gamemaster.ui.widget.StickyListHeadersListView;
import cn.com.valrerix.gamemaster.util.DateUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ApkListFragment extends BaseLoaderFragment {
	
	private StickyListHeadersListView listView;
	ApkSectionAdapter apkAdapter;
	MngCtrlBtnView controlButtons;
	ApkManagerActivity activity;
	int apkMode;
	ArrayList<Apk> apks = new ArrayList<Apk>();
	private ApkChangeObserver changeObserver = new ApkChangeObserver(this);
	/**
	 * True when every item on this page is selected; decides whether the activity's progress view
	 * is shown when this page becomes current.
	 */
	boolean selectAll = false;
	/**
	 * This page's index, matched against toolbar taps so only the tapped page toggles select-all.
	 */
	int filterPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The mode defaults to 1311141523 when absent; comparing against that same number yields
		// the flag passed to the adapter here and to ApkRepository in ApkLoadTask.
		apkMode = bundle.getInt("APK_MODE", 1311141523);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		filterPosition = getFragmentPosition();
		activity = (ApkManagerActivity) getActivity();
		View view = inflater.inflate(R.layout.layout_apk_manager_pager_item,
				null);
		listView = (StickyListHeadersListView) view
				.findViewById(R.id.lv_apks_list);
		
		controlButtons = (MngCtrlBtnView) view
				.findViewById(R.id.mng_ctl_btn_view);
		controlButtons.setState(1309041546);
		apkAdapter = new ApkSectionAdapter(activity, apkMode==1311141523);
		apkAdapter.setSelectionListener(new CountChangeListener() {
			
			@Override
			public void onCountChanged(int selected, int count) {
				// Shows the control bar on the first selection and hides it when the count drops
				// to 0; selecting every item (selected == count) sets selectAll and shows the
				// activity's progress view. Negative counts change nothing.
				if (selected > 0) {
					if(controlButtons.getVisibility() == View.GONE || controlButtons.getVisibility() == View.INVISIBLE){
						controlButtons.playShowAnimation();
						controlButtons.setVisibility(View.VISIBLE);
					}
					if (selected == count) {
						activity.setProgressVisible(true);
						selectAll = true;
					} else {
						activity.setProgressVisible(false);
						selectAll = false;
					}
				} else if (selected == 0) {
					if(controlButtons.getVisibility() == View.VISIBLE){
						controlButtons.playHideAnimation();
						controlButtons.setVisibility(View.GONE);
					}
					activity.setProgressVisible(false);
					selectAll = false;
				}
			}
		});
		listView.setAdapter(apkAdapter);		
		new ApkLoadTask(this, GameMasterApp.getInstance().getApplicationContext()).execute(new String[0]);
		GameMasterApp.getInstance().getContentResolver().registerContentObserver(ApkManagerTable.CONTENT_URI, true, changeObserver);		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while the activity reports that work is in progress.
				if (!ApkManagerActivity.isWorking()){
					((ApkMngListItem)view).toggleChecked();
				}
			}
		});		
		controlButtons.setFirstClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first button drops the whole selection and resets the select-all state.
				apkAdapter.clearSelection();
				selectAll = false;
				activity.setProgressVisible(false);
			}
		});
		
		controlButtons.setSecondClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				apkAdapter.showDeleteDialog();				
			}
		});
		
		controlButtons.setThirdClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing resets this page's select-all flag and the progress view.
				apkAdapter.shareSelectedApks();
				selectAll = false;
				activity.setProgressVisible(false);
			}
		});
		
		// 上方工具栏点击，用于全选
		OnIndexSelectedListener itemClickListener = new OnIndexSelectedListener() {
			
			@Override
			public void onIndexSelected(int index) {
				// A second tap on this page's toolbar entry undoes select-all.
				if(index==filterPosition){
					if(selectAll){
						apkAdapter.clearSelection();
						selectAll = false;
						activity.setProgressVisible(false);
					}else{
						apkAdapter.selectAll();
						selectAll = true;
						activity.setProgressVisible(true);
					}
				}
				
			}
		};
		// Registered under this page's index so the activity can route toolbar taps to this page.
		activity.addItem(itemClickListener, filterPosition);
		return view;
	}
	
	@Override
	protected final Bundle createParams(List<?extends KeyedItem> list) {
		Bundle bundle = new Bundle();
		SortOrder sortOrder = presenter;
		Bundle sections = new Bundle();
		ArrayList<String> sectionArray = new ArrayList<String>();
		ArrayList<Integer> positionArray = new ArrayList<Integer>();
		String last = "";
		int count = 0;
		// Null or empty lists yield empty section arrays and an empty count bundle. The list is
		// sorted in place, so a caller that hands the same list to the adapter gets it in sorted
		// order.
		if (list != null && !list.isEmpty()){
			switch (sortOrder) {
			case NAME_ASC:
				// After sorting, each new first-spell starts a section at that item's index, e.g.
				// first spells A, A, B give sections [A, B] at positions [0, 2].
				Collections.sort((List<Apk>)list, ApkFirstSpellComparator.getInstance());
				count = 0;
				for (Apk apk : (List<Apk>)list){
					String first =  apk.getFirstSpell();
					if (!sectionArray.contains(first)){
						sectionArray.add(first);
						positionArray.add(count);
					}
					count ++;
					incrementCounter(first, sections);
				}
				
				break;
			case DATE_DESC:
				Collections.sort((List<Apk>)list, ApkDateComparator.getInstance());
				String now = context.getString(R.string.today);
				String week = context.getString(R.string.week);
				String month = context.getString(R.string.month);
				long daysBetween;
				count = 0;
				Date nowDate = new Date();
				for (Apk apk : (List<Apk>)list) {
					Date date;
					long lastModified = apk.getLastModified();
					// A missing modification time (0 or less) is treated as now, which puts the
					// item in the today section.
					if (lastModified>0){
						date = new Date(lastModified);
					}
					else{
						date = new Date();
					}
					
					daysBetween = DateUtils.daysBetween(nowDate, date);
					
					
					// A day difference of 0 or less goes under today, 1 to 6 under week, and 7 or
					// more under month; e.g. 3 falls under week.
					if (daysBetween <= 0) {
						last = now;
						if(!sectionArray.contains(last)){
							sectionArray.add(last);
							positionArray.add(count);
						}
						count++;
					} else if (daysBetween < 7) {
						last = week;
						if(!sectionArray.contains(last)){
							sectionArray.add(last);
							positionArray.add(count);
						}
						count++;
					} else {
						last = month;
						if(!sectionArray.contains(last)){
							sectionArray.add(last);
							positionArray.add(count);
						}
						count++;
					}
					incrementCounter(last, sections);
				}
				break;
			case FILESIZE_ASC:
				
				Collections.sort((List<Apk>)list, ApkSizeComparator.getInstance());
				String size = context.getString(R.string.size);
				// Size order has a single section starting at 0, and its counter is bumped once
				// for each item.
				if(!sectionArray.contains(size)){
					sectionArray.add(size);
					positionArray.add(0);
				}
				for (int i=0;i<list.size();i++){
					incrementCounter(size, sections);
				}
				
				break;
			default:
				break;
			}
		}
		// Labels and positions are parallel arrays: index i of each describes the same section.
		int[] sectionPosition = new int[positionArray.size()];
		for (int i=0; i<sectionPosition.length;i++){
			sectionPosition[i] = positionArray.get(i);
		}
		String[] temp = new String[sectionArray.size()];
		
		bundle.putStringArray("SECTION_TEXT", sectionArray.toArray(temp));
		bundle.putIntArray("SECTION_POSITION", sectionPosition);
		bundle.putBundle("SECTION_COUNT", sections);
		
		return bundle;
	}
	
	@Override
	public final void setPresenter(SortOrder sortOrder) {
		// Only a different order triggers work: the adapter's current list is re-sorted and
		// re-sectioned without reloading, passing a null loader.
		if (!presenter.equals(sortOrder)) {
			presenter = sortOrder;
			List<Apk> apks = apkAdapter.getApks();
			onLoadFinished(null, apks, createParams(apks));
		}
	}
	
	@Override
	public final void onLoadFinished(Loader<List<?extends KeyedItem>> loader, List<?extends KeyedItem> items, Bundle bundle) {
		super.onLoadFinished(loader, items, bundle);
		apkAdapter.setData(items, bundle);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (apks.size()>0){
			apks.clear();
		}				
	}

	@Override
	public void onDestroyView() {        
		super.onDestroyView();
		// Pairs with the registration in onCreateView; without it, changes after the view is gone
		// would still start load tasks against this fragment.
		GameMasterApp.getInstance().getContentResolver().unregisterContentObserver(changeObserver);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	protected final SortOrder createPresenter(Context context) {
		PreferenceStore store = PreferenceStore.getInstance(context);
		// The stored order is keyed by the activity's simple class name plus apkMode, so each mode
		// keeps its own order: 0 is name, 1 is date, any other value is size.
		int sort = store.getInt(getActivity().getClass()
				.getSimpleName() + apkMode, 0);
		if(sort==0){
			return SortOrder.NAME_ASC;
		}
		if(sort==1){
			return SortOrder.DATE_DESC;
		}
		return SortOrder.FILESIZE_ASC;
	}
	
	@Override
	public final void onPageSelected(int position) {
		if(apkAdapter!=null){
			// Sets the progress view from this page's own select-all flag, because pages share the
			// activity's indicator.
			apkAdapter.setSectionsEnabled(position);
			if(selectAll){
				activity.setProgressVisible(true);
			}else{
				activity.setProgressVisible(false);
			}
		}
	}
}
