/*
 * Callback whose onConfirm runs when the positive button of a Dialogs delete or report
 * confirmation is pressed.
 */
package cn.com.valrerix.gamemaster.apktask;

public interface ConfirmListener {
	public void onConfirm();
}
