package jp.co.welrirel.idpCommModule.event;

import java.util.EventObject;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.sms.DataPropertiesAny;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 装置情報取得コールバックを実現するためのイベントクラス<br>
 * <br>
 */
@Getter
@Setter
@ToString
public class GetDeviceInfoEvent extends EventObject {

	private static final long serialVersionUID = 5340595034041393933L;

	/**
	 * デバイスID<br>
	 */
	private String deviceId;

	/**
	 * 実行結果<br>
	 */
	private String executionResult;

	/**
	 * 装置ログイン情報クラス<br>
	 */
	private Credential credentials;

	/**
	 * 装置プロパティ格納用クラス<br>
	 */
	private DataPropertiesAny dataProperties;

	/**
	 * コンストラクタ<br>
	 * <br>
	 * @param source イベントが発生したオブジェクト
	 * @throws IllegalArgumentException if source is null.
	 */
	public GetDeviceInfoEvent(Object source) {
		// The null check on source comes from EventObject; the Lombok setters fill the remaining
		// fields after construction.
		super(source);
	}
}
