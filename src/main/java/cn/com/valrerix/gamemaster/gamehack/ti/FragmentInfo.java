/*
 * Plain holder pairing a tag, fragment class and arguments with a fragment instance.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class FragmentInfo {

	String tag;
	Class<?> fragmentClass;
	Bundle args;
	Fragment fragment;

}
