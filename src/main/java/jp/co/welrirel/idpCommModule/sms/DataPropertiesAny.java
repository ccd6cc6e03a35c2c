package jp.co.welrirel.idpCommModule.sms;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

/**
 * Named properties handed to the platform, for example the "device" map of one display.
 */
@Getter
public class DataPropertiesAny {

	/** Properties by name */
	private Map<String, Object> anyProperties = new HashMap<>();

	/**
	 * Store one named property.
	 *
	 * @param name Property name
	 * @param value Property value
	 */
	public void setAnyProperties(String name, Object value) {
		// A name stored again replaces the earlier value, so the map holds one value per name.
		anyProperties.put(name, value);
	}
}
