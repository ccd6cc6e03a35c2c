/*
 * Turns collected device values into a response object. The factory returned by
 * TargetDataFactory.getFactory() builds a TargetData from the base info, item value map and
 * support info. The result of that TargetData's prepare() is then stored under the key "device" in
 * a new DataPropertiesAny.
 */
package jp.co.welrirel.idpCommModule.core;

import java.util.Map;

import jp.co.welrirel.idpCommModule.SHARP000.TargetData;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.sms.DataPropertiesAny;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * IDP入出力クラス
 *
 */
public class IDPInterface {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(IDPInterface.class);

	/**
	 * Implements Target Data Result from Bridge
	 *
	 * @param baseInfo 機器基本情報
	 * @param getItemValueMap 対象アイテム名リスト
	 * @param deviceSupportInfo 機器サポート情報
	 * @return IDP入出力インタフェース
	 */
	public DataPropertiesAny createTargetResult(DeviceBaseInfo baseInfo, Map<String, String> getItemValueMap, DeviceSupportInfo deviceSupportInfo)
			throws IdpCommHandlerException {

		log.info("createTargetResult() start.");

		TargetDataFactory dataFactory = TargetDataFactory.getFactory();
		// An IdpCommHandlerException from the factory passes straight to the caller, and no
		// response object is built.
		TargetData targetData = dataFactory.createTargetData(baseInfo, getItemValueMap, deviceSupportInfo);

		DataPropertiesAny propertiesData = getResponseData(targetData);

		log.info("createTargetResult() end.");

		return propertiesData;
	}

	/**
	 * データ応答情報の作成
	 *
	 * @param targetData ターゲットデータ クラスのインスタンス
	 * @return targetDataから作成したデータ応答情報
	 */
	private DataPropertiesAny getResponseData(TargetData targetData) {
		// レスポンス構築
		DataPropertiesAny responseData = new DataPropertiesAny();
		// The stored value is whatever prepare() returns, and it is the only property set.
		responseData.setAnyProperties("device", targetData.prepare());

		return responseData;
	}

}
