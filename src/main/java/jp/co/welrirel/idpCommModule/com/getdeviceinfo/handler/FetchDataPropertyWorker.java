/*
 * Converts the raw command replies for one device into IDP setting values and delivers them to the
 * listener as a single response event. It builds the device's base info from the credentials' IP
 * address and a model name. That base info, the reply map and the support info go to IDPInterface,
 * and the result and its code are stored on the event. Everything runs synchronously on the
 * caller's thread, and the listener is notified whether the conversion succeeds or fails.
 */
package jp.co.welrirel.idpCommModule.com.getdeviceinfo.handler;

import java.util.Map;

import jp.co.welrirel.idpCommModule.IdpCommModuleConstants.ExecutionResult;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.core.DeviceBaseInfo;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.core.IDPInterface;
import jp.co.welrirel.idpCommModule.event.GetDeviceInfoEvent;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;
import jp.co.welrirel.idpCommModule.sms.DataPropertiesAny;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * デバイス情報取得ワーカーです。
 */
public class FetchDataPropertyWorker{
	/** ロガー */
	private static final Logger log = LogManager.getLogger(FetchDataPropertyWorker.class);

	/** 対象デバイスから取得したデバイス情報格納マップ */
	private Map<String, String> getDeviceInfo = null;

	/** デバイス情報応答リスナ */
	private IGetDeviceInfoListener listener = null;

	/** 対象デバイスのデバイスID */
	private String deviceId = null;

	/** 対象デバイスの認証情報 */
	private Credential credentials = null;

	/** 通信できた機種名セッティングファイルに設定されている対応機種名 */
	private String modelName = null;

	/** デバイス対応情報格納クラス */
	private DeviceSupportInfo deviceSupportInfo;

	/**
	 * コンストラクタ
	 *
	 * @param getDeviceInfo 対象デバイスから取得したデバイス情報格納マップ
	 * @param deviceSupportInfo デバイス対応情報格納クラス
	 * @param deviceId 対象デバイスのデバイスID
	 * @param credentials 対象デバイスの認証情報
	 * @param modelName 通信できた機種名セッティングファイルに設定されている対応機種名
	 * @param listener デバイス情報応答リスナ
	 */
	public FetchDataPropertyWorker(Map<String, String> getDeviceInfo, DeviceSupportInfo deviceSupportInfo, String deviceId,
			Credential credentials, String modelName, IGetDeviceInfoListener listener) {

		this.getDeviceInfo = getDeviceInfo;
		this.deviceSupportInfo = deviceSupportInfo;
		this.deviceId = deviceId;
		this.credentials = credentials;
		this.modelName = modelName;
		this.listener = listener;

	}


	/**
	 * 取得したデバイス情報をリストとして取得し、デバイス情報応答リスナにデバイス情報を通知する。
	 */
	public void executeFetch() {

		log.info("Fetch Data Properties start.");

		// This local variable shadows the field, so the fallback below never changes the stored
		// model name. The map's MODEL entry is used only when the given name is null or empty.
		String modelName = this.modelName;
		if(modelName == null || modelName.isEmpty()) {
			// 取得したデバイス情報の機種名を設定する
			modelName = getDeviceInfo.get(DisplayCommandUtil.MODEL);
		}

		// Only the address and the model name are set on the base info; the device ID and
		// credentials travel on the event instead.
		DeviceBaseInfo baseInfo = DeviceBaseInfo.builder()
				.address(credentials.getIpAddress())
				.modelName(modelName)
				.build();

		// デバイス情報取得イベントを作成する
		GetDeviceInfoEvent event = new GetDeviceInfoEvent(this);
		// デバイスIDを設定する
		event.setDeviceId(deviceId);
		// 認証情報を設定する
		event.setCredentials(credentials);

		// IDP設定値取得処理
		try {
			log.debug("Build device notaification event. deviceId : " + deviceId);
			// A new IDPInterface is created for each call. If it throws IdpCommHandlerException,
			// the event still goes out, but with empty data properties and RESULT_NG instead of
			// RESULT_OK.
			DataPropertiesAny targetIdpResult = new IDPInterface().createTargetResult(baseInfo, getDeviceInfo, deviceSupportInfo);

			// IDP設定値取得結果を構築しイベントに格納する
			event.setDataProperties(targetIdpResult);

			// 成功のコードを設定する
			event.setExecutionResult(ExecutionResult.RESULT_OK);

		} catch(IdpCommHandlerException e) {
			log.error(e.getMessage());
			event.setDataProperties(new DataPropertiesAny());
			event.setExecutionResult(ExecutionResult.RESULT_NG);

		}

		// イベントを通知する
		if (listener != null) {
			// The event sent here is the success notification for the whole per-device fetch. The
			// worker that started the handler sends no further event when the result is OK. A null
			// listener only logs a warning.
			listener.onResponse(event);
		} else {
			log.warn("listener not registered.");
		}

		log.info("Fetch Data Properties end.");
	}

}
