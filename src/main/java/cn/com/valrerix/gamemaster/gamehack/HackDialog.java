/*
 * Runs a floating search-and-edit window over whichever app is in the foreground, and passes the
 * user's actions to a HackShell presenter. Each time the window is shown, refreshState finds the
 * foreground process, restarts the presenter when that pid changes, and picks an animator page
 * from the shared flags busy, errorState, memcacheMode and hackActive. The presenter answers
 * through the HackListener callbacks onSearchStarted, onItems and onResult, which set those flags
 * and the visible panels again. Tab clicks and submit choose one of four search modes, and setMode
 * locks the other tabs until a reset. Once per target pid, after eight empty results, an HTTP GET
 * with the app's label, package and version is sent on a background thread.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.gamehack.ti.MainLayoutView;
import cn.com.valrerix.gamemaster.gamehack.ti.PanelAction;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Acts as click listener for every button and tab, as item listener for the result list, and as
 * the presenter's callback target. State lives in fields shared by these paths, so any of them can
 * change what refreshState shows next.
 */
public final class HackDialog extends Dialog implements View.OnClickListener,
AdapterView.OnItemClickListener, HackListener {
    // Search modes, one per tab (none selected, value, fuzzy, multi-value).
    private static final int MODE_NONE = 1308151417;
    /**
     * The values only need to be distinct; the switch statements compare them, and the UI never
     * shows them.
     */
    private static final int MODE_VALUE = 1308151418;
    private static final int MODE_FUZZY = 1308151419;
    private static final int MODE_MULTI = 1308151420;

    private Context context;
    private DragFlowView trigger;
    /**
     * Pages used by the code: 0 idle input, 1 search running, 2 too many matches, 3 refine a prior
     * search, 4 result list, 5 cache search in progress.
     */
    ViewAnimator animator;
    private ListView listView;
    EditText inputText;
    EditText amountText;
    EditText hintText;
    private Button actionButton;
    private TextView submitText;
    /**
     * Reports back through onSearchStarted, onItems and onResult because the constructor registers
     * this dialog as its listener.
     */
    HackShell presenter;
    private HackAdapter listAdapter;

    private TextView messageText;
    private TextView resultText;
    private TextView resetText;
    private TextView statusText;
    private ViewGroup valuePanel;
    private TextView hintLabel;
    private ViewGroup infoPanel;
    private ViewGroup buttonPanel;
    
    String appLabel;
    private PackageInfo packageInfo;
    
    /**
     * Pid the presenter was last started on; 0 means none, and the startHack, startMonitor and
     * stopMonitor paths all require a value above 1.
     */
    private int lastPid;
    /**
     * Set when a plain search matched more than 100 entries, or by the hint-message click, so the
     * next refreshState opens the refine page (child 3).
     */
    private boolean errorState;
    /**
     * True from onSearchStarted until the next onItems or onResult; while set, refreshState and
     * reset do nothing, so a running search is not torn down.
     */
    private boolean busy;
    /**
     * Tracks the status line's current wording, which onResult flags 1007 and 1008 switch; the
     * status click uses it to pick stopMonitor or startMonitor.
     */
    private boolean labelIsAppName;
    MainLayoutView layoutView;
    private FrameLayout progressLayout;
    private TextView tabAuto;
    private TextView tabMemcache;
    /**
     * Set by startMemcache. With hackActive it makes refreshState show the cache progress page
     * instead of the value pages.
     */
    boolean memcacheMode;
    boolean hackActive;

    @SuppressWarnings("deprecation")
    public HackDialog(final Context context, DragFlowView trigger) {
        super(context, R.style.Modifier);
        this.context = context;
        this.trigger = trigger;
        // The floating trigger view reopens this dialog; each path that hides the dialog also sets
        // the trigger to GONE.
        trigger.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                restoreWindow();
            }
        });
        listAdapter = new HackAdapter(getContext());
        // The presenter is built once per dialog; onStop and onDetachedFromWindow both call
        // release on it.
        presenter = new HackShell();
        presenter.setListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // A system-alert window type lets the dialog draw above the game's activity instead of
        // inside this app's own task.
        attrs.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        attrs.alpha = 1;
        attrs.gravity = 17;
        
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.main);
        layoutView = (MainLayoutView) findViewById(R.id.main_layout_view);
        inputText = (EditText)findViewById(R.id.main_input);
        amountText = (EditText)findViewById(R.id.main_amount);
        hintText = (EditText)findViewById(R.id.main_hint);
        submitText = (TextView)findViewById(R.id.main_input_action);
        submitText.setOnClickListener(this);
        View.OnClickListener digitPanelListener = new View.OnClickListener() {
            public final void onClick(View view) {
                String label;
                int inputMode;
                // The shared digit panel types into whichever of the three fields was tapped, so
                // the target is reset on every tap.
                layoutView.getDigitPanel().setTargetEdit((EditText)view);
                layoutView.showPanel();
                if(view == amountText) {
                    // For the amount field the offset just under it is passed, for example animator
                    // top 120 plus field top 40 plus height 48 gives 208; showAt stores it, and the
                    // panel stays where panelHost places it. The local is reused for this offset.
                    inputMode = animator.getTop() + view.getTop() + view.getMeasuredHeight();
                    layoutView.showAt(inputMode);
                } else {
                    layoutView.showAt(0);
                }
                if(view == amountText) {
                    inputMode = 2002;
                    label = getContext().getString(R.string.hint_amount);
                } else if(view == inputText || view == hintText) {
                    inputMode = 2000;
                    label = getContext().getString(R.string.main_submit);
                } else {
                    inputMode = 0;
                }
                // Each field gets its own limit: 2002 for the amount field, 2000 for the search
                // and hint fields, 0 otherwise.
                layoutView.getDigitPanel().setMaxValue(inputMode);
            }
        };
        amountText.setOnClickListener(digitPanelListener);
        hintText.setOnClickListener(digitPanelListener);
        inputText.setOnClickListener(digitPanelListener);
        PanelAction action = new PanelAction() {
        };
        layoutView.getDigitPanel().setInputListener(action);
        actionButton = (Button)findViewById(R.id.main_action);
        progressLayout = (FrameLayout)findViewById(R.id.main_progressbar);
        actionButton.setOnClickListener(this);
        ((ImageButton)findViewById(R.id.main_close)).setOnClickListener(this);
        statusText = (TextView)findViewById(R.id.main_status);
        statusText.setOnClickListener(this);
        listView = (ListView)findViewById(R.id.main_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(null);
        animator = (ViewAnimator)findViewById(R.id.main_animator);
        animator.findViewById(R.id.list_action).setOnClickListener(this);
        tabAuto = (TextView) findViewById(R.id.main_tab_auto);
        tabAuto.setOnClickListener(this);
        tabMemcache = (TextView) findViewById(R.id.main_tab_memcache);
        tabMemcache.setOnClickListener(this);
        tabNumber = (TextView) findViewById(R.id.main_tab_number);
        tabNumber.setOnClickListener(this);
        buttonPanel = (ViewGroup)findViewById(R.id.main_button_panel);
        infoPanel = (ViewGroup)findViewById(R.id.main_info_panel);
        valuePanel = (ViewGroup)animator.findViewById(R.id.list_value_area);
        hintLabel = (TextView)animator.findViewById(R.id.list_hint);
        resetText = (TextView)findViewById(R.id.main_reset);
        resetText.setOnClickListener(this);
        messageText = (TextView)findViewById(R.id.main_hint_message);
        messageText.setOnClickListener(this);
        resultText = (TextView)findViewById(R.id.main_result);
        // List rows forward selection, picking and removal straight to the presenter by position
        // or id, so row indexes must match the presenter's item order.
        listAdapter.setSelectionListener(new SelectionListener() {
            @Override
            public void onSelect(int position, String id) {
                presenter.pickIndex(position, id);
            }
            @Override
            public void onPick(String id) {
                presenter.pickId(id);
            }
            @Override
            public void onRemove(int position) {
                presenter.removeIndex(position);
            }
        });
        animator.findViewById(R.id.list_i_plus).setOnClickListener(this);
        animator.findViewById(R.id.list_i_minus).setOnClickListener(this);
        animator.findViewById(R.id.list_f_plus).setOnClickListener(this);
        animator.findViewById(R.id.list_f_minus).setOnClickListener(this);
        animator.findViewById(R.id.list_s_i_plus).setOnClickListener(this);
        animator.findViewById(R.id.list_s_i_minus).setOnClickListener(this);
        animator.findViewById(R.id.list_s_f_plus).setOnClickListener(this);
        animator.findViewById(R.id.list_s_f_minus).setOnClickListener(this);
        
        // Used only for the in-process "restart_hacker" broadcast in onResult; exit uses the
        // app-wide sendBroadcast.
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
    }

    private LocalBroadcastManager broadcastManager;
    private int mode = MODE_NONE;
    
    @Override
    public final void onSearchStarted() {
        // If the result list is already showing, a new search keeps it on screen and busy stays
        // false; otherwise the list is cleared and the running page (child 1) appears.
        if(animator.getDisplayedChild() != 4) {
            busy = true;
            listAdapter.clearAll();
            progressLayout.setVisibility(View.GONE);
            animator.findViewById(R.id.list_nothing).setVisibility(View.GONE);
            valuePanel.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.GONE);
            animator.setDisplayedChild(1);
            submitText.setVisibility(View.VISIBLE);
            layoutView.hidePanel();
        }
    }
    
    /**
     * The exit broadcast goes out through the application object, so receivers outside this dialog
     * can react.
     */
    public final void exit() {
        hide();
        trigger.setVisibility(View.GONE);
        Intent exitIntent = new Intent("cn.com.valrerix.gamemaster.modifier.exit");
        GameMasterApp.getInstance().sendBroadcast(exitIntent);
    }
    
    public final void restoreWindow() {
        this.show();
        trigger.setVisibility(View.GONE);
    }
    
    public final void minimize() {
        this.hide();
        trigger.setVisibility(View.GONE);
    }

    /**
     * The monitor is stopped before the presenter is released, because stopMonitor still calls
     * into the presenter.
     */
    protected final void onStop() {
        stopMonitor();
        super.onStop();
        releaseController();
    }
    
    /**
     * refreshState runs first because it sets lastPid, and startMonitor does nothing while lastPid
     * is 1 or less.
     */
    public final void show() {
        super.show();
        refreshState();
        
        // Monitoring is only started when the top task is not a home screen.
        Context ctx = context;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        
        PackageManager pm = ctx.getPackageManager();
        List<String> homePkgs = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);        
        // Every installed launcher package goes into the list, so monitoring never starts while
        // any home screen is on top.
        List<ResolveInfo> homeActivities = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo res : homeActivities) {
            homePkgs.add(res.activityInfo.packageName);
        }
        // With no running task the check fails and monitoring is not started.
        if (!tasks.isEmpty() && !homePkgs.contains(tasks.get(0).topActivity.getPackageName()))
         
            startMonitor();
        
    }
    
    /**
     * Reconciles the UI with the current foreground process. A pid change resets everything before
     * the branches below run, so on a new target only the last branch applies.
     */
    private void refreshState() {
        if(busy)
            return;
        int pid = findTargetPid();
        if(pid != lastPid) {
            reset();
        }
        // Cache mode with an active hack wins over errorState and shows the progress page (child
        // 5) with the progress bar.
        if(memcacheMode && hackActive) {
            listAdapter.clearAll();
            animator.setDisplayedChild(5);
            valuePanel.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else if(errorState) {
            listAdapter.clearAll();
            animator.setDisplayedChild(3);
            // Multi-value mode hides the value panel and swaps the hint text, because refining
            // that search takes no single value.
            if (mode==MODE_MULTI) {
                valuePanel.setVisibility(View.GONE);
                hintLabel.setText(R.string.multi_note);
                hintText.setHint(R.string.multi_refine_hint);
            } else {
                hintText.setHint(R.string.hint_hint);
                hintLabel.setText(R.string.hint_label);
                valuePanel.setVisibility(View.VISIBLE);
            }
            // pendingValue holds the last submitted search text, so the refine page shows what
            // produced too many matches.
            resultText.setText(pendingValue);
            buttonPanel.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.VISIBLE);
            submitText.setText(R.string.hint_refine);
            messageText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        } else {
            // Same target while the result list is showing: the presenter gets operator 1009 with
            // "0", which runs every time the window is reopened.
            if(pid == lastPid) {
                if(animator.getDisplayedChild() == 4) {
                    presenter.applyOperator(1009, "0");
                }
            }
            // The refine page is left over from a cleared errorState, so it is reset back to the
            // idle page.
            if(animator.getDisplayedChild() == 3) {
                reset();
            }
            if(pid != lastPid) {
                lastPid = pid;
                // A pid of 0 (no foreground process found) or 1 is recorded but not started.
                if(lastPid > 1) {
                    presenter.startHack(lastPid, packageInfo.packageName);
                }
                // Each new target gets its own count of eight empty results before the report is
                // sent.
                reportCount = 0;
            }
        }
        // When labelIsAppName is set, the wording chosen by onResult flag 1007 is kept.
        if (!labelIsAppName) {
            if (appLabel == null) {
                statusText.setText(getContext().getString(R.string.name_tip));
            } else {
                statusText.setText(getContext().getString(R.string.label_returned_app, appLabel));
            }
        }
        trigger.setVisibility(View.GONE);
    }

    public final void hide() {
        stopMonitor();
        super.hide();
    }

    /**
     * The menu key is consumed so it does nothing while the window is up.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Finds the pid of the foreground app's process and caches its label and package info.
    private int findTargetPid() {
        ActivityManager manager = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
        String pkgName;
        if(tasks.size() > 0) {
            pkgName = tasks.get(0).topActivity.getPackageName();
        } else {
            pkgName = null;
        }
        List<RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
        int topPid;
        if(procs != null){
            topPid = 0;
            for(RunningAppProcessInfo info : procs) {
                // Skips this app's own process, so the dialog never targets itself.
                if(info.pid == android.os.Process.myPid()) {
                    continue;
                }
                if(info.pkgList.length > 0) {
                    boolean foundPkg = false;
                    for(String pkg: info.pkgList) {
                        // A null pkgName never matches, so topPid stays 0 when there is no top
                        // task.
                        if(pkg.equals(pkgName)) {
                            topPid = info.pid;
                            if(pkg.equals(info.processName)) {
                                foundPkg = true;
                                break;
                            }
                        }
                    }
                    if(foundPkg) {
                        break;
                    }
                }
            }
        } else {
            topPid = 0;
        }
        
        PackageManager packageManager = getContext().getPackageManager();
        // Label and package info are loaded only when a process was found; otherwise both are
        // cleared, and the status line falls back to the generic tip.
        if(pkgName != null && topPid != 0) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
                appLabel = (String) packageManager.getApplicationLabel(appInfo);
                packageInfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            appLabel = null;
            packageInfo = null;
        }
        
        return topPid;
    }
    
    public final void attachProcess(Process process) {
        presenter.attachProcess(process);
    }

    private void releaseController() {
        presenter.release();
    }

    /**
     * Back first closes the digit panel if it is open; only a second press exits.
     */
    public final void onBackPressed() {
        if(layoutView.isPanelShown()) {
            layoutView.hidePanel();
        } else {
            exit();
        }
    }
    
    /**
     * Has three outcomes that callers test apart: null for an empty field, "" for text that was
     * rejected (a toast has already been shown), or the accepted text.
     */
    private String readInput(final EditText edit) {
        String text = edit.getText().toString();
        if(!TextUtils.isEmpty(text)) {
            if(!isValidNumber(text)) {
                text = null;
                HackToast.makeTextWithDuration(getContext(), R.string.toast_invalid_value, 800).show();
            } else {
                boolean invalid = false;
                // Range check: text of at most 10 characters must parse as a double between
                // -2147483648 and 4294967295. For example, "4294967296" has 10 characters but is
                // over the limit, while "12345678901" fails on length alone without being parsed.
                if(text.length() <= 10) {
                    try {
                        double number = Double.parseDouble(text);
                        if(number < -2147483648.0D || number > 4294967295.0D) {
                            invalid = true;
                        }
                    } catch (NumberFormatException e) {
                        invalid = true;
                    }
                } else {
                    invalid = true;
                }
                
                if(invalid) {
                    text = "";
                    HackToast.makeTextWithDuration(getContext(), R.string.toast_invalid_value_reason,
                                                    2500).show();
                }
            }
            if(text == null) {
                text = "";
            }
        } else {
            text = null;
        }
        return text;
    }

    /**
     * Returns true for an empty array. It stops at the first part that fails isValidNumber, so
     * "1,,2" fails on its empty middle part.
     */
    private static boolean allPartsValid(String[] parts) {
        boolean allValid = true;
        
        for(int i = 0; i < parts.length; i++) {
            if(!isValidNumber(parts[i])) {
                allValid = false;
                break;
            }
            allValid = true;
        }
        
        return allValid;
    }

    private static boolean isValidNumber(String value) {
        // Format-only check: '-' may appear only at index 0 and not as the last character, there
        // is at most one '.', and only digits, '.' and '-' are allowed. The empty string fails
        // because lastIndexOf returns -1, which is not below -1.
        if((!value.contains("-") || value.indexOf("-") == 0) && value.lastIndexOf("-") < value.length() - 1 && value.indexOf(".") == value.lastIndexOf(".")) {
            boolean valid = true;
            int len = value.length();
            for(int i = 0; i < len; i++) {
                if(!Character.isDigit(value.charAt(i)) && value.charAt(i) != '.' && value.charAt(i) != '-') {
                    valid = false;
                    break;
                }
            }
            return valid;
        }
        return false;
    }

    /**
     * Each mode except MODE_NONE enables only its own tab and colours it orange, so switching to
     * another search type needs the reset button, which sets MODE_NONE.
     */
    private void setMode(final int newMode) {
        mode = newMode;
        switch (mode) {
            case MODE_MULTI:
                tabAuto.setEnabled(false);
                tabMemcache.setEnabled(false);
                tabNumber.setEnabled(true);
                tabNumber.setSelected(true);
                tabAuto.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabMemcache.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabNumber.setTextColor(context.getResources().getColor(R.color.main_tab_orange));
                break;
            case MODE_NONE:
                tabAuto.setEnabled(true);
                tabAuto.setSelected(false);
                tabMemcache.setEnabled(true);
                tabMemcache.setSelected(false);
                tabNumber.setEnabled(true);
                tabNumber.setSelected(false);
                tabAuto.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabMemcache.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabNumber.setTextColor(context.getResources().getColor(R.color.bg_white));
                break;
            case MODE_FUZZY:
                tabAuto.setEnabled(false);
                tabMemcache.setEnabled(true);
                tabMemcache.setSelected(true);
                tabNumber.setEnabled(false);
                tabAuto.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabMemcache.setTextColor(context.getResources().getColor(R.color.main_tab_orange));
                tabNumber.setTextColor(context.getResources().getColor(R.color.bg_white));
                break;
            case MODE_VALUE:
                tabAuto.setEnabled(true);
                tabAuto.setSelected(true);
                tabMemcache.setEnabled(false);
                tabNumber.setEnabled(false);
                tabAuto.setTextColor(context.getResources().getColor(R.color.main_tab_orange));
                tabMemcache.setTextColor(context.getResources().getColor(R.color.bg_white));
                tabNumber.setTextColor(context.getResources().getColor(R.color.bg_white));
                break;
            default:
                break;
        }
    }

    private void submit() {
        // In value or no mode, an empty field (null) falls through to a fuzzy cache search. A
        // rejected value ("") does nothing more, since readInput already showed a toast.
        if (mode == MODE_VALUE || mode == MODE_NONE) {
            String text = readInput(inputText);
            if (text == null) {
                setMode(MODE_FUZZY);
                startMemcache();
            } else if (!TextUtils.isEmpty(text)) {
                pendingValue = text;
                presenter.searchFor(text);
                setMode(MODE_VALUE);
            }
        } else if (mode == MODE_FUZZY) {
            startMemcache();
        } else if (mode == MODE_MULTI) {
            String input = inputText.getText().toString();
            boolean valid = true;
            // Multi-value input needs a comma that is not the last character. For example "10,20"
            // checks each comma part, and "10,20:5" checks "5" plus the parts before the colon.
            // "10,20:" reaches the final else and is rejected.
            if (!input.contains(",")
                    || input.lastIndexOf(",") >= input.length() - 1) {
                valid = false;
            } else if (!input.contains(":")) {
                String[] parts = input.split(",");
                valid = allPartsValid(parts);
            } else if (input.lastIndexOf(":") < input.length() - 1) {
                String[] parts = input.split(":", 2);
                String[] values = parts[0].split(",");
                if (isValidNumber(parts[1]) && allPartsValid(values)) {
                    valid = true;
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }

            if (valid) {
                pendingValue = inputText.getText().toString();
                // With no colon the whole text is passed with 0. "10,20:5" splits into "10,20" and
                // 5, which go to setValue.
                if (!pendingValue.contains(":")
                        || pendingValue.lastIndexOf(":") >= pendingValue
                                .length() - 1) {
                    presenter.setValue(pendingValue, 0);
                } else {
                    String[] parts = pendingValue.split(":", 2);
                    String joined = parts[0] + " " + parts[1];
                    String values = parts[0];
                    int colonValue;
                    try {
                        // The part after the colon passed isValidNumber but may still be a decimal
                        // such as "1.5", which parseInt rejects here.
                        colonValue = Integer.parseInt(parts[1]);
                    } catch (NumberFormatException e) {
                        HackToast.makeText(getContext(), R.string.toast_invalid_value)
                                .show();
                        return;
                    }
                    presenter.setValue(values, colonValue);
                }
            } else {
                HackToast.makeText(getContext(), R.string.toast_invalid_value)
                        .show();
            }
        }
    }

    private TextView tabNumber;
    
    /**
     * On SDK levels above 7 the app's external cache dir is used, falling back to internal files
     * when external storage is unavailable. Older levels use a folder on external storage, with
     * internal files as the last resort.
     */
    private void startMemcache() {
        Context context = getContext();
        String path;
        if(Build.VERSION.SDK_INT > 7) {
            File cacheDir = context.getExternalCacheDir();
            if(cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
            path = cacheDir.getAbsolutePath() + "/memcache";
        } else if(Environment.getExternalStorageDirectory() != null) {
            path = Environment.getExternalStorageDirectory().getPath() + "/gmtools/memcache";
        } else {
            path = context.getFilesDir().getAbsolutePath() + "/memcache";
        }
        presenter.replaceText(path, "number");
        memcacheMode = true;
    }
    
    private String pendingValue;
    
    /**
     * Does nothing while busy. Otherwise it returns presenter, list, flags, fields and panels to
     * the idle page (child 0); pendingValue is cleared too, so the refine text no longer shows a
     * stale search.
     */
    private void reset() {
        if(!busy) {
            presenter.reset();
            listAdapter.clearAll();
            errorState = false;
            memcacheMode = false;
            hackActive = false;
            busy = false;
            layoutView.hidePanel();
            animator.setDisplayedChild(0);
            valuePanel.setVisibility(View.GONE);
            amountText.setText("");
            hintText.setText("");
            inputText.setText("");
            pendingValue = null;
            buttonPanel.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.VISIBLE);
            submitText.setText(R.string.main_submit);
            messageText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            animator.findViewById(R.id.list_nothing).setVisibility(View.GONE);
            animator.findViewById(R.id.list_nothing_hint).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Both monitor calls need a started target (lastPid above 1), so they do nothing before
     * refreshState has found a process.
     */
    private void startMonitor() {
        if(lastPid > 1) {
            presenter.startMonitor();
        }
    }
    
    private void stopMonitor() {
        if(lastPid > 1) {
            presenter.stopMonitor();
        }
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listAdapter.toggleChecked(position, view);
    }

    /**
     * Spaces become %20 instead of '+'; for example "My Game" becomes "My%20Game". If encoding
     * fails, the raw text is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    
    private int reportCount;

    /**
     * result is the match count. Up to 100 matches are listed, and more than that switches to the
     * too-many page. Flags 1000 and 1010 tell the adapter the items are unchanged.
     */
    @Override
    public final void onItems(int flag, int result, List<HackItem> items) {    	
        busy = false;
        if(result <= 100) {
            boolean unchanged;
            if(flag == 1000 || flag == 1010) {
                unchanged = true;
            } else {
                unchanged = false;
            }
            errorState = false;
            // Zero matches resets to the idle page, then shows the "nothing found" view; the hint
            // under it is hidden in fuzzy mode.
            if(result == 0) {
                reset();
                animator.findViewById(R.id.list_nothing).setVisibility(View.VISIBLE);
                if(mode == MODE_FUZZY) {
                    animator.findViewById(R.id.list_nothing_hint).setVisibility(View.GONE);
                }
            } else {
                if(animator.getDisplayedChild() != 4) {
                    animator.setDisplayedChild(4);
                    valuePanel.setVisibility(View.GONE);
                }
                if (result > 1) {
                	messageText.setVisibility(View.VISIBLE);
                	if (mode==MODE_MULTI) {
                		messageText.setText(R.string.main_hint_multi);
                	} else {
                		messageText.setText(R.string.main_hint_message);
                	}
                } else if(result == 1) {
                    infoPanel.setVisibility(View.GONE);
                }
                buttonPanel.setVisibility(View.VISIBLE);
                submitText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                ((TextView)animator.findViewById(R.id.list_list_head)).setText(Html.fromHtml(getContext().getString(R.string.list_label, result)));
                listAdapter.setItems(items, unchanged);
            }
        } else {        	
            // For example, 250 matches in value mode set errorState, so the next refreshState
            // shows the refine page. In cache mode hackActive is set instead, which leads to the
            // progress page.
            if(memcacheMode) {
                hackActive = true;
            } else {
                errorState = true;
            }
            listAdapter.clearAll();
            animator.setDisplayedChild(2);
            buttonPanel.setVisibility(View.VISIBLE);
            valuePanel.setVisibility(View.GONE);
            infoPanel.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.hint_refine);
            progressLayout.setVisibility(View.GONE);
            TextView refineMessage = (TextView)animator.findViewById(R.id.toomuch_message_refine);
            if(!memcacheMode) {
                refineMessage.setText(Html.fromHtml(getContext().getString(R.string.toomuch_message_refine, pendingValue)));
            } else {
                refineMessage.setText(R.string.toomuch_message_multi);
            }
            ((TextView)animator.findViewById(R.id.toomuch_label)).setText(Html.fromHtml(getContext().getString(R.string.toomuch_label, result)));
        }
        // After repeated empty results the app is reported once.
        if (reportCount < 8) {
        	if (result==0) {
        		reportCount++;
        	}
            if (reportCount >= 8) {
                final String url = String.format("http://www.android.d.cn/api/collect.ashx?name=%1$s&englishname=%2$s&packagename=%3$s&version=%4$s", encodeParam(appLabel), encodeParam(appLabel), encodeParam(packageInfo.packageName), encodeParam(packageInfo.versionName)).replace(" ", "%20");
				// The request runs on its own thread so the network call stays off the UI thread;
				// the connection manager is shut down whatever the outcome.
				new Thread() {
                    public void run() {
                        HttpClient client = new DefaultHttpClient();
                        try {
                            HttpGet get = new HttpGet(url);
                            HttpResponse response = client
                                    .execute(get);
                            if (response.getStatusLine().getStatusCode() == 200) {
                                String message = "submit success :" + appLabel;
                            } else {
                                String message = "submit failed!!! code:" + response.getStatusLine().getStatusCode();
                            }
                        } catch (IOException e) {
                            e.getMessage();
                        } finally {
                            client.getConnectionManager().shutdown();
                        }
                    }
                }.start();
            }
        }
    }
    
    @Override
    public final void onResult(int flag, int result) {
        busy = false;
        switch(result) {
        case -1:
            reset();
            refreshState();
            break;
        case -2:
        	lastPid=0;
            Intent intent = new Intent("restart_hacker");
            broadcastManager.sendBroadcast(intent);
            reset();
            Toast.makeText(getContext(), R.string.hacker_ended, Toast.LENGTH_LONG).show();
            break;
        default:
            switch(flag) {
            // After a successful write the list is renamed to the amount text, and the window
            // exits 800 ms later, which leaves the success toast on screen.
            case 1001:
                HackToast.makeTextWithDuration(getContext(), R.string.toast_value_set_succ, 2500).show();
                listAdapter.renameItems(String.valueOf(readInput(amountText)));
                amountText.postDelayed(new Runnable() {
                    public void run() {
                        exit();
                        if (memcacheMode) {
                            hackActive = false;
                        }
                    }
                }, 800);
                break;
            // Flags 1003 and 1004 switch the adapter's icon state; only 1003 also shows the
            // resume/pause toast.
            case 1004:
                listAdapter.updateIcon(false);
                break;
            case 1003:
                HackToast.makeText(getContext(),
                                    R.string.toast_count_resume_pause).show();
                listAdapter.updateIcon(true);
                break;
            // Flags 1007 and 1008 set labelIsAppName, which decides the status line wording and
            // what the next status click does.
            case 1007:
                labelIsAppName = true;
                if (appLabel == null) {
                    statusText.setText(getContext().getString(R.string.name_tip));
                } else {
                    statusText.setText(getContext().getString(R.string.label_app, appLabel));
                }
                break;
            case 1008:
                labelIsAppName = false;
                if (appLabel == null) {
                    statusText.setText(getContext().getString(R.string.name_tip));
                } else {
                    statusText.setText(getContext().getString(R.string.label_returned_app, appLabel));
                }
                break;
            case 1005:
                HackToast.makeText(getContext(), R.string.toast_refine_incomplete).show();
                break;
            default:
                break;
            }

        }
    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseController();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 33288:
                restoreWindow();
                break;
            case R.id.main_tab_auto:
                inputText.setHint(R.string.refine_hint);
                setMode(MODE_VALUE);
                break;
            case R.id.main_tab_memcache:
                // Picking the cache tab starts the cache search at once, but only the first time;
                // repeated taps while in fuzzy mode do nothing.
                if (mode != MODE_FUZZY) {
                    setMode(MODE_FUZZY);
                    submit();
                }
                break;
            case R.id.main_tab_number:
                inputText.setHint(R.string.main_exact_note);
                setMode(MODE_MULTI);
                break;
            case R.id.main_action:
                exit();
                break;
            case R.id.main_reset:
                // Reset is ignored while a search runs, matching reset's own busy guard; the mode
                // is then unlocked back to MODE_NONE.
                if (!busy) {
                    reset();
                    inputText.setHint(R.string.refine_hint);
                    setMode(MODE_NONE);
                }
                break;
            case R.id.main_input_action:
                // In refine mode the previous step is undone first, then the hint value is applied
                // with operator 1010, whose onItems reply is treated as unchanged items.
                if (errorState) {
                    presenter.undoAsync();
                    String text = readInput(hintText);
                    if (text == null) {
                        HackToast.makeText(getContext(),
                                R.string.toast_refine_noop).show();
                    } else if (!TextUtils.isEmpty(text)) {
                        pendingValue = text;
                        presenter.applyOperator(1010, String.valueOf(text));
                    }
                } else {
                    submit();
                }
                break;
            case R.id.main_hint_message:
                exit();
                // Exits but sets errorState (and hackActive in cache mode), so reopening the
                // window lands on the refine or progress page.
                errorState = true;
                if (memcacheMode) {
                    hackActive = true;
                }
                break;
            case R.id.list_action:
                // An empty amount gets its own toast. A rejected amount ("") already got one from
                // readInput, and both stop before anything is written.
                String text = readInput(amountText);
                if (text == null) {
                    HackToast.makeText(getContext(), R.string.toast_value_empty).show();
                }
                if (!TextUtils.isEmpty(text)) {
                    List<Integer> items = listAdapter.getCheckedIds();
                    if (!items.isEmpty()) {
                        presenter.applyAll(items, String.valueOf(text));
                    } else {
                        HackToast.makeText(getContext(), R.string.toast_no_item_is_selected).show();
                    }
                }
                break;
            // Each pair of small and large plus/minus buttons sends the same operator code with
            // "0".
            case R.id.list_f_minus:
            case R.id.list_s_f_minus:
                presenter.applyOperator(1014, "0");
                break;
            case R.id.list_f_plus:
            case R.id.list_s_f_plus:
                presenter.applyOperator(1013, "0");
                break;
            case R.id.list_i_minus:
            case R.id.list_s_i_minus:
                presenter.applyOperator(1012, "0");
                break;
            case R.id.list_i_plus:
            case R.id.list_s_i_plus:
                presenter.applyOperator(1011, "0");
                break;
            case R.id.main_status:
                // The status line acts as a toggle: its current wording decides whether monitoring
                // is stopped or started.
                if (labelIsAppName) {
                    stopMonitor();
                } else {
                    startMonitor();
                }
                break;
            case R.id.main_close:
            	exit();
                // Closing while the result list is showing clears hackActive, so cache mode does
                // not reopen on the progress page.
                if(animator.getDisplayedChild() == 4) {
                    hackActive = false;
               }
                break;
        }
    }
}
