/*
 * Maps each device property name to the display command code used to read it. The keys are the
 * PropertyName constants and the values are DisplayCommandUtil codes. The map is built once by a
 * double-brace HashMap and wrapped as unmodifiable, so callers can only look values up.
 */
package jp.co.welrirel.idpCommModule.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * プロパティがもつコマンドに関するユーティリティクラス。<br>
 *
 */
public class PropertyUtil {

	/**
	 * 各情報取得コマンド用プロパティ<br>
	 */
	public static final Map<String,String> targetPropertyCommandMap =
			Collections.unmodifiableMap(
				new HashMap<String, String>() {
					// Needed because the anonymous HashMap subclass is serializable.
					private static final long serialVersionUID = -339320203940644900L;
					{
						put(PropertyName.MODEL_NAME, DisplayCommandUtil.MODEL);
						put(PropertyName.SERIAL_NUMBER, DisplayCommandUtil.SERIAL_NUMBER);
						// familyName and ipAddress map to an empty string rather than being left
						// out, so containsKey is true for them but no command code is obtained.
						put(PropertyName.FAMILY_NAME, "");
						put(PropertyName.IPADDRESS, "");
						// powerStatus is read with the same POWR code whose parameters are defined
						// in PowerControlUtil.
						put(PropertyName.POWER_STATUS, DisplayCommandUtil.POWER_CONTROL);
						put(PropertyName.INPUT_MODE, DisplayCommandUtil.INPUT_MODE_SELECTION);
						put(PropertyName.BRIGHT, DisplayCommandUtil.BRIGHT);
						put(PropertyName.COLOR_MODE, DisplayCommandUtil.COLOR_MODE);
						put(PropertyName.SCREEN_SIZE, DisplayCommandUtil.SCREEN_SIZE);
						put(PropertyName.VOLUME, DisplayCommandUtil.VOLUME);
						put(PropertyName.AUDIO_MUTE_STATUS, DisplayCommandUtil.MUTE_AUDIO);
						// installationDirection uses the STDR code.
						put(PropertyName.INSTALLATION_DIRECTION, DisplayCommandUtil.PORTRAIT_LANDSCAPE_INSTALL);
						put(PropertyName.TEMP_SENSOR_STATUS, DisplayCommandUtil.TEMPERATURE_SENSOR);
						put(PropertyName.TEMPERATURE, DisplayCommandUtil.TEMPERATURE_ACQUISITION);
						// usageTime maps to UTIM; its key and the DisplayCommandUtil constant
						// share a name but the key string is "usageTime".
						put(PropertyName.USAGE_TIME, DisplayCommandUtil.USAGE_TIME);
						put(PropertyName.HARDWARE_STATUS, DisplayCommandUtil.HARDWARE_STATUS);
					}
				}
			);

	/**
	 * These strings are the lookup keys for targetPropertyCommandMap; they are case-sensitive
	 * camelCase words.
	 */
	public static final class PropertyName {

		/**
		 * 製品名<br>
		 */
		public static final String MODEL_NAME = "modelName";

		/**
		 * シリアルコード<br>
		 */
		public static final String SERIAL_NUMBER = "serialNumber";

		/**
		 * 装置ファミリー<br>
		 */
		public static final String FAMILY_NAME = "familyName";

		/**
		 * IPアドレス<br>
		 */
		public static final String IPADDRESS = "ipAddress";

		/**
		 * 電源状態<br>
		 */
		public static final String POWER_STATUS= "powerStatus";

		/**
		 * 入力モード<br>
		 */
		public static final String INPUT_MODE = "inputMode";

		/**
		 * 輝度<br>
		 */
		public static final String BRIGHT = "bright";

		/**
		 * 画面モード<br>
		 */
		public static final String COLOR_MODE = "colorMode";

		/**
		 * 画面サイズ<br>
		 */
		public static final String SCREEN_SIZE = "screenSize";

		/**
		 * 音量<br>
		 */
		public static final String VOLUME = "volume";

		/**
		 * 音声ミュート<br>
		 */
		public static final String AUDIO_MUTE_STATUS = "audioMuteStatus";

		/**
		 * 設置方向（縦横方向設定コマンド）<br>
		 */
		public static final String INSTALLATION_DIRECTION = "installationDirection";

		/**
		 * 温度センサーステータス<br>
		 */
		public static final String TEMP_SENSOR_STATUS = "tempSensorStatus";

		/**
		 * 装置温度情報<br>
		 */
		public static final String TEMPERATURE = "temperature";

		/**
		 * 稼働時間<br>
		 */
		public static final String USAGE_TIME = "usageTime";

		/**
		 * 本体ステータス<br>
		 */
		public static final String HARDWARE_STATUS = "hardwareStatus";
	}

	/**
	 * Three distinct int codes, 0, 1 and 2, kept as plain constants.
	 */
	public static class ReplaceParameterConstants {
		public static final int NO_REPLACE = 0;
		public static final int REPLACE = 1;
		public static final int REPLACE_NUMBER = 2;
	}

}
