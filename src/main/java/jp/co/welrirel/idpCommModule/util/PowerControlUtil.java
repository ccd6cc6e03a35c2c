/*
 * Maps the two power command words, standby and powerOn, to the CRLF-ended parameters "0000" and
 * "0001" that are sent with the power command. The list holds the accepted words, and the map
 * wraps a filled HashMap so that it cannot be changed.
 */
package jp.co.welrirel.idpCommModule.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装置電源制御処理⽤ユーティリティクラス。<br>
 *
 */
public class PowerControlUtil {

	/**
	 * 電源スタンバイコマンド字列。
	 */
	public static final String POWER_CTRL_COMMAND_STANDBY = "standby";

	/**
	 * 電源ON コマンド字列。
	 */
	public static final String POWER_CTRL_COMMAND_POWERON = "powerOn";

	/**
	 * 電源コントロールコマンド用リスト。
	 */
	public static final List<String> POWER_CONTROL_COMMAND_LIST =
						Collections.unmodifiableList(
							Arrays.asList(POWER_CTRL_COMMAND_STANDBY, POWER_CTRL_COMMAND_POWERON)
						);

	/**
	 * 電源ON/OFF コマンド用コマンド<br>
	 */
	public static final Map<String, String> targetCommandMap =
			Collections.unmodifiableMap(
				new HashMap<String, String>() {
					// The anonymous HashMap subclass made by the double-brace initializer is
					// serializable, so it declares its own serialVersionUID.
					private static final long serialVersionUID = 6806158646576416746L;
					{
						// The standby value is the same string as DIRECTION_READ_ZERO, "0000" plus
						// CRLF.
						put(POWER_CTRL_COMMAND_STANDBY,
								DisplayCommandUtil.POWER_CONTROL_COMMAND_STANDBY);
						put(POWER_CTRL_COMMAND_POWERON,
								DisplayCommandUtil.POWER_CONTROL_COMMAND_POWERON);
					}
				}
			);

}
