/*
 * Holds the command codes, CRLF terminator, fixed parameter strings and reply words used to talk
 * to the display, plus createReadParameter, which turns a parameter value into the four-character,
 * CRLF-ended form the commands expect. The power parameter strings here are reused as map values
 * by PowerControlUtil, and the command codes by PropertyUtil.
 */
package jp.co.welrirel.idpCommModule.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All members are static, so the class is used without an instance.
 */
public class DisplayCommandUtil {

	/** 使用変数のLog出力用 */
	private static final Logger log
			= LogManager.getLogger(DisplayCommandUtil.class);

	/**
	 * 改行コード<br>
	 */
	public static final String NEW_LINE = "\r\n";

	/**
	 * 電源コントロール用コマンド<br>
	 */
	public static final String POWER_CONTROL = "POWR";

	/**
	 * 入力モード選択コマンド<br>
	 */
	public static final String INPUT_MODE_SELECTION = "INPS";

	/**
	 * バックライトレベル(輝度)コマンド<br>
	 */
	public static final String BRIGHT = "VLMP";

	/**
	 * 画面モード調整コマンド<br>
	 */
	public static final String COLOR_MODE = "BMOD";

	/**
	 * アスペクトモード選択コマンド<br>
	 */
	public static final String SCREEN_SIZE = "WIDE";

	/**
	 * 音声調整コマンド<br>
	 */
	public static final String VOLUME = "VOLM";

	/**
	 * 音声ミュート調整コマンド<br>
	 */
	public static final String MUTE_AUDIO = "MUTE";

	/**
	 * 横縦設置設定コマンド<br>
	 */
	public static final String PORTRAIT_LANDSCAPE_INSTALL = "STDR";


	/**
	 * モデル名取得コマンド<br>
	 */
	public static final String MODEL = "INF1";


	/**
	 * シリアル番号取得コマンド<br>
	 */
	public static final String SERIAL_NUMBER = "SRNO";

	/**
	 * 温度センサーステータス読み出しコマンド<br>
	 */
	public static final String TEMPERATURE_SENSOR = "DSTA";

	/**
	 * 装置温度情報読み出しコマンド<br>
	 */
	public static final String TEMPERATURE_ACQUISITION = "ERRT";

	/**
	 * 総稼働時間読み出しコマンド<br>
	 */
	public static final String USAGE_TIME = "UTIM";

	/**
	 * 本体ステータス読み出しコマンド<br>
	 */
	public static final String HARDWARE_STATUS = "HWST";

	/**
	 * ログアウトコマンド<br>
	 */
	public static final String LOGOUT = "BYE";

	/**
	 * 書き込み用の"????"("Read Code")<br>
	 */
	public static final String DIRECTION_READ = "????" + DisplayCommandUtil.NEW_LINE;

	/**
	 * 書き込み用のReadコマンド("0000")<br>
	 */
	public static final String DIRECTION_READ_ZERO = "0000" + DisplayCommandUtil.NEW_LINE;

	/**
	 * 電源OFF(スタンバイ)コマンド("0000CRLF")<br>
	 */
	public static final String POWER_CONTROL_COMMAND_STANDBY = "0000" + DisplayCommandUtil.NEW_LINE;
	/**
	 * 電源ONコマンド("0001CRLF")<br>
	 */
	public static final String POWER_CONTROL_COMMAND_POWERON = "0001" + DisplayCommandUtil.NEW_LINE;


	/**
	 * 表示ディスプレイレスポンスインナークラス.<br>
	 * <br>
	 * 表示ディスプレイレスポンスと値のclassです.<br>
	 * 装置からのログインアウトレスポンスを返却します.<br>
	 *
	 */
	public static class CommandResponse {
		/**
		 * ok<br>
		 */
		public static final String RESPONSE_OK = "ok";
		/**
		 * err<br>
		 */
		public static final String RESPONSE_ERR = "err";
		/**
		 * wait<br>
		 */
		public static final String RESPONSE_WAIT =  "wait";
		/**
		 * session timeout<br>
		 */
		public static final String RESPONSE_SESSION_TIMEOUT =  "session timeout";
		/**
		 * login incorrect<br>
		 */
		public static final String RESPONSE_LOGIN_ERROR =  "login incorrect";
		/**
		 * goodbye<br>
		 */
		public static final String RESPONSE_LOGOUT_COMPLETE =  "goodbye";
		/**
		 * unselected<br>
		 */
		public static final String RESPONSE_UNSELECTED =  "unselected";
	}

	/**
	 * コマンド送信時のパラメータ作成処理.<br>
	 * <br>
	 * 表示D用の形式にパラメータを作成する.<br>
	 * 3桁以下の場合、先頭に0を付与.<br>
	 * 末尾に改行コードを追加.<br>
	 * <br>
	 * @param value 変換対象の文字列.<br>
	 * @return 変換後の文字列
	 */
	public static String createReadParameter(String value) {
		// パラメータなしの場合ここで処理終了
		if (value.isEmpty()) {
			// The value must not be null, because isEmpty would then throw a NullPointerException;
			// an empty value is only logged and not padded.
			log.warn("createReadParameter():Parameter is empty(not supported).");
			// Returns an empty string, not "0000" plus CRLF, so the caller gets no terminator for
			// an empty parameter.
			return "";
		}

		// paramに対し必要なゼロ付与
		StringBuilder sb;
		// 追加ゼロ文字数
		int len = DisplayCommandUtil.DIRECTION_READ_ZERO.length()
				- DisplayCommandUtil.NEW_LINE.length()
				- value.length();
		// ゼロを付与
		sb = new StringBuilder();
		// The pad count is the width of DIRECTION_READ_ZERO without its CRLF (6 - 2 = 4) minus the
		// value length: "30" gives 2 zeros and so "0030" plus CRLF. A value longer than four
		// characters gives a negative count, so the loop does not run and the value is neither
		// padded nor cut.
		for (int i = 0; i < len; i++) {
			// Only zeros are prepended, so a value such as "-5" becomes "00-5".
			sb.append("0");
		}
		// 戻り値の作成
		sb.append(value)
		.append(DisplayCommandUtil.NEW_LINE);
		// The result is always the value followed by CRLF, left-padded to at least four
		// characters.
		return sb.toString();
	}

}
