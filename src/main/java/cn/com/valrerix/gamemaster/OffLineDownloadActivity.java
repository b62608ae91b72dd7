/*
 * An Activity subclass with no members or behavior of its own.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;

public class OffLineDownloadActivity extends Activity {
}
