/*
 * Checks the value conversions beneath the jobs: DeviceData.prepare turning raw read values into
 * platform values through each CommandInfo, CommandExecuter.writeExecute deciding what it sends to
 * a DisplayStandIn, DisplayCommandUtil.createReadParameter, and the PropertyValueUtil integer
 * markers. In the helpers, replaceReadData picks the read rule. As the assertions show, 1 maps
 * values through the parameter map and 2 converts them to integers.
 */
package jp.co.welrirel.idpCommModule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.SHARP000.DeviceData;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.com.commandexec.handler.CommandExecuter;
import jp.co.welrirel.idpCommModule.comm.TelnetSession;
import jp.co.welrirel.idpCommModule.core.CommandInfo;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.core.PropertyValueUtil;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.SettingFileUtil;

import org.junit.jupiter.api.Test;

import stubs.DisplayStandIn;

/**
 * Conversion rules that the jobs rest on and that the job tests do not reach.
 */
class ConversionRulesTest {

	private static CommandInfo info(String item, int replaceReadData, Map<String, Object> parameter) {
		CommandInfo info = new CommandInfo();
		info.setTargetItem(item);
		// The command is the item name upper-cased, so item "temperature" gives command
		// "TEMPERATURE".
		info.setCommand(item.toUpperCase());
		info.setReplaceReadData(replaceReadData);
		info.setParameter(parameter);
		return info;
	}

	private static Map<String, Object> prepare(Map<String, String> values, CommandInfo... infos) {
		return new DeviceData(values, List.of(infos)).prepare();
	}

	@Test
	void deviceDataMapsCodesAndKeepsMarkers() {
		Map<String, Object> onOff = Map.of("1", "on");
		// "ERR" passes through even with a mapping. A value missing from the mapping ("9") and a
		// null mapping both give UNKNOWN. An item with no CommandInfo keeps its raw value.
		// inputMode "0" is expected as UNKNOWN even though its mapping has an entry for "0".
		Map<String, Object> result = prepare(Map.of("a", "ERR", "b", "9", "c", "1", "raw", "x", "inputMode", "0"),
				info("a", 1, onOff), info("b", 1, onOff), info("c", 1, null), info("inputMode", 1, Map.of("0", "toggleChange")));

		assertEquals("ERR", result.get("a"));
		assertEquals("UNKNOWN", result.get("b"));
		assertEquals("UNKNOWN", result.get("c"));
		assertEquals("x", result.get("raw"));
		assertEquals("UNKNOWN", result.get("inputMode"));
	}

	@Test
	void deviceDataTemperatureListRules() {
		CommandInfo mapped = info("temperature", 1, Map.of("1", "low", "2", "high"));
		// "1, 3,2" splits at commas with the spaces dropped into low, UNKNOWN for the unmapped 3,
		// and high. A lone "unselected" stays a string. Rule 2 turns "35, err" into 35 and -9999.
		assertEquals(List.of("low", "UNKNOWN", "high"), prepare(Map.of("temperature", "1, 3,2"), mapped).get("temperature"));
		assertEquals("unselected", prepare(Map.of("temperature", "unselected"), mapped).get("temperature"));
		assertEquals(List.of(35, -9999), prepare(Map.of("temperature", "35, err"), info("temperature", 2, null)).get("temperature"));
	}

	@Test
	void commandExecuterSendsOnlySupportedParameters() throws Exception {
		DeviceSupportInfo supportInfo = SettingFileUtil.readSupportSetting("SHARP-000.json").get();
		try (DisplayStandIn display = new DisplayStandIn(0, "admin", "secret", Map.of())) {
			TelnetSession session = new TelnetSession("127.0.0.1", display.port());
			assertTrue(session.open("admin", "secret"));
			CommandExecuter executer = new CommandExecuter(session, supportInfo);

			// replaceWriteParam 0 sends the caller's value as it is
			assertTrue(executer.writeExecute("VLMP", "0050\r\n"));
			assertEquals("50", display.value("VLMP"));
			// the display refuses a write to a read-only command
			assertFalse(executer.writeExecute("SRNO", "0001\r\n"));
			// a value missing from the mapping, or an unsupported command, is not sent
			assertThrows(IdpCommHandlerException.class, () -> executer.writeExecute("INPS", "HDMI9"));
			assertThrows(IdpCommHandlerException.class, () -> executer.writeExecute("ABCD", "0001\r\n"));
			// INPS still holds its starting "6", so neither refused write reached the display.
			assertEquals("6", display.value("INPS"));

			// With no supported commands listed, even the VLMP write that succeeded above is
			// refused.
			DeviceSupportInfo empty = new DeviceSupportInfo();
			empty.setSupportedInfo(List.of());
			assertThrows(IdpCommHandlerException.class, () -> new CommandExecuter(session, empty).writeExecute("VLMP", "0050\r\n"));
			session.logout();
			session.close(true);
		}
	}

	@Test
	void readParameterIsEmptyForNoValueAndNeverTruncates() {
		// An empty value gets no CRLF at all, while five characters are kept whole and only CRLF
		// is appended.
		assertEquals("", DisplayCommandUtil.createReadParameter(""));
		assertEquals("12345\r\n", DisplayCommandUtil.createReadParameter("12345"));
	}

	@Test
	void integerConversionMarksErrorsUnselectedAndUnsupported() {
		// null and non-numeric text give -9997. "Err" and "ERR" give -9999, UNSELECTED in either
		// case gives -9998, and a plain negative number such as -5 is parsed rather than taken for
		// a marker.
		for (String value : new String[] {null, "x1"}) {
			assertEquals(-9997, PropertyValueUtil.getIntegerValue(value));
			assertEquals(-9997, PropertyValueUtil.getIntValue(value));
		}
		assertEquals(-9999, PropertyValueUtil.getIntegerValue("Err"));
		assertEquals(-9999, PropertyValueUtil.getIntValue("ERR"));
		assertEquals(-9998, PropertyValueUtil.getIntegerValue("UNSELECTED"));
		assertEquals(-9998, PropertyValueUtil.getIntValue("unselected"));
		assertEquals(-5, PropertyValueUtil.getIntValue("-5"));
	}
}
