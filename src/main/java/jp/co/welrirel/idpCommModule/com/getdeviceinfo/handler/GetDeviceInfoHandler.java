/*
 * Drives one device's fetch from start to notification. It takes a permit from the session's
 * semaphore, logs in, reads the model name, loads that model's support file, reads all supported
 * values, logs out and closes, then hands the values to FetchDataPropertyWorker. The order
 * matters: the model reply chooses the support file, and the support file supplies the command
 * list. Failures surface as CommSessionException or IdpCommHandlerException, and the calling
 * worker maps them to a result code. On success, the listener is notified from here.
 */
package jp.co.welrirel.idpCommModule.com.getdeviceinfo.handler;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil.CommandResponse;
import jp.co.welrirel.idpCommModule.util.SettingFileUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * デバイス情報取得ハンドラです。
 */
public class GetDeviceInfoHandler {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(GetDeviceInfoHandler.class);

	/** 通信セッション */
	private ICommSession commSession;

	/** デバイスID  */
	private String deviceId;

	/** 認証情報 */
	private Credential credentials;

	/** デバイス情報応答リスナ  */
	private IGetDeviceInfoListener listener;


	/**
	 * コンストラクタ
	 *
	 * @param commSession IdpCommModule通信セッションクラス
	 * @param deviceId IDPプラットフォームが払い出したデバイスID
	 * @param credentials 認証情報
	 * @param listener デバイス応答リスナ
	 */
	public GetDeviceInfoHandler(ICommSession commSession, String deviceId, Credential credentials, IGetDeviceInfoListener listener) {

		this.commSession = commSession;
		this.deviceId = deviceId;
		this.credentials = credentials;
		this.listener = listener;

	}


	/**
	 * デバイス情報を取得する。
	 */
	public void getDeviceInfo() throws CommSessionException, IdpCommHandlerException {

		log.info("getDeviceInfo() start.");

		// The semaphore belongs to the session, so acquire blocks until that session has a free
		// permit.
		Semaphore permit = commSession.getSemaphore();

		try {
			// An interrupt while waiting becomes IdpCommHandlerException, which the worker reports
			// as a system error.
			permit.acquire();
			log.info("Get permission.");
		} catch(InterruptedException e) {
			log.error(e.getMessage());
			throw new IdpCommHandlerException("Semaphore error.");
		}

		// A false return from open means the login was refused; the worker maps it to
		// RESULT_LOGIN_ERR.
		if(!commSession.open(credentials.getUser(), credentials.getPassword())) {
			throw new CommSessionException(CommSessionException.LOGIN_ERROR);
		}


		String modelName = commSession.readData(DisplayCommandUtil.MODEL, DisplayCommandUtil.DIRECTION_READ);
		log.info("Model name : " + modelName);

		// A null or blank model reply means the device gave no identity. Error or unselected
		// replies, compared ignoring case, count as invalid.
		if(modelName == null || modelName.isBlank()) {
			// 対象デバイスからINF1コマンドに対する応答が無い場合
			throw new CommSessionException(CommSessionException.NULL_IDVALUE);
		}

		if(modelName.equalsIgnoreCase(CommandResponse.RESPONSE_ERR) || modelName.equalsIgnoreCase(CommandResponse.RESPONSE_UNSELECTED)) {
			// 対象デバイスからINF1コマンドに対し、異常な応答があった場合
			log.warn("modelName : value[" + modelName + "]");
			throw new CommSessionException(CommSessionException.INVALID_IDVALUE);
		}

		// デバイス対応情報ファイル取得
		String fileName = modelName + ".json";
		Optional<DeviceSupportInfo> deviceSupportInfo = Optional.empty();
		// The model reply plus ".json" is used as a file name only if it has no path separators.
		// For example, a reply containing a slash leaves the Optional empty, which then fails the
		// same way as a missing support file.
		if(isPlainFileName(fileName)) {
			deviceSupportInfo = SettingFileUtil.readSupportSetting(fileName);
		} else {
			log.warn("modelName : value[" + modelName + "]");
		}

		// デバイス対応情報がない場合
		if(deviceSupportInfo.isEmpty()) {
			// The handler logs out before throwing, and the worker's catch block then closes the
			// session.
			commSession.logout();
			throw new IdpCommHandlerException("Failed to get command.");

		}

		// 対象デバイスのデバイス情報取得を行う
		DeviceInfoGetter deviceInfoGetter = new DeviceInfoGetter(commSession, deviceSupportInfo.get());
		// Exceptions from the getter propagate without a logout here; the worker closes the
		// session in its catch block.
		Map<String, String> getDeviceInfo = deviceInfoGetter.getTargetDeviceInfo();

		// デバイスからログアウトする
		commSession.logout();

		// Logout and close both happen before the conversion, so the device connection is finished
		// before any listener code runs.
		commSession.close(true);

		// 取得したデバイス情報から、設定値リストを取得する。
		FetchDataPropertyWorker worker = new FetchDataPropertyWorker(getDeviceInfo, deviceSupportInfo.get(),
				deviceId, credentials, modelName, listener);
		// 設定値リストを通知
		worker.executeFetch();

		log.info("getDeviceInfo() end.");
	}

	/**
	 * ファイル名がディレクトリ要素を含まないかを判定する。
	 *
	 * @param fileName ファイル名
	 * @return ディレクトリ要素を含まない場合true
	 */
	private static boolean isPlainFileName(String fileName) {
		// Rejects names that contain a forward slash, a backslash or a NUL character. For example,
		// "a/b.json" returns false and "ABC.json" returns true.
		return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0 && fileName.indexOf('\0') < 0;
	}
}
