package jp.co.welrirel.idpCommModule.core;

import java.util.Map;

import jp.co.welrirel.idpCommModule.SHARP000.TargetData;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;

/**
 * TargetDataクラスのファクトリクラス.<br>
 * <br>
 * 継承してTargetDataクラスのインスタンスを生成するクラス.<br>
 * 特殊化を求められる場合、本クラスを継承して実装してください.<br>
 *
 */
public abstract class TargetDataFactory {

	/** TargetDataFactoryクラスのインスタンス */
	private static TargetDataFactory factory;

	/**
	 * デフォルトコンストラクタ.<br>
	 * <br>
	 */
	protected TargetDataFactory() {
	}
	
	/**
	 * TargetDataFactoryクラスのインスタンスを返す.<br>
	 * <br>
	 * @return TargetDataFactoryクラスのインスタンス
	 */
	public static TargetDataFactory getFactory() {
		// The check and the creation are both inside the lock, so concurrent first calls create
		// only one default factory.
		synchronized (TargetDataFactory.class) {
			if (factory == null) {
				factory = new DefaultTargetDataFactory();
			}
		}
		return factory;
	}

	/**
	 * TargetDataクラスのインスタンスを返す.<br>
	 * <br>
	 * 継承クラスからのみoverrideして呼び出すことを前提とします.<br>
	 * <br>
	 * @return 生成されたTargetDataクラスのインスタンス
	 * @throws IdpCommHandlerException 未実装(create method is not implemented.)
	 */
	public TargetData createTargetData() throws IdpCommHandlerException {
		// The no-argument form always throws here; only the three-argument abstract form has to be
		// implemented.
		throw new IdpCommHandlerException("Not implemented.");
	}

	/**
	 * TargetDataクラスのインスタンスを返す.<br>
	 * <br>
	 * @param deviceBaseInfo 装置ベース情報.<br>
	 * @param commandMap 装置情報クラスに登録する、プロパティ名とコールバック関数名のMap.<br>
	 * @param deviceSupportInfo DeviceSupportInfoクラス.<br>
	 * @return TargetDataクラスのインスタンス
	 * @throws IdpCommHandlerException 生成に失敗した場合
	 */
	public abstract TargetData createTargetData(DeviceBaseInfo deviceBaseInfo,
			Map<String, String> commandMap,
			DeviceSupportInfo deviceSupportInfo) throws IdpCommHandlerException;
}
