/*
 * Text helpers: picking an index letter for a string, using pinyin4j for Chinese characters;
 * removing HTML markup and bracketed res and video tags; and copying text to the clipboard.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.text.ClipboardManager;

import cn.com.valrerix.gamemaster.GameMasterApp;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtil {
	private static final String tag = TextUtil.class.getSimpleName();
	
	/**
	 * Returns one upper-case letter. It returns "#" for null or empty input, or when the first
	 * usable character is neither an ASCII letter nor a character with a pinyin reading.
	 */
	public static String getFirstLetter(String pinyin) {  
        if (pinyin == null || pinyin.length() == 0) {
			return "#";
		}
        char[] chars = pinyin.toCharArray();
		int offset = chars.length;
		// skip leading non-breaking spaces
		for (int i = 0; chars[0] == '\u00A0' && i < offset - 1; i++) {
			chars[0] = chars[i + 1];
		}
		// A few characters get a fixed letter here, without the pinyin lookup.
		if (chars[0] == '\u6a44') {
			return String.valueOf('G');
		} else if (chars[0] == '\u9cc4') {
			return String.valueOf('E');
		} else if (chars[0] == '钛') {
			return String.valueOf('T');
		} else if (chars[0] == '糗') {
			return String.valueOf('Q');
		}
		char[] ass = new char[] { chars[0] };
		try {
			byte[] ss = new String(ass).getBytes("GBK");
			// Java bytes are signed, so a GBK lead byte of 0x81 or above reads as negative and
			// fails ss[0] > 0. Only single-byte ASCII characters take this branch.
			if (ss[0] < 128 && ss[0] > 0) {
				//(英文)
				String letters = String.valueOf(chars[0]);
				if (letters.matches("[a-zA-Z]")) {
					return letters.toUpperCase(Locale.getDefault());
				} else {
					return "#";
				}
			} else {
				//汉字
				pinyin = toPinyin(pinyin);
				if (pinyin.length() == 0) {
					return "#";
				}
				char first = pinyin.charAt(0);  
				return String.valueOf(first).toUpperCase();  
			}
		} catch (UnsupportedEncodingException e) {
			return "#";
		}
         
    } 
	
    private static String toPinyin(String chinese) {  
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// A character above 128 adds the first letter of the first PinyinHelper result, or nothing
		// when that returns null. Other characters are kept as they are.
		for (int i = 0; i < arr.length; i++) {  
		    if (arr[i] > 128) {  
		        try {  
		            String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
		            if (temp != null) { 
		                pybf.append(temp[0].charAt(0)); 
		            } 
		        } catch (BadHanyuPinyinOutputFormatCombination e) {  
		            e.printStackTrace();  
		        }  
		    } else {  
		        pybf.append(arr[i]);  
		    }  
		}
		// Trimming after upper-casing removes leading ASCII spaces; for example, " 中" becomes " z"
		// and then "Z".
		return pybf.toString().toUpperCase().trim();  
    }
    
    /**
     * 给出的数据是一段HTML字符串，返回除去HTML标签之后的字符串.
     */
	public static String stripHtml(String htmlString) {
		// Any exception, such as one from a null argument, leaves this empty, so the method
		// returns "".
		String htmlText = "";
		try {
			Pattern p_script;
			Matcher m_script;
			Pattern p_style;
			Matcher m_style;
			Pattern p_html;
			Matcher m_html;

			Pattern p_html1;
			Matcher m_html1;
			// Script and style blocks are removed first so that their contents go with them. The
			// generic tag pattern would strip only the tags and leave the code behind as text.
			p_script = Pattern.compile(
					"<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>",
					Pattern.CASE_INSENSITIVE);
			m_script = p_script.matcher(htmlString);
			htmlString = m_script.replaceAll("");
			p_style = Pattern.compile(
					"<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>",
					Pattern.CASE_INSENSITIVE);
			m_style = p_style.matcher(htmlString);
			htmlString = m_style.replaceAll("");
			p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(htmlString);
			htmlString = m_html.replaceAll("");
			// Entities such as &amp; are deleted, not decoded.
			p_html1 = Pattern.compile("\\&[\\w]+;",
					Pattern.CASE_INSENSITIVE);
			m_html1 = p_html1.matcher(htmlString);
			htmlText = m_html1.replaceAll("");
		} catch (Exception e) {

		}
		return htmlText;
	}
	/**
	 * 去掉自定义的标签
	 * 
	 * @param string
	 * @return
	 */
	public static String stripCustomTags(String string) {
		// Removes the whole [res]...[/res] element, inner text included, when that text is word
		// characters, an underscore and one or two digits, as in "[RES]smile_3[/res]".
		String mPattern = "(\\[[rR][eE][sS]\\])(\\w+_\\d{1,2})(\\[/[rR][eE][sS]\\])";
		String vPattern = "(\\[[vV][iI][dD][eE][oO]\\])([hH][tT][tT][pP]://[^\\[]*)(\\[/[vV][iI][dD][eE][oO]\\])";
		try {
			Pattern customPattern;
			Matcher m_html1;
			customPattern = Pattern.compile(mPattern,
					Pattern.CASE_INSENSITIVE);
			m_html1 = customPattern.matcher(string);
			string = m_html1.replaceAll("");

			customPattern = Pattern.compile(vPattern,
					Pattern.CASE_INSENSITIVE);
			m_html1 = customPattern.matcher(string);
			string = m_html1.replaceAll("");
		} catch (PatternSyntaxException pse) {
			pse.printStackTrace();
		}
		return string;
	}	
	
    public static void copyToClipboard(String str) {
    	Context context = GameMasterApp.getInstance();
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService("clipboard");
		cm.setText(str);
    }	
}
