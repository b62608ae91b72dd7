/*
 * Provides a list row for a game archive. The row inflates item_archive_list and keeps references
 * to its texts, buttons and progress views. setMode picks which views are visible for one of four
 * states, while showMessage and hideProgress separately control the progress message container.
 * The row holds its GameDetail model and context, and its action button gets an
 * ActionClickListener bound to this row. Delete and restore handlers come from the caller.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.ArchiveAdapter;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.util.DateUtils;
import cn.com.valrerix.gamemaster.util.FileUtils;

public class ArchiveMngListItem extends RelativeLayout {

    /**
     * Set only by the constructor that takes an ArchiveAdapter; the other two constructors leave
     * it null.
     */
    private ArchiveAdapter presenter;
    private TextView nameView;
    private TextView infoView;
    private TextView sourceView;
    private TextView pathView;
    private TextView statusView;
    private TextView actionButton;
    private TextView restoreButton;
    private TextView deleteButton;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout progressContainer;
    private TextView messageView;
    /**
     * Null until setModel is called.
     */
    GameDetail model;
    /**
     * Set in initViews from the constructor's context, and used later to look up string resources.
     */
    Context context;


    public ArchiveMngListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    public ArchiveMngListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ArchiveMngListItem(Context context, ArchiveAdapter presenter) {
        super(context);
        this.presenter = presenter;
        initViews(context);
    }

    /**
     * All three constructors call this, so context and every view field are set no matter how the
     * row is created.
     */
    private void initViews(Context context) {
        this.context = context;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added with FILL_PARENT params so it fills
        // the row.
        View v = inflater.inflate(R.layout.item_archive_list, null);
        addView(v, params);

        // The lookups run on the inflated view v, after addView.
        nameView = (TextView) v.findViewById(R.id.archive_game_name_text);
        infoView = (TextView) v.findViewById(R.id.archive_info);
        sourceView = (TextView)v.findViewById(R.id.archive_source);
        pathView = (TextView) v.findViewById(R.id.source_path_text);
        statusView = (TextView) v.findViewById(R.id.backup_status_label);
        actionButton = (TextView) v.findViewById(R.id.action_button);
        restoreButton = (TextView) v.findViewById(R.id.restore_button);
        deleteButton = (TextView) v.findViewById(R.id.delete_button);
        progressLayout = (RelativeLayout)v.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progressText = (TextView) v.findViewById(R.id.progress_text_view);
        progressContainer = (LinearLayout)v.findViewById(R.id.progress_container);
        messageView = (TextView) v.findViewById(R.id.progress_message);

        // The action button's listener is fixed here and is given this row; unlike restore and
        // delete, it cannot be replaced through a setter.
        actionButton.setOnClickListener(new ActionClickListener(this, (byte) 0));

    }

    public void setModel(GameDetail appInfo){
        this.model = appInfo;
    }


    public void hideProgress() {
        // Only the message container is hidden; setMode controls the progress bar, progress text
        // and progress layout on its own.
        progressContainer.setVisibility(View.GONE);
    }

    public void showMessage(int messageResId){
        // The container is made visible before the text is set, so the message shows even after
        // hideProgress.
        progressContainer.setVisibility(View.VISIBLE);
        messageView.setText(messageResId);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSource(String source){
        sourceView.setText(source);
    }

    public void setPath(String path){
        pathView.setText(path);
    }

    public void setSize(long size){
        // The size goes into the same view as setDate, so whichever of the two is called last is
        // what the row shows.
        CharSequence sizeTxt = context.getResources().getString(R.string.apk_mng_item_size_preffix);
        String fileSize = FileUtils.formatSize(size);
        // The prefix and the formatted size are joined with no separator.
        infoView.setText(sizeTxt+ fileSize);
    }

    public void setDate(long date) {
        // The date is passed to DateUtils.formatTime with the pattern shown and replaces any size
        // text in infoView.
        String formatTime = DateUtils.formatTime(date, "yyyy-MM-dd HH:mm:ss");
        infoView.setText(formatTime);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void setRestoreClickListener(View.OnClickListener listener) {
        restoreButton.setOnClickListener(listener);
    }

    public TextView getRestoreButton() {
        return restoreButton;
    }

    public TextView getDeleteButton() {
        return deleteButton;
    }

    /**
     * Each mode sets the visibility of eight views; any value other than 0 to 3 changes nothing.
     * Mode 0 shows the action and restore buttons and hides the path. Mode 1 shows the path and
     * delete only. Mode 2 shows the path, status and progress views with no buttons. Mode 3 is
     * mode 0 with the path shown.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                // Mode 0 shows only the action and restore buttons; the path, status, progress
                // views and delete are hidden.
                pathView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 1:
                // Mode 1 shows the path and the delete button; every other view handled here is
                // hidden.
                pathView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                restoreButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Mode 2 shows the path, status label and all progress views, and hides all three
                // buttons.
                pathView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                restoreButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 3:
                // Mode 3 matches mode 0 except that the path is visible.
                pathView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
