package cn.com.valrerix.gamemaster.custorm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ui.MainActivity;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * Confirm dialog whose "just once" checkbox writes a preference. The key depends on whether the
 * context is exactly MainActivity and on inMainPage.
 */
public final class DeleteConfirmDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener
{
	private TextView titleText;
	private CheckBox justOnceCheck;
	private TextView negativeBtn;
	private TextView positiveBtn;

	private View.OnClickListener negativeBtnListener;
	private View.OnClickListener positiveBtnListener;

	private Context dialogContext;
	/**
	 * This flag is static. Once enableMainPageMode is called, it stays true for every later dialog
	 * in the process, and nothing here resets it.
	 */
	private static boolean inMainPage;

	public DeleteConfirmDialog(Context context)
	{
		super(context, R.style.DisplayDialog);
		this.dialogContext = context;
	}

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_delete_dialog);
        positiveBtn = (TextView) findViewById(R.id.btn_positive);
        positiveBtn.setOnClickListener(this);
        negativeBtn = (TextView) findViewById(R.id.btn_negative);
        negativeBtn.setOnClickListener(this);
        justOnceCheck = (CheckBox) findViewById(R.id.check_just_once);
        // If the box starts out checked, the preference is written at creation. Unlike
        // onCheckedChanged, this ignores inMainPage.
        if (justOnceCheck.isChecked())
        {
            // Exact class match: a subclass of MainActivity takes the else branch.
            if (dialogContext.getClass().equals(MainActivity.class))
            {
                PreferenceStore.getInstance(dialogContext).putBoolean(
                        "KEY_IS_DELETE_GAME_IN_MAINPAGE", true);
            }
            else
            {
                PreferenceStore.getInstance(dialogContext).putBoolean("KEY_IS_DIALOG_SHOW",
                        true);
            }
        }
        justOnceCheck.setOnCheckedChangeListener(this);
        titleText = (TextView) findViewById(R.id.txt_title_message);

        // The title is set only for MainActivity. Other contexts keep the layout's text.
        if (dialogContext.getClass().equals(MainActivity.class))
        {
            if (inMainPage)
            {
                titleText.setText(dialogContext.getResources().getString(R.string.download_note));
            }
            else
            {
                titleText.setText(dialogContext.getResources().getString(R.string.message_note));
            }
        }

        // 窗口大小随内容自适应
        WindowManager.LayoutParams dialogParams = this.getWindow().getAttributes();
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_positive:
                if (positiveBtnListener != null)
                {
                    positiveBtnListener.onClick(v);
                }
                break;
            case R.id.btn_negative:
                if (negativeBtnListener != null)
                {
                    negativeBtnListener.onClick(v);
                }
                break;
            default:
                break;
        }
        // Any click runs the matching listener first, if one is set, and then dismisses the
        // dialog.
        dismiss();
    }

	public final void setNegativeClickListener(android.view.View.OnClickListener listener)
	{
		negativeBtnListener = listener;
	}

	public final void setPositiveClickListener(android.view.View.OnClickListener listener)
	{
		positiveBtnListener = listener;
	}

	public final void resetCheckBox()
	{
		// Only valid after onCreate, since justOnceCheck is null before then. Unchecking a checked
		// box fires onCheckedChanged, which writes false.
		justOnceCheck.setChecked(false);
		justOnceCheck.invalidate();
	}

    @Override
    public final void onCheckedChanged(CompoundButton checker, boolean isChecked)
    {
        if (isChecked)
        {
            // MainActivity in main-page mode uses KEY_IS_DOWNLOAD_MARKET. MainActivity otherwise
            // uses KEY_IS_DELETE_GAME_IN_MAINPAGE. Any other context uses KEY_IS_DIALOG_SHOW.
            if (dialogContext.getClass().equals(MainActivity.class))
            {
                if (!inMainPage)
                {
                    PreferenceStore.getInstance(dialogContext).putBoolean(
                            "KEY_IS_DELETE_GAME_IN_MAINPAGE", true);
                }
                else
                {
                    PreferenceStore.getInstance(dialogContext).putBoolean(
                            "KEY_IS_DOWNLOAD_MARKET", true);
                }
            }
            else
            {
                PreferenceStore.getInstance(dialogContext).putBoolean("KEY_IS_DIALOG_SHOW",
                        true);
            }
        }
        else
            if (dialogContext.getClass().equals(MainActivity.class))
            {
                if (!inMainPage)
                {
                    PreferenceStore.getInstance(dialogContext).putBoolean(
                            "KEY_IS_DELETE_GAME_IN_MAINPAGE", false);
                }
                else
                {
                    PreferenceStore.getInstance(dialogContext).putBoolean(
                            "KEY_IS_DOWNLOAD_MARKET", false);
                }
            }
            else
            {
                PreferenceStore.getInstance(dialogContext).putBoolean("KEY_IS_DIALOG_SHOW",
                        false);
            }
    }

    public static void enableMainPageMode()
	{
		inMainPage = true;
	}
}
