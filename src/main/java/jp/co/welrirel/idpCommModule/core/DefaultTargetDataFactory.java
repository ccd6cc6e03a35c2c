/*
 * Default TargetDataFactory: it builds a TargetData directly from the device base info, the
 * command-to-value map and the support info. It logs the simple class name of the result and
 * returns it.
 */
package jp.co.welrirel.idpCommModule.core;

import java.util.Map;

import jp.co.welrirel.idpCommModule.SHARP000.TargetData;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * TargetDataその他生成クラス(デフォルト)
 *
 */
class DefaultTargetDataFactory extends TargetDataFactory {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(DefaultTargetDataFactory.class);

	/**
	 * TargetDataを生成する
	 *
	 * @param baseInfo 機器基本情報
	 * @param commandMap コマンドと取得値のMap
	 * @param deviceSupportInfo 機器サポート情報
	 *
	 * @return ターゲットデータオブジェクト
	 */
	@Override
	public synchronized TargetData createTargetData(DeviceBaseInfo baseInfo, Map<String, String> commandMap, DeviceSupportInfo deviceSupportInfo)
			throws IdpCommHandlerException {
		// The method is synchronized on the factory instance, so concurrent callers sharing it
		// build their TargetData one at a time.
		TargetData target = new TargetData(baseInfo, commandMap, deviceSupportInfo);
		log.info("createTargetData targetDara:" + target.getClass().getSimpleName());
		return target;
	}
}
