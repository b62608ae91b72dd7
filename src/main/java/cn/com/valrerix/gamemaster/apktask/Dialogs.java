/*
 * Keeps one static reference per kind of dialog, and builds, shows and dismisses each dialog from
 * the context returned by GameMasterApp.getInstance().getContext(). Most show methods return at
 * once if their dialog is already on screen. Every show method except showCustomDialog also
 * returns if that context is null or its Activity is finishing, and casts the context to Activity,
 * so it must be one. Button clicks hand work elsewhere: ArchiveUtils backups, BackupOperation,
 * ConfirmListener callbacks, a local exit broadcast, the wireless settings screen and
 * GameAccelerator. Each dismiss method closes its dialog only when it exists and is showing.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.GameAccelerator;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.ui.widget.NgReputationContent;
import cn.com.valrerix.gamemaster.util.TextUtil;
import cn.com.valrerix.gamemaster.util.ToastHelper;

public final class Dialogs {

	/**
	 * Each field holds the last dialog built of its kind; the show methods test it to avoid
	 * stacking a second copy, and the dismiss methods close the dialog through it.
	 */
	private static ConfirmDialog confirmDialog;
	private static ConfirmDialog deleteDialog;
	private static ConfirmDialog reportDialog;
	private static ProgressDialog progressDialog;
	private static ConfirmDialog reputationDialog;
	private static ConfirmDialog exitDialog;
	private static ConfirmDialog contactDialog;
    private static ConfirmDialog editDialog;
    private static ConfirmDialog infoDialog;
    private static ConfirmDialog retryDialog;
    private static ConfirmDialog customDialog;
    private static ConfirmDialog noticeDialog;
    /**
     * Set to a view in the last custom dialog's layout each time showCustomDialog runs; nothing in
     * this class reads it afterwards.
     */
    static TextView messageView;

	public static void showConfirmDialog(final String packageName, final String label, final String filePath, final int type, final boolean force) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		// Showing a window on a finishing Activity can fail with a bad window token, so the dialog
		// is skipped instead.
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		final Context context = applicationContext;
		confirmDialog = new ConfirmDialog(context);
		// The title is passed as a resolved string, while the message and buttons are passed as
		// resource ids; ConfirmDialog takes both forms.
		confirmDialog.setTitle(context.getString(2131296359));
		confirmDialog.setMessage(2131296371);
		confirmDialog.setCancelable(true);
		// Confirming passes all five arguments unchanged to ArchiveUtils.backupIfChanged; the
		// dialog does no backup work itself.
		confirmDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ArchiveUtils.backupIfChanged(context, packageName, label, filePath, type, force);
			}
		});
		confirmDialog.setNegativeButton(2131296380, null);
		confirmDialog.show();

	}

    /**
     * Builds a custom dialog from a layout: messageText goes into tvMessage with a fixed colour
     * resource, titleId is used directly as the title string, and the only button is the negative
     * one wired to listener. It checks neither for a custom dialog already showing nor for a
     * finishing Activity, and it returns the dialog so the caller can close it.
     */
    public static Dialog showCustomDialog(String titleId, String messageText, final android.content.DialogInterface.OnClickListener listener) {
    	// Inflating with a null parent means the root layout parameters of the layout are not
    	// applied.
    	View customContent = LayoutInflater.from(GameMasterApp.getInstance().getContext()).inflate(2130903059, null);
        messageView = (TextView)customContent.findViewById(R.id.cdDownloadInfo);
        TextView tvMessage = (TextView)customContent.findViewById(R.id.tvMessage);
        tvMessage.setText(messageText);
        tvMessage.setTextColor(customContent.getContext().getResources().getColor(2131099665));
        customDialog = new ConfirmDialog(GameMasterApp.getInstance().getContext());
        customDialog.setTitle(titleId);
        customDialog.setContentView(customContent);
        // Cancel and outside-touch are both turned off, so only the button or the returned
        // reference can close this dialog.
        customDialog.setCancelable(false);
        customDialog.setNegativeButton(2131296329, listener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        return customDialog;
    }

	public static void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	/**
	 * listener is called without a null check when the positive button is pressed, so it must be
	 * non-null; what is deleted is up to the caller.
	 */
	public static void showDeleteDialog(final ConfirmListener listener) {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		deleteDialog = new ConfirmDialog(applicationContext);
		deleteDialog.setTitle(2131296386);
		deleteDialog.setTitleIcon(2130837719);
		deleteDialog.setMessage(2131296367);
		deleteDialog.setCancelable(true);
		deleteDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirm();
			}
		});
		deleteDialog.setNegativeButton(2131296329, null);
		deleteDialog.show();
	}
	
	public static void dismissDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
	}

	/**
	 * Built like the delete dialog but with its own message and no title icon; the positive button
	 * calls listener.onConfirm.
	 */
	public static void showReportDialog(final ConfirmListener listener) {
		if (reportDialog != null && reportDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		reportDialog = new ConfirmDialog(applicationContext);
		reportDialog.setTitle(2131296386);
		reportDialog.setMessage(2131296368);
		reportDialog.setCancelable(true);
		reportDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirm();
			}
		});
		reportDialog.setNegativeButton(2131296329, null);
		reportDialog.show();
	}
	
	public static void dismissReportDialog() {
		if (reportDialog != null && reportDialog.isShowing()) {
			reportDialog.dismiss();
		}
	}

	/**
	 * content is placed in the layout's tvMessage1 view. The positive button, wired to listener,
	 * is added only when showLeftBotton is true; otherwise this method adds no button and leaves
	 * cancelability at ConfirmDialog's default.
	 */
	public static void showNoticeDialog(String content, boolean showLeftBotton, final DialogInterface.OnClickListener listener) {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		noticeDialog = new ConfirmDialog(applicationContext);
		View view = LayoutInflater.from(applicationContext).inflate(2130903090, null);
		TextView textView = (TextView)view.findViewById(R.id.tvMessage1);
		textView.setText(content);
		noticeDialog.setContentView(view);
		noticeDialog.setTitle(applicationContext.getResources().getString(
				2131296663));
		if (showLeftBotton) {
			noticeDialog.setPositiveButton(
					applicationContext.getResources().getString(
							2131296420), listener);
		}
		noticeDialog.show();
		
	}
	
	public static void dismissNoticeDialog() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}

	/**
	 * message is a string resource id, resolved here. The dialog cannot be cancelled, so it stays
	 * until dismissProgressDialog runs, as both file tasks do in onPostExecute. A call made while
	 * a dialog is already showing returns early, so overlapping tasks share one dialog and the
	 * first task to finish dismisses it.
	 */
	public static void showProgressDialog(int message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		Context context = GameMasterApp.getInstance().getContext();
		if (context == null || ((Activity)context).isFinishing()) {
			return ;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(message));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Offers three actions: the positive button closes the dialog, the negative button sends
	 * EXIT_ACTION as a local broadcast for whatever receiver handles exiting, and the neutral
	 * button opens the wireless settings.
	 */
	public static void showExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		Activity applicationContext = (Activity) GameMasterApp.getInstance().getContext();
		if (applicationContext == null || applicationContext.isFinishing()) {
			return;
		}
		exitDialog = new ConfirmDialog(applicationContext);
		exitDialog.setTitle(2131296388);
		exitDialog.setTitleIcon(2130837719);
		exitDialog.setMessage(2131296389);
		exitDialog.setPositiveButton(2131296390,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		exitDialog.setNegativeButton(2131296384,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("EXIT_ACTION");
						GameMasterApp.getInstance().sendLocalBroadcast(intent);
					}
				});

		exitDialog.setNeutralButton(2131296387,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
						// a context that is not an Activity, which lets this start work through
						// the app instance.
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						GameMasterApp.getInstance().startActivity(intent);
					}
				});

		// A back press or an outside touch cancels the dialog, and this listener then dismisses it
		// explicitly.
		exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		exitDialog.show();
	}
	
	public static void dismissExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}
	
    /**
     * Asks for a save name prefilled with title; on confirm, a BackupOperation runs with uri as
     * the package name and the entered text as the name.
     */
    public static void showEditDialog(String title, String uri) {
    	if (editDialog != null && editDialog.isShowing()) {
			return;
		}
    	
    	Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return ;
		}
		final Context context = applicationContext;
    	final String originName = title;
    	final String packageName = uri;
    	View view = LayoutInflater.from(context).inflate(2130903055, null);
    	final EditText editText = (EditText)view.findViewById(R.id.edit_text);
    	editText.setText(originName);
    	editDialog = new ConfirmDialog(context);
    	editDialog.setTitle(2131296353);
    	editDialog.setContentView(view);
    	editDialog.setCancelable(true);
    	editDialog.setPositiveButton(2131296379, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String saveName = editText.getText().toString();
				// Only an exactly empty entry falls back: clearing "Save1" gives "Save1", while a
				// single space is kept as the name.
				if (saveName.equals("")) {
					saveName = originName;
				}
				// execute gets no values; everything this operation receives goes through its
				// constructor.
				new BackupOperation(context, packageName, saveName).execute(new Long[]{});
			}
		});
    	// The empty listener means cancelling takes no action here and no backup starts.
    	editDialog.setNegativeButton(2131296380,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
    	editDialog.show();
    	
    	
    }
	
    public static void dismissEditDialog() {
    	if (editDialog != null && editDialog.isShowing()) {
    		editDialog.dismiss();
    	}
    }
    
    /**
     * Shows message in a cancelable info layout under title. With no check for an info dialog
     * already showing, each call creates a new one and infoDialog then refers only to the newest,
     * which is the only one dismissInfoDialog can close.
     */
    public static void showInfoDialog(String title, String message) {
    	Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		final Context context = applicationContext;
		View view = LayoutInflater.from(context).inflate(2130903056, null);
		TextView textView = (TextView)view.findViewById(R.id.info_text);
		textView.setText(message);
		infoDialog = new ConfirmDialog(context);
		infoDialog.setTitle(title);
		infoDialog.setContentView(view);
		infoDialog.setCancelable(true);
		infoDialog.show();
		
    }
    
    public static void dismissInfoDialog() {
    	if (infoDialog != null && infoDialog.isShowing()) {
    		infoDialog.dismiss();
    	}
    }
    
    /**
     * Shows a fixed retry message with a single positive button that has no listener, so this
     * dialog starts no retry itself.
     */
    public static void showRetryDialog() {
    	if (retryDialog != null && retryDialog.isShowing()) {
			return;
		}
    	
    	Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return ;
		}
		final Context context = applicationContext;
    	retryDialog = new ConfirmDialog(context);
    	retryDialog.setMessage(2131296372);
    	retryDialog.setTitle(2131296373);
    	retryDialog.setCancelable(true);
    	retryDialog.setPositiveButton(2131296379, null);
    	retryDialog.show();
    }
    
    public static void dismissRetryDialog() {
    	if (retryDialog != null && retryDialog.isShowing()) {
    		retryDialog.dismiss();
    	}
    }

	/**
	 * The caller supplies the content view. The window background is replaced with a drawable
	 * resource before that view is set as content, the title and icon come from resources, and no
	 * buttons are added.
	 */
	public static void showReputationDialog(NgReputationContent reputationView) {
		if (reputationDialog != null && reputationDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		reputationDialog = new ConfirmDialog(applicationContext);
		reputationDialog.getWindow().setBackgroundDrawableResource(2130837861);
		reputationDialog.setContentView(reputationView);	
		reputationDialog.setTitle(2131296392);
		reputationDialog.setTitleIcon(2130837790);
		reputationDialog.show();
	}
	
	public static void dismissReputationDialog() {
		if (reputationDialog != null && reputationDialog.isShowing()) {
			reputationDialog.dismiss();
		}
	}

	/**
	 * Puts message and qq into the inflated layout. Each tap on the rlInfo row copies qq to the
	 * clipboard and shows a confirming toast, and the neutral button starts GameAccelerator for
	 * packageName using this dialog's context.
	 */
	public static void showContactDialog(String message, final String qq, final String packageName) {
		if (contactDialog != null && contactDialog.isShowing()) {
			return;
		}
		Context applicationContext = GameMasterApp.getInstance().getContext();
		if (applicationContext == null || ((Activity)applicationContext).isFinishing()) {
			return;
		}
		final Context context = applicationContext;
		View contentView = LayoutInflater.from(context).inflate(2130903091, null);
		TextView text1 = (TextView)contentView.findViewById(R.id.tvMessage1);
		RelativeLayout rLayout = (RelativeLayout)contentView.findViewById(R.id.rlInfo);
		TextView tvQQ = (TextView)contentView.findViewById(R.id.tvInfo);
		text1.setText(message);
		tvQQ.setText(qq);
		rLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TextUtil.copyToClipboard(qq);
				ToastHelper.getInstance(context).showToast(2131296425);
			}
		});

		contactDialog = new ConfirmDialog(context);
		contactDialog.setTitle(2131296663);
		contactDialog.setContentView(contentView);
		contactDialog.setNeutralButton(context.getResources().getString(
				2131296424), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
						GameAccelerator accelerator = new GameAccelerator(
								context);
						accelerator.startAccelerate(packageName);
			}
		});
		contactDialog.show();
		
	}
	
	public static void dismissContactDialog() {
		if (contactDialog != null && contactDialog.isShowing()) {
			contactDialog.dismiss();
		}
	}
	
}
