/*
 * Runs the fetch for one device on a pool thread and turns any failure into a result code for the
 * listener. On success the handler has already notified the listener, so this class emits an event
 * only when the result is not OK. After either outcome of the two caught paths, the session
 * reference for these credentials is dropped through the module data. Exceptions of other types
 * propagate out of run, which skips both the dereference and the failure event.
 */
package jp.co.welrirel.idpCommModule.com.getdeviceinfo;

import jp.co.welrirel.idpCommModule.IdpCommModuleConstants.ExecutionResult;
import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.com.getdeviceinfo.handler.GetDeviceInfoHandler;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.GetDeviceInfoEvent;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;
import jp.co.welrirel.idpCommModule.sms.DataPropertiesAny;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * デバイス情報を取得するワーカースレッドです。
 *
 */
public class GetDeviceInfoWorker implements Runnable {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(GetDeviceInfoWorker.class);

	/** 通信セッション */
	private ICommSession commSession;

	/** デバイスID */
	private String deviceId;

	/** 認証情報 */
	private Credential credentials;

	/** デバイス情報取得応答通知リスナ */
	private IGetDeviceInfoListener listener;

	/**
	 * コンストラクタ
	 *
	 * @param commSession
	 *            IdpCommModule通信セッションクラス
	 * @param deviceId
	 *            IDPプラットフォームが払い出したデバイスID
	 * @param credentials
	 *            認証情報
	 * @param listener
	 *            デバイス情報取得応答通知リスナ
	 *
	 */
	public GetDeviceInfoWorker(ICommSession commSession, String deviceId, Credential credentials,
			IGetDeviceInfoListener listener) {
		this.commSession = commSession;
		this.deviceId = deviceId;
		this.credentials = credentials;
		this.listener = listener;
	}

	/**
	 * 指定されたデバイスに対してデバイス情報取得処理を行う。
	 */
	@Override
	public void run() {
		log.info("GetDeviceInfoWorker start.");

		// This value is overwritten only in the catch blocks, so OK here means the handler
		// returned normally.
		String result = ExecutionResult.RESULT_OK;

		try {

			// デバイス情報取得ハンドラ作成し、デバイス情報取得処理を実行する
			GetDeviceInfoHandler handler = new GetDeviceInfoHandler(commSession, deviceId, credentials, listener);

			// 対象デバイスに対して、デバイス情報取得処理を行う
			handler.getDeviceInfo();

		} catch(CommSessionException e) {
			// The session is closed before the error is mapped. The exception message, not its
			// type, selects the result code. For example, SESSION_TIMEOUT and NO_RESPONSE both map
			// to RESULT_NORESPONSE, while SYSTEM_ERROR or any unlisted message becomes
			// RESULT_SYSTEM_ERR.
			commSession.close(true);
			switch(e.getMessage()) {
			case CommSessionException.LOGIN_ERROR:
				// ログイン失敗（ユーザ名やパスワードの不正）
				result = ExecutionResult.RESULT_LOGIN_ERR;
				break;
			case CommSessionException.SESSION_TIMEOUT:
				// セッションエラー
				result = ExecutionResult.RESULT_NORESPONSE;
				break;
			case CommSessionException.IO_ERROR:
				// ソケットエラー
				result = ExecutionResult.RESULT_COMM_ERR;
				break;
			case CommSessionException.NO_RESPONSE:
				// コマンド応答異常
				result = ExecutionResult.RESULT_NORESPONSE;
				break;
			case CommSessionException.INVALID_IDVALUE:
				// IDの値が不正
				result = ExecutionResult.RESULT_INVALID_IDVALUE;
				break;
			case CommSessionException.NULL_IDVALUE:
				// nullIDの値
				result = ExecutionResult.RESULT_NULL_IDVALUE;
				break;
			case CommSessionException.SYSTEM_ERROR:
			default:
				// システムエラー
				result = ExecutionResult.RESULT_SYSTEM_ERR;
				break;
			}
		} catch(IdpCommHandlerException e) {
			// Handler-level failures, such as a missing support file, an empty command list or an
			// interrupted semaphore wait, all become a system error after the message is logged.
			commSession.close(true);

			log.error(e.getMessage());
			result = ExecutionResult.RESULT_SYSTEM_ERR;
		}

		// This runs after a normal return and after either caught exception, so the session
		// reference is dropped once on each of those paths.
		IdpCommModuleData.getInstance().derefCommSession(credentials);

		// 処理失敗時は、リスナーへ失敗結果を通知する
		if (!result.equals(ExecutionResult.RESULT_OK)) {
			// リスナーが指定されていた場合は指定リスナ通知処理実行
			if (listener != null) {
				// イベントを通知する
				GetDeviceInfoEvent event = new GetDeviceInfoEvent(this);
				// デバイスIDを設定する
				event.setDeviceId(deviceId);
				// 認証情報を設定する
				event.setCredentials(credentials);
				// 処理結果を設定する
				event.setExecutionResult(result);
				// IDP設定値格納クラスの設定値を設定する
				event.setDataProperties(new DataPropertiesAny());
				// デバイス情報取得応答通知を行う
				listener.onResponse(event);
				// リスナーが指定されていなかった場合
			} else {
				// With no listener, the failure is visible only in this warning and in the
				// end-of-run log line that carries the result code.
				log.warn("listener not registered.");
			}
		}

		log.info("GetDeviceInfoWorker end. result = " + result);
	}
}
