package jp.co.welrirel.idpCommModule.com;

import lombok.Data;

/**
 * Login information of one device: where to connect and who to log in as.
 */
@Data
public class Credential {

	/** IP address or host name */
	private String ipAddress;
	/** LAN command port */
	private int port;
	/** User name */
	private String user;
	/** Password */
	private String password;

}
