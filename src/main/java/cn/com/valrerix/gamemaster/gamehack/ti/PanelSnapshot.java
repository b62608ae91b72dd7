/*
 * Record bound to one panel, passed from saveState to restoreState when the panel is re-inflated.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.widget.EditText;

final class PanelSnapshot {

	final DigitPanelView panel;

	EditText inputField;

	CharSequence title;

	int index;

	PanelAction callback;

	PanelSnapshot(DigitPanelView panel) {
		this.panel = panel;
	}

}
