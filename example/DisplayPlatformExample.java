/*
 * Example of the calling platform's part: builds the communication settings from its arguments,
 * makes one IdpCommModule request and prints every listener callback.
 *
 * mvn -q test-compile exec:java -Dexec.args="JOB [VALUE] ADDRESS:PORT[,ADDRESS:PORT...] USER PASSWORD"
 */
package example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.co.welrirel.idpCommModule.IdpCommModule;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.event.CommandExecutionEvent;
import jp.co.welrirel.idpCommModule.event.GetDeviceInfoEvent;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;

/**
 * Arguments are JOB, an optional VALUE, then the comma-separated address list, user and password,
 * always counted from the end of args.
 */
public class DisplayPlatformExample {

	public static void main(String[] args) {
		int n = args.length;
		// The info job takes exactly four arguments and every other job five or more. With "power
		// standby dispA:10008 admin pw", n is 5 and the job is not info, so false != false passes.
		// "info" with five arguments gives false != true and is rejected. The n < 4 test runs
		// first, so args[0] is never read from an empty array.
		if (n < 4 || (n == 4) != args[0].equals("info")) {
			System.err.println("usage: info ADDRESS:PORT[,ADDRESS:PORT...] USER PASSWORD\n"
					+ "       power powerOn|standby | input MODE | powerOnInput MODE, then ADDRESS:PORT USER PASSWORD");
			System.exit(2);
		}
		List<DeviceCommunicationSetting> settings = new ArrayList<>();
		for (String address : args[n - 3].split(",")) {
			Credential credential = new Credential();
			// Splits at the last colon, so "dispA:10008" gives host dispA and port 10008. An entry
			// with no colon makes substring throw, and a non-numeric port throws
			// NumberFormatException.
			credential.setIpAddress(address.substring(0, address.lastIndexOf(':')));
			credential.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
			credential.setUser(args[n - 2]);
			credential.setPassword(args[n - 1]);
			DeviceCommunicationSetting setting = new DeviceCommunicationSetting();
			// settings.size() is read before the add, so the entries get display-1, display-2 and
			// so on in the order given.
			setting.setDeviceId("display-" + (settings.size() + 1));
			setting.setCredentials(credential);
			settings.add(setting);
		}

		IdpCommModule module = new IdpCommModule();
		// Only info uses the whole list; the other jobs take the first setting and ignore any
		// further addresses.
		switch (args[0]) {
		case "info" -> module.requestGetDeviceInfo(settings, new IGetDeviceInfoListener() {
			public void onResponse(GetDeviceInfoEvent event) {
				// A missing device map prints as "-", and the TreeMap copy prints its keys in
				// sorted order.
				Object device = event.getDataProperties().getAnyProperties().get("device");
				System.out.println("onResponse " + event.getDeviceId() + " result=" + event.getExecutionResult() + " device="
						+ (device == null ? "-" : new TreeMap<>((Map<?, ?>) device)));
			}

			public void onComplete() {
				System.out.println("onComplete");
			}

			public void onError(String executionResult) {
				System.out.println("onError " + executionResult);
			}
		});
		case "power" -> module.requestPowerControlCommand(settings.get(0), args[1], listener("power"));
		case "input" -> module.requestChangeInputMode(settings.get(0), args[1], listener("input"));
		case "powerOnInput" -> module.requestPowerOnWithInputChange(settings.get(0), args[1], listener("power"), listener("input"));
		// An unknown job with five or more arguments ends here, and the process still exits
		// normally.
		default -> System.err.println("unknown job: " + args[0]);
		}
	}

	/**
	 * The name prefixes every printed line, so the power and input listeners of powerOnInput can
	 * be told apart.
	 */
	private static ICommandExecutionListener listener(String name) {
		return new ICommandExecutionListener() {
			public void onResponse(CommandExecutionEvent event) {
				System.out.println("[" + name + "] onResponse " + event.getDeviceId() + " result=" + event.getExecutionResult()
						+ " command=" + event.getCommand());
			}

			public void onComplete() {
				System.out.println("[" + name + "] onComplete");
			}

			public void onError(String executionResult) {
				System.out.println("[" + name + "] onError " + executionResult);
			}
		};
	}
}
