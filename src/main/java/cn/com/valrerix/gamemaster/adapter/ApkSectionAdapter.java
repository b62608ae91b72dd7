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

/**
 * Lists APKs with optional section headers. Keys of selected items are treated as file paths when
 * deleting or sharing.
 */
public final class ApkSectionAdapter extends SelectableListAdapter
{
  private ArrayList<Apk> apks = new ArrayList();
  Context context;
  private boolean editable;
  private com.downjoy.libcore.a.h imageLoader;
  private int[] sectionPositions;
  private String[] sectionTitles;
  /**
   * Held per instance, so each adapter starts with it off. The shown code only ever turns it on, never off.
   */
  private boolean sectionsEnabled = false;
  private Bundle sectionsIndicator;

  public ApkSectionAdapter(Context paramContext, boolean paramBoolean)
  {
    this.context = paramContext;
    this.editable = paramBoolean;
    this.imageLoader = ImageLoaderProvider.getImageLoader(paramContext);
  }

  /**
   * Keeps the selected paths whose file still exists. As a side effect, it deletes the stored
   * record of each missing file.
   */
  private List<String> getExistingSelectedPaths()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.selectedKeys.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      if (new File(str).exists())
        localArrayList.add(str);
      else
        ApkRepository.deleteApkByPath(this.context, str);
    }
    return localArrayList;
  }

  // Drops the stored record of a missing APK file; returns whether the file still exists.
  static boolean checkFileExists(ApkSectionAdapter paramAdapter, String paramString)
  {
    boolean bool;
    if (!new File(paramString).exists())
    {
      ApkRepository.deleteApkByPath(paramAdapter.context, paramString);
      bool = false;
    }
    else
    {
      bool = true;
    }
    return bool;
  }

  private void loadIcon(RecyclingImageView paramRecyclingImageView, Apk paramApk)
  {
    this.imageLoader.a(com.downjoy.libcore.a.j.c(paramApk.getApkFilePath()), paramRecyclingImageView, com.downjoy.libcore.a.a.b.a());
  }

  public final int getCount()
  {
    return this.apks.size();
  }

  @Override
  public final View getInnerView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null)
      paramView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903122, null);
    TextView localTextView = (TextView)paramView.findViewById(2131427673);
    // Header text is "title(count)", for example "Games(3)". The count falls back to 0 when the
    // title has no entry. For a position before the first section, the text is left untouched.
    int j = getSectionForPosition(paramInt);
    if (j >= 0)
    {
      String str = String.valueOf(getSections()[j]);
      int k = this.sectionsIndicator.getInt(str, 0);
      StringBuffer localStringBuffer = new StringBuffer(str);
      localStringBuffer.append("(").append(k).append(")");
      localTextView.setText(localStringBuffer.toString());
    }
    return paramView;
  }

  @Override
  public final long getInnerItemId(int paramInt)
  {
    return getSectionForPosition(paramInt);
  }

  public final Object getItem(int paramInt)
  {
    return this.apks.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final int getPositionForSection(int paramInt)
  {
    int i;
    // Also assumes sectionPositions is at least as long as sectionTitles.
    if ((paramInt >= 0) && (paramInt < this.sectionTitles.length))
      i = this.sectionPositions[paramInt];
    else
      i = -1;
    return i;
  }

  public final int getSectionForPosition(int paramInt)
  {
    int i;
    // A position equal to getCount() still passes. With empty sections, any position yields -1.
    if ((paramInt < 0) || (paramInt > getCount()))
      i = -1;
    else
      i = Arrays.binarySearch(this.sectionPositions, paramInt);
    // binarySearch needs sectionPositions sorted ascending. A miss returns -(insertion point)-1,
    // so -j-2 picks the section that starts before the position. With starts {0, 5, 9}, position 7
    // gives -3 and then 1. An out-of-range -1 stays -1.
    int j = i;
    if (j < 0)
      j = -j - 2;
    return j;
  }

  public final Object[] getSections()
  {
    return this.sectionTitles;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ApkMngListItem localItem;
    if (paramView == null)
    {
      localItem = new ApkMngListItem(this.context);
      localItem.setOnCheckedChangeListener(new AppCheckListener(this));
    }
    else
    {
      localItem = (ApkMngListItem)paramView;
    }
    Apk localApk = this.apks.get(paramInt);
    // The checkbox carries its Apk so the check listener can tell which row changed.
    localItem.getCheckBox().setTag(localApk);
    localItem.setName(localApk.getAppName());
    localItem.setSize(FileUtils.formatSize(localApk.getApkFileSize()));
    localItem.setVersionName(localApk.getApkVersionName());
    String str = localApk.getKey();
    // Set both ways because rows are recycled and may still hold another item's state.
    if (this.selectedKeys.contains(str))
      localItem.setChecked(true);
    else
      localItem.setChecked(false);
    if (this.editable)
    {
      localItem.setActionText(2131296456);
      loadIcon(localItem.getIcon(), localApk);
    }
    else
    {
      localItem.setActionText(2131296457);
      // Without sections, a non-editable list loads no icon, so a recycled row keeps its previous
      // image.
      if (sectionsEnabled)
        loadIcon(localItem.getIcon(), localApk);
    }
    return localItem;
  }

  public final void setData(List<? extends KeyedItem> paramList, Bundle paramBundle)
  {
    // The caller's list is kept, not copied, and it must be an ArrayList. Its elements must be Apk
    // for the cast in getView.
    this.apks = ((ArrayList)paramList);
    this.allKeys.clear();
    // The old selection never carries over to the new list, even for matching keys.
    this.selectedKeys.clear();
    notifySelectionChanged();
    if (!paramList.isEmpty())
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        KeyedItem localKeyedItem = (KeyedItem)localIterator.next();
        String str = localKeyedItem.getKey();
        this.allKeys.add(str);
      }
    }
    // A null bundle keeps the section data from the previous call. Missing arrays fall back to
    // empty ones below, so later lookups never meet null.
    if (paramBundle != null)
    {
      this.sectionPositions = paramBundle.getIntArray("SECTION_POSITION");
      this.sectionTitles = paramBundle.getStringArray("SECTION_TEXT");
      this.sectionsIndicator = paramBundle.getBundle("SECTION_COUNT");
    }
    if (this.sectionPositions == null)
      this.sectionPositions = new int[0];
    if (this.sectionTitles == null)
      this.sectionTitles = new String[0];
    if (this.sectionsIndicator == null)
      this.sectionsIndicator = new Bundle();
    notifyDataSetChanged();
  }

  public final void setSectionsEnabled(int paramInt)
  {
    // Only the value 1 turns sections on, and only once; repeat calls do nothing.
    if ((!sectionsEnabled) && (paramInt == 1))
    {
      sectionsEnabled = true;
      notifyDataSetChanged();
    }
  }

  public final void showDeleteDialog()
  {
    // Paths are captured before the dialog opens. No dialog appears when no selected file exists,
    // and deletion runs only from the positive button.
    final List localList = getExistingSelectedPaths();
    if (!localList.isEmpty())
    {
      ConfirmDialog localConfirmDialog = new ConfirmDialog(this.context);
      localConfirmDialog.setTitle(2131296386);
      localConfirmDialog.setIconResource(2130837719);
      localConfirmDialog.setMessageResource(2131296336);
      localConfirmDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
          new DeleteFilesTask(ApkSectionAdapter.this.context).execute((String[])localList.toArray(new String[localList.size()]));
        }
      });
      localConfirmDialog.setNegativeButton(2131296380, null);
      localConfirmDialog.show();
    }
  }

  public final void shareSelectedApks()
  {
    List localList = getExistingSelectedPaths();
    if (!localList.isEmpty())
    {
      String[] arrayOfString = (String[])localList.toArray(new String[localList.size()]);
      // Only files that still exist are queued; an empty result queues nothing.
      FileTaskQueue.enqueue(this.context, arrayOfString);
    }
  }

  public final List<Apk> getApks()
  {
    // Returns the live list that setData stored, not a copy.
    return this.apks;
  }
}
