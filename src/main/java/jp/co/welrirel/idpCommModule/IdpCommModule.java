package jp.co.welrirel.idpCommModule;

import java.util.List;

import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.com.changeinputmode.ChangeInputModeExecuteManager;
import jp.co.welrirel.idpCommModule.com.getdeviceinfo.GetDeviceInfoExecuteManager;
import jp.co.welrirel.idpCommModule.com.powercontrol.PowerControlCommandExecuteManager;
import jp.co.welrirel.idpCommModule.com.powercontrol.PowerOnWithInputChangeManager;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Idp communication module actuator.
 */
public class IdpCommModule {

    // Log
    private static final Logger log = LogManager.getLogger(IdpCommModule.class);

    /**
     * Request get device info.
     * 
     * @param commSettingList List of communication settings
     * @param listener    Event listener
     */
    public void requestGetDeviceInfo(List<DeviceCommunicationSetting> commSettingList, IGetDeviceInfoListener listener) {
        log.info("Get device data start.");
        // A new manager is built per request, so no state is shared between calls through this
        // class.
        GetDeviceInfoExecuteManager executeManager = new GetDeviceInfoExecuteManager(commSettingList, listener);
        // The call returns after every device's onResponse and the final onComplete.
        executeManager.executeUpdateStatus();
        log.info("Get device data end.");
    }

    /**
     * Request power control command.
     * 
     * @param commSetting      Communication setting
     * @param operationCommand Operation command (ON/OFF)
     * @param listener         Event listener
     */
    public void requestPowerControlCommand(DeviceCommunicationSetting commSetting, String operationCommand, ICommandExecutionListener listener) {
        log.info("Power control start.");
        // The operation command string is passed through unchecked; any validation of ON/OFF
        // happens inside the manager.
        PowerControlCommandExecuteManager executeManager = new PowerControlCommandExecuteManager(commSetting, operationCommand, listener);
        executeManager.executePowerControl();
        log.info("Power control end.");
    }

    /**
     * Request Input Source Change command.
     * 
     * @param commSetting      Communication setting
     * @param operationCommand Operation command (Input source)
     * @param listener         Event listener
     */
    public void requestChangeInputMode(DeviceCommunicationSetting commSetting, String operationCommand, ICommandExecutionListener listener) {
        log.info("Input mode switching start.");
        // The input source string is passed through unchecked; the manager decides how an unknown
        // source is reported to the listener.
        ChangeInputModeExecuteManager executeManager = new ChangeInputModeExecuteManager(commSetting, operationCommand, listener);
        executeManager.executeChangeInputMode();
        log.info("Input mode switching end.");
    }

    /**
     * Request Change Input Source with Power ON command.
     * 
     * @param commSetting      Communication setting
     * @param operationCommand Operation command (Input source)
     * @param pwCtrlListener   Listener for power ON
     * @param inputChangeListener   Listener for input change
     */
    public void requestPowerOnWithInputChange(DeviceCommunicationSetting commSetting, String operationCommand, ICommandExecutionListener pwCtrlListener, ICommandExecutionListener inputChangeListener) {
        log.info("Input mode switching with power on start.");
        // Two listeners are kept separate so the caller can tell the power ON result from the
        // input change result.
        PowerOnWithInputChangeManager executeManager = new PowerOnWithInputChangeManager(commSetting, operationCommand, pwCtrlListener, inputChangeListener);
        // Both steps run inside this one call; the order between power on and input change is
        // decided by the manager.
        executeManager.executeCommand();
        log.info("Input mode switching with power on end.");
    }

}
