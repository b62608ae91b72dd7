/*
 * Backs a sectioned, checkable list of Apk records. setData swaps in the list, rebuilds allKeys
 * from the item keys, clears the selection and loads section starts, titles and per-title counts
 * from a Bundle. getView fills ApkMngListItem rows and ticks each row whose key is in
 * selectedKeys, while getInnerView draws section headers. Delete and share treat the selected keys
 * as file paths and drop missing files from ApkRepository before acting. setData must run before
 * any section method, because sectionPositions and sectionTitles start out null.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.apktask.DeleteFilesTask;
import cn.com.valrerix.gamemaster.apktask.FileTaskQueue;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.modul.KeyedItem;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ImageLoaderProvider;

import com.downjoy.libcore.widget.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ApkSectionAdapter extends SelectableListAdapter
{
  /**
   * setData replaces this with the caller's own list object rather than a copy; it starts empty,
   * so getCount is 0 before any data arrives.
   */
  private ArrayList<Apk> apks = new ArrayList();
  Context context;
  private boolean editable;
  private com.downjoy.libcore.a.h imageLoader;
  /**
   * Start position of each section, searched with binarySearch and so kept in ascending order;
   * null until the first setData call.
   */
  private int[] sectionPositions;
  private String[] sectionTitles;
  /**
   * Held per instance, so each adapter starts with it off. The shown code only ever turns it on, never off.
   */
  private boolean sectionsEnabled = false;
  /**
   * Maps a section title to its item count for the header text; a title missing from it shows a
   * count of 0.
   */
  private Bundle sectionsIndicator;

  public ApkSectionAdapter(Context context, boolean editable)
  {
    this.context = context;
    this.editable = editable;
    this.imageLoader = ImageLoaderProvider.getImageLoader(context);
  }

  /**
   * Treats every selected key as a file path. A key whose file is gone has its stored APK record
   * deleted but stays in selectedKeys. An empty selection gives an empty list.
   */
  private List<String> getExistingSelectedPaths()
  {
    ArrayList existingPaths = new ArrayList();
    Iterator iterator = this.selectedKeys.iterator();
    while (iterator.hasNext())
    {
      String path = (String)iterator.next();
      if (new File(path).exists())
        existingPaths.add(path);
      else
        ApkRepository.deleteApkByPath(this.context, path);
    }
    return existingPaths;
  }

  // Drops the stored record of a missing APK file; returns whether the file still exists.
  static boolean checkFileExists(ApkSectionAdapter adapter, String path)
  {
    boolean exists;
    if (!new File(path).exists())
    {
      ApkRepository.deleteApkByPath(adapter.context, path);
      exists = false;
    }
    else
    {
      exists = true;
    }
    return exists;
  }

  private void loadIcon(RecyclingImageView iconView, Apk apk)
  {
    this.imageLoader.a(com.downjoy.libcore.a.j.c(apk.getApkFilePath()), iconView, com.downjoy.libcore.a.a.b.a());
  }

  public final int getCount()
  {
    return this.apks.size();
  }

  @Override
  public final View getInnerView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903122, null);
    TextView headerView = (TextView)convertView.findViewById(2131427673);
    // The header reads title(count), so title A with count 3 shows A(3); a negative section leaves
    // the existing text unchanged.
    int section = getSectionForPosition(position);
    if (section >= 0)
    {
      String title = String.valueOf(getSections()[section]);
      int count = this.sectionsIndicator.getInt(title, 0);
      StringBuffer headerText = new StringBuffer(title);
      headerText.append("(").append(count).append(")");
      headerView.setText(headerText.toString());
    }
    return convertView;
  }

  @Override
  public final long getInnerItemId(int position)
  {
    return getSectionForPosition(position);
  }

  public final Object getItem(int position)
  {
    return this.apks.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final int getPositionForSection(int section)
  {
    int position;
    if ((section >= 0) && (section < this.sectionTitles.length))
      position = this.sectionPositions[section];
    else
      position = -1;
    return position;
  }

  public final int getSectionForPosition(int position)
  {
    int index;
    // Positions from 0 up to getCount() inclusive are searched. With starts {2, 5}, position 0
    // gets -1 from the search and keeps it, so rows before the first start belong to no section.
    if ((position < 0) || (position > getCount()))
      index = -1;
    else
      index = Arrays.binarySearch(this.sectionPositions, position);
    // binarySearch needs sectionPositions sorted ascending. A miss returns -(insertion point)-1,
    // so -section-2 picks the section that starts before the position. With starts {0, 5, 9},
    // position 7 gives -3 and then 1. An out-of-range -1 stays -1.
    int section = index;
    if (section < 0)
      section = -section - 2;
    return section;
  }

  public final Object[] getSections()
  {
    return this.sectionTitles;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ApkMngListItem item;
    if (convertView == null)
    {
      item = new ApkMngListItem(this.context);
      // Only newly built rows get a listener; recycled rows keep the one they already have.
      item.setOnCheckedChangeListener(new AppCheckListener(this));
    }
    else
    {
      item = (ApkMngListItem)convertView;
    }
    Apk apk = this.apks.get(position);
    // The checkbox carries its Apk so that code reacting to the checkbox can reach this row's
    // item.
    item.getCheckBox().setTag(apk);
    item.setName(apk.getAppName());
    item.setSize(FileUtils.formatSize(apk.getApkFileSize()));
    item.setVersionName(apk.getApkVersionName());
    String key = apk.getKey();
    // Both branches are needed, because a recycled row may still show the check state of its
    // previous item.
    if (this.selectedKeys.contains(key))
      item.setChecked(true);
    else
      item.setChecked(false);
    // Editable lists always load icons. Other lists load them only after setSectionsEnabled(1),
    // which refreshes rows that are already shown.
    if (this.editable)
    {
      item.setActionText(2131296456);
      loadIcon(item.getIcon(), apk);
    }
    else
    {
      item.setActionText(2131296457);
      if (sectionsEnabled)
        loadIcon(item.getIcon(), apk);
    }
    return item;
  }

  public final void setData(List<? extends KeyedItem> items, Bundle sectionData)
  {
    // The cast means items must be an ArrayList of Apk. Listeners hear that the selection changed
    // before allKeys is rebuilt from each item's key.
    this.apks = ((ArrayList)items);
    this.allKeys.clear();
    this.selectedKeys.clear();
    notifySelectionChanged();
    if (!items.isEmpty())
    {
      Iterator iterator = items.iterator();
      while (iterator.hasNext())
      {
        KeyedItem item = (KeyedItem)iterator.next();
        String key = item.getKey();
        this.allKeys.add(key);
      }
    }
    // A null sectionData keeps the previous section data; the null checks below give empty arrays
    // and an empty Bundle on a first call with null.
    if (sectionData != null)
    {
      this.sectionPositions = sectionData.getIntArray("SECTION_POSITION");
      this.sectionTitles = sectionData.getStringArray("SECTION_TEXT");
      this.sectionsIndicator = sectionData.getBundle("SECTION_COUNT");
    }
    if (this.sectionPositions == null)
      this.sectionPositions = new int[0];
    if (this.sectionTitles == null)
      this.sectionTitles = new String[0];
    if (this.sectionsIndicator == null)
      this.sectionsIndicator = new Bundle();
    notifyDataSetChanged();
  }

  public final void setSectionsEnabled(int page)
  {
    // Only page 1 turns icon loading on, and only once; other pages and repeat calls do nothing.
    if ((!sectionsEnabled) && (page == 1))
    {
      sectionsEnabled = true;
      notifyDataSetChanged();
    }
  }

  public final void showDeleteDialog()
  {
    final List paths = getExistingSelectedPaths();
    if (!paths.isEmpty())
    {
      ConfirmDialog confirmDialog = new ConfirmDialog(this.context);
      confirmDialog.setTitle(2131296386);
      confirmDialog.setIconResource(2130837719);
      confirmDialog.setMessageResource(2131296336);
      confirmDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface dialog, int which)
        {
          // Deletion runs only from the positive button, on the paths gathered when the dialog was
          // built.
          new DeleteFilesTask(ApkSectionAdapter.this.context).execute((String[])paths.toArray(new String[paths.size()]));
        }
      });
      confirmDialog.setNegativeButton(2131296380, null);
      confirmDialog.show();
    }
  }

  public final void shareSelectedApks()
  {
    List paths = getExistingSelectedPaths();
    if (!paths.isEmpty())
    {
      String[] pathArray = (String[])paths.toArray(new String[paths.size()]);
      // Missing files are pruned the same way as for delete, then the remaining paths are queued
      // without any confirmation.
      FileTaskQueue.enqueue(this.context, pathArray);
    }
  }

  public final List<Apk> getApks()
  {
    return this.apks;
  }
}
