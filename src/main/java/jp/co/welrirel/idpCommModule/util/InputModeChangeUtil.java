/*
 * Lists every accepted input-mode string, including the toggleChange word, and checks a requested
 * mode against that list by exact string match. The list is unmodifiable, so any attempt to add to
 * it at runtime throws UnsupportedOperationException.
 */
package jp.co.welrirel.idpCommModule.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 入力モード変更処理⽤ユーティリティクラス。<br>
 *
 */
public class InputModeChangeUtil {

	/**
	 * 画面切替表示 (入力信号トグルチェンジ)
	 */
	public static final String INPUT_MODE_TOGGLECHANGE = "toggleChange";

	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_DVID = "DVI-D";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_D_SUB1 = "D-SUB1";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_D_SUB2 = "D-SUB2";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_D_SUB3 = "D-SUB3";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_HDMIAV = "HDMI-AV";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_HDMI1 = "HDMI1";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_USB = "USB";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_HDMI2 = "HDMI2";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_DPORT1 = "D-PORT1";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_DSUB2 = "DSUB2";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_HDMI3 = "HDMI3";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_OPTION = "OPTION";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_DPORT2 = "D-PORT2";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_APPLICATION= "APPLICATION";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_TV = "TV";
	/**
	 * 入力モード⽂字列。表⽰Ｄコマンド用
	 */
	public static final String INPUT_MODE_USB_C = "USB-C";

	/**
	 * Holds 17 entries: toggleChange first, then the 16 mode strings. "D-SUB2" and "DSUB2" are
	 * both listed as separate values, so each of them passes the check.
	 */
	public static final List<String> DEFAULT_INPUT_MODE_CHANGE_COMMAND_LIST =
			Collections.unmodifiableList(
					Arrays.asList(
						INPUT_MODE_TOGGLECHANGE, INPUT_MODE_DVID, INPUT_MODE_D_SUB1,
						INPUT_MODE_D_SUB2, INPUT_MODE_D_SUB3, INPUT_MODE_HDMIAV,
						INPUT_MODE_HDMI1, INPUT_MODE_USB, INPUT_MODE_HDMI2,
						INPUT_MODE_DPORT1, INPUT_MODE_DSUB2, INPUT_MODE_HDMI3,
						INPUT_MODE_OPTION, INPUT_MODE_DPORT2, INPUT_MODE_APPLICATION,
						INPUT_MODE_TV, INPUT_MODE_USB_C)
					);

	/**
	 * Matching uses List.contains, so it is case-sensitive and does not trim: "HDMI1" passes while
	 * "hdmi1" and " HDMI1" fail. A null mode returns false, since no entry in the list is null.
	 */
	public static final boolean checkInputMode(final String inputMode) {
		if (DEFAULT_INPUT_MODE_CHANGE_COMMAND_LIST.contains(inputMode)) {
			return true;
		} else {
			return false;
		}
	}
}
