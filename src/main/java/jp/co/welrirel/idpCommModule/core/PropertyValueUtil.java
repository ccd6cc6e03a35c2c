package jp.co.welrirel.idpCommModule.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 文字列と数値間の変換用の汎用ユーティリティクラス<br>
 * （置換文字列"ERR"や"UNSELECTED"もこのクラスで判定する）<br>
 *
 */
public class PropertyValueUtil {

	private static final Logger log = LogManager.getLogger(PropertyValueUtil.class);

	/**
	 * 引数で指定された文字を Integer に変換する.<br>
	 * "ERR"、"UNSELECTED"、数値以外の文字列、nullの場合、"-9999"、"-9998"、"-9997"のいずれか<br>
	 * "ERR"の場合は"-9999"<br>
	 * "UNSELECTED"の場合は"-9998"<br>
	 * 数値以外の文字列、null の場合は"-9997"<br>
	 * を戻り値にする.<br>
	 * <br>
	 * @param tmpValue 文字列
	 * @return 変換後の Integer
	 */
	public static Integer getIntegerValue(String tmpValue) {
		// Starts at the not-supported value, so null, empty and unparseable input all fall through
		// to it without any other assignment.
		Integer value = CoreConstants.PropertyValueConstants.INT_NotSupportInteger;
		if (tmpValue != null && !tmpValue.isEmpty()) {
			// Both markers match case-insensitively, so "ERR", "Err" and "err" all map to the
			// error value.
			if (tmpValue.equalsIgnoreCase("err")) {
				value = CoreConstants.PropertyValueConstants.INT_ErrInteger;
			} else if (tmpValue.equalsIgnoreCase("unselected")) {
				value = CoreConstants.PropertyValueConstants.INT_UnselectedInteger;
			} else {
				try {
					value = Integer.valueOf(tmpValue);
				} catch (NumberFormatException e) {
					// A parse failure is only logged at info level and never thrown, so callers
					// must test for the not-supported value themselves.
					log.info("Error(to Integer)[ " + tmpValue + "]" + e.getMessage());
				}
			}
		}
		return value;
	}

	/**
	 * 引数で指定された文字を int に変換する.<br>
	 * "ERR"、"UNSELECTED"、数値以外の文字列、nullの場合、"-9999"、"-9998"、"-9997"のいずれか<br>
	 * "ERR"の場合は"-9999"<br>
	 * "UNSELECTED"の場合は"-9998"<br>
	 * 数値以外の文字列、null の場合は"-9997"<br>
	 * を戻り値にする.<br>
	 * <br>
	 * @param tmpValue 文字列
	 * @return 変換後の int
	 */
	public static int getIntValue(String tmpValue) {
		// Same codes as the Integer variant, kept as plain ints: -9997 for null, empty or
		// unparseable input.
		int value = CoreConstants.PropertyValueConstants.INT_NotSupportInt;
		if (tmpValue != null && !tmpValue.isEmpty()) {
			if (tmpValue.equalsIgnoreCase("err")) {
				value = CoreConstants.PropertyValueConstants.INT_Err;
			} else if (tmpValue.equalsIgnoreCase("unselected")) {
				value = CoreConstants.PropertyValueConstants.INT_Unselected;
			} else {
				try {
					// Out-of-range input such as "2147483648" throws NumberFormatException and so
					// also yields -9997.
					value = Integer.parseInt(tmpValue);
				} catch (NumberFormatException e) {
					log.info("Error(to Integer)[ " + tmpValue + "]" + e.getMessage());
				}
			}
		}
		return value;
	}

}
