/*
 * Reads the device's value for every command in its support-info command list over a session that
 * is already open, and returns the values keyed by command. The model command is removed first
 * because the handler has already read it. The serial-number reply works as an identity check: a
 * missing, blank, error or unselected reply aborts the whole read with a session exception, and
 * the values read so far are discarded.
 */
package jp.co.welrirel.idpCommModule.com.getdeviceinfo.handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil.CommandResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 対象デバイス情報取得クラスです。
 */
public class DeviceInfoGetter {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(DeviceInfoGetter.class);

	/** 通信セッション */
	private ICommSession commSession;

	/** デバイス対応情報制御クラス  */
	private DeviceSupportInfo deviceSupportInfo;


	/**
	 * コンストラクタ
	 *
	 * @param commSession IdpCommModule通信セッションクラス
	 * @param deviceSupportInfo デバイス対応情報ファイル格納クラス
	 */
	public DeviceInfoGetter(ICommSession commSession, DeviceSupportInfo deviceSupportInfo) {

		this.commSession = commSession;
		this.deviceSupportInfo = deviceSupportInfo;

	}


	/**
	 * 対象デバイスの設定値を取得する
	 *
	 * @return 設定値情報
	 *
	 * @throws CommSessionException セッション異常が発生した場合
	 * @throws IdpCommHandlerException コマンドリストが取得できない場合
	 */
	public Map<String, String> getTargetDeviceInfo() throws CommSessionException, IdpCommHandlerException {

		// デバイス対応情報ファイルからコマンドリストを取得する。
		List<String> commandList = deviceSupportInfo.getCommandList();
		// An empty list means the support info defines no commands. This is treated as a handler
		// error, not returned as an empty map.
		if(commandList.isEmpty()) {
			log.error("Failed to get support command list.");
			throw new IdpCommHandlerException("Failed to get support command list.");

		}

		// INF1コマンドはすでに実行済みなので実行しない
		commandList.remove(DisplayCommandUtil.MODEL);

		// List.remove(Object) drops only the first MODEL entry, so this log shows exactly the
		// commands that are sent next.
		commandList.forEach(command -> log.info("Command : " + command));

		// コマンドリストにあるコマンドをすべて実行し、デバイス情報を取得する。
		return getDeviceInfo(commandList);

	}


	/**
	 * デバイス情報を取得する。
	 *
	 * @param commandList ハンドラでデバイスに実行するコマンドリスト
	 *
	 * @return デバイス情報マップ(Key: コマンド文字列、Value: 設定値)
	 *
	 * @throws CommSessionException セッション異常が発生した場合
	 */
	private Map<String, String> getDeviceInfo(List<String> commandList) throws CommSessionException {

		// The map is keyed by command string, so a command listed twice keeps only its last reply.
		Map<String, String> getDataList = new HashMap<>();
		String readValue = null;
		for(String command : commandList) {
			// Every command is read with DIRECTION_READ except the hardware-status command, which
			// uses DIRECTION_READ_ZERO.
			String parameter = DisplayCommandUtil.DIRECTION_READ;
			if(command.equals(DisplayCommandUtil.HARDWARE_STATUS)) {
				parameter = DisplayCommandUtil.DIRECTION_READ_ZERO;
			}
			readValue = commSession.readData(command, parameter);
			log.debug("Command = " + command + ":::Value = " + readValue);


			// Only the serial-number reply is validated; replies to other commands are accepted as
			// they are. The error and unselected checks ignore case.
			if(command.equals(DisplayCommandUtil.SERIAL_NUMBER)) {
				// 機器シリアル番号の設定値がない場合
				if(readValue == null || readValue.isBlank()) {
					throw new CommSessionException(CommSessionException.NULL_IDVALUE);
				}
				// 機器シリアル番号がerr/unselectedの場合
				if(readValue.equalsIgnoreCase(CommandResponse.RESPONSE_ERR) || readValue.equalsIgnoreCase(CommandResponse.RESPONSE_UNSELECTED)) {
					log.warn("serialNumber : value[" + readValue + "]");
					throw new CommSessionException(CommSessionException.INVALID_IDVALUE);
				}
			}

			// A null reply to any other command is stored as an empty string, so the returned map
			// never holds null values.
			if(readValue == null) {
				readValue = "";
			}

			getDataList.put(command, readValue);
		}

		return getDataList;
	}

}
