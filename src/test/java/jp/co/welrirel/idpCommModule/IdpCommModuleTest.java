package jp.co.welrirel.idpCommModule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.event.CommandExecutionEvent;
import jp.co.welrirel.idpCommModule.event.GetDeviceInfoEvent;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.DisplayStandIn;

/**
 * The four jobs of IdpCommModule against display stand-ins, and the error paths they rest on.
 */
class IdpCommModuleTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets its own module and display
	 * list.
	 */
	private final IdpCommModule module = new IdpCommModule();
	private final List<DisplayStandIn> displays = new ArrayList<>();

	@AfterEach
	void closeDisplays() throws IOException {
		for (DisplayStandIn display : displays) {
			display.close();
		}
	}

	/**
	 * Arguments are command/value pairs, so display("POWR", "0") starts the display in standby. An
	 * odd count reads past the array end and throws.
	 */
	private DisplayStandIn display(String... values) throws IOException {
		Map<String, String> start = new HashMap<>();
		for (int i = 0; i < values.length; i += 2) {
			start.put(values[i], values[i + 1]);
		}
		DisplayStandIn display = new DisplayStandIn(0, "admin", "secret", start);
		displays.add(display);
		return display;
	}

	/**
	 * The password parameter lets a test force a refused login while the user and address stay
	 * fixed.
	 */
	private static DeviceCommunicationSetting setting(String deviceId, int port, String password) {
		Credential credential = new Credential();
		credential.setIpAddress("127.0.0.1");
		credential.setPort(port);
		credential.setUser("admin");
		credential.setPassword(password);
		DeviceCommunicationSetting setting = new DeviceCommunicationSetting();
		setting.setDeviceId(deviceId);
		setting.setCredentials(credential);
		return setting;
	}

	private static DeviceCommunicationSetting setting(String deviceId, DisplayStandIn display) {
		return setting(deviceId, display.port(), "secret");
	}

	/** Records device-info callbacks in order: "result" per response, then "complete". */
	private static class InfoRecorder implements IGetDeviceInfoListener {
		/**
		 * Synchronized wrappers, so the recorder still holds if a multi-device read calls
		 * onResponse from more than one thread.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<>());
		final Map<String, Map<?, ?>> devices = Collections.synchronizedMap(new HashMap<>());

		public void onResponse(GetDeviceInfoEvent event) {
			calls.add(event.getDeviceId() + ":" + event.getExecutionResult());
			// Keeps the device map by device ID; the value is null when the event carries none.
			devices.put(event.getDeviceId(), (Map<?, ?>) event.getDataProperties().getAnyProperties().get("device"));
		}

		public void onComplete() {
			calls.add("complete");
		}

		public void onError(String executionResult) {
			calls.add("error");
		}
	}

	/** Records command callbacks in order. */
	private static class CommandRecorder implements ICommandExecutionListener {
		final List<String> calls = new ArrayList<>();

		public void onResponse(CommandExecutionEvent event) {
			calls.add(event.getDeviceId() + ":" + event.getCommand() + ":" + event.getExecutionResult());
		}

		public void onComplete() {
			calls.add("complete");
		}

		public void onError(String executionResult) {
			calls.add("error");
		}
	}

	private InfoRecorder readInfo(DeviceCommunicationSetting... settings) {
		InfoRecorder recorder = new InfoRecorder();
		module.requestGetDeviceInfo(List.of(settings), recorder);
		return recorder;
	}

	@Test
	void getDeviceInfoReadsDisplaysConcurrentlyAndCompletesLast() throws IOException {
		DisplayStandIn first = display();
		DisplayStandIn second = display("POWR", "0", "INPS", "15", "ERRT", "41", "VLMP", "err");

		InfoRecorder recorder = readInfo(setting("d1", first), setting("d2", second));

		// Two responses come first and complete comes last. The responses are sorted before
		// comparing because their order between d1 and d2 is not fixed.
		assertEquals(3, recorder.calls.size());
		assertEquals("complete", recorder.calls.get(2));
		assertEquals(List.of("d1:00", "d2:00"), recorder.calls.subList(0, 2).stream().sorted().toList());
		Map<?, ?> d1 = recorder.devices.get("d1");
		assertEquals(16, d1.size());
		assertEquals("powerOn", d1.get("powerStatus"));
		assertEquals("HDMI1", d1.get("inputMode"));
		assertEquals(31, d1.get("bright"));
		assertEquals(20, d1.get("volume"));
		assertEquals(1200, d1.get("usageTime"));
		assertEquals(List.of(35, 36, 34), d1.get("temperature"));
		assertEquals("10000001", d1.get("serialNumber"));
		assertEquals("STANDIN-1", d1.get("modelName"));
		assertEquals("SHARP-000", d1.get("familyName"));
		assertEquals("127.0.0.1", d1.get("ipAddress"));
		Map<?, ?> d2 = recorder.devices.get("d2");
		// Starting values POWR 0, INPS 15 and ERRT 41 read as standby, TV and a one-element list,
		// and VLMP "err" becomes -9999.
		assertEquals("standby", d2.get("powerStatus"));
		assertEquals("TV", d2.get("inputMode"));
		assertEquals(List.of(41), d2.get("temperature"));
		assertEquals(-9999, d2.get("bright"));
	}

	@Test
	void powerControlSetsDisplayState() throws IOException {
		DisplayStandIn display = display();
		CommandRecorder recorder = new CommandRecorder();

		module.requestPowerControlCommand(setting("d1", display), "standby", recorder);

		assertEquals(List.of("d1:standby:00", "complete"), recorder.calls);
		assertEquals("0", display.value("POWR"));
	}

	@Test
	void changeInputModeShowsInNextRead() throws IOException {
		DisplayStandIn display = display();
		CommandRecorder recorder = new CommandRecorder();

		module.requestChangeInputMode(setting("d1", display), "USB-C", recorder);

		assertEquals(List.of("d1:USB-C:00", "complete"), recorder.calls);
		// A second readInfo on the same display shows the new input.
		assertEquals("USB-C", readInfo(setting("d1", display)).devices.get("d1").get("inputMode"));
	}

	@Test
	void powerOnWithInputChangeReportsToEachListener() throws IOException {
		DisplayStandIn display = display("POWR", "0");
		CommandRecorder power = new CommandRecorder();
		CommandRecorder input = new CommandRecorder();

		module.requestPowerOnWithInputChange(setting("d1", display), "HDMI3", power, input);

		assertEquals(List.of("d1:powerOn:00", "complete"), power.calls);
		assertEquals(List.of("d1:HDMI3:00", "complete"), input.calls);
		// Power-on stores POWR 1, and HDMI3 is stored as INPS 11.
		assertEquals("1", display.value("POWR"));
		assertEquals("11", display.value("INPS"));
	}

	@Test
	void failedPowerOnWithoutInputChangeFreesTheSharedSession() throws IOException {
		DisplayStandIn display = display();
		// another job still holds the display's session, so the next request shares it
		Credential other = setting("other", display).getCredentials();
		// Holds a session reference for the display's credential before the failing request. The
		// finally block drops it, so later tests do not inherit it.
		IdpCommModuleData.getInstance().getCommSession(other);
		try {
			CommandRecorder power = new CommandRecorder();
			// Only the power listener is checked: the wrong password makes power-on report 02.
			module.requestPowerOnWithInputChange(setting("d1", display.port(), "wrong"), "hdmi1", power, new CommandRecorder());
			assertEquals(List.of("d1:powerOn:02", "complete"), power.calls);

			CommandRecorder next = new CommandRecorder();
			// A request that kept waiting on the session after the failed login would run past
			// five seconds. assertTimeoutPreemptively then abandons it and fails the test instead
			// of hanging.
			assertTimeoutPreemptively(Duration.ofSeconds(5),
					() -> module.requestPowerControlCommand(setting("d1", display), "standby", next));
			assertEquals(List.of("d1:standby:00", "complete"), next.calls);
		} finally {
			IdpCommModuleData.getInstance().derefCommSession(other);
		}
	}

	@Test
	void loginAndConnectionFailuresGiveTheirResultCodes() throws IOException {
		DisplayStandIn display = display();
		int closedPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// which gives result 90 below.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}

		assertEquals(List.of("d1:02", "complete"), readInfo(setting("d1", display.port(), "wrong")).calls);

		CommandRecorder recorder = new CommandRecorder();
		module.requestPowerControlCommand(setting("d1", closedPort, "secret"), "powerOn", recorder);
		assertEquals(List.of("d1:powerOn:90", "complete"), recorder.calls);

		CommandRecorder power = new CommandRecorder();
		CommandRecorder input = new CommandRecorder();
		// A refused login during power-on with input change is reported to both listeners, each
		// with its own command word.
		module.requestPowerOnWithInputChange(setting("d1", display.port(), "wrong"), "HDMI1", power, input);
		assertEquals(List.of("d1:powerOn:02", "complete"), power.calls);
		assertEquals(List.of("d1:HDMI1:02", "complete"), input.calls);
	}

	@Test
	void unknownCommandsReportErrorThenCompleteAndSendNothing() throws IOException {
		DisplayStandIn display = display();
		CommandRecorder power = new CommandRecorder();
		CommandRecorder input = new CommandRecorder();

		module.requestPowerControlCommand(setting("d1", display), "reboot", power);
		module.requestChangeInputMode(setting("d1", display), "hdmi1", input);

		assertEquals(List.of("error", "complete"), power.calls);
		assertEquals(List.of("error", "complete"), input.calls);
		assertEquals(0, display.connections());
	}

	@Test
	void badIdentityValuesGiveTheirResultCodes() throws IOException {
		InfoRecorder recorder = readInfo(
				setting("err", display("SRNO", "err")),
				setting("empty", display("SRNO", "")),
				setting("path", display("INF1", "../STANDIN-1")));

		// Serial ERR gives 03, an empty serial gives 04, and a model name containing "../" gives
		// 99. Only the first three calls are sorted, which leaves the final complete out.
		assertEquals(List.of("empty:04", "err:03", "path:99"),
				recorder.calls.subList(0, 3).stream().sorted().toList());
	}
}
