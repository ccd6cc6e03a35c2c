package jp.co.welrirel.idpCommModule.com;

import lombok.Data;

/**
 * Communication setting of one device, as handed in by the calling platform.
 */
@Data
public class DeviceCommunicationSetting {

	/** Device ID issued by the platform */
	private String deviceId;
	/** Login information */
	private Credential credentials;

}
