package jp.co.welrirel.idpCommModule.core;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 機器基本情報クラス
 *
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DeviceBaseInfo implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = 8375671369701113227L;

	/** 機器モデル名 */
	private String modelName;

	/** 機器ファミリー名 */
	@Builder.Default
	private String familyName = "SHARP-000";
	/** 機器アドレス */
	private String address;
}
