/*
 * Checks a requested input mode and, if it is accepted, switches the device to it through a
 * CommandExecutionWorker. The worker uses the session stored in IdpCommModuleData under the
 * device's credentials. It writes the input-selection command with the mode as its parameter and
 * reports the outcome to the listener through onResponse. A rejected mode is reported through
 * onError, and no session is fetched for it. In both cases the listener then receives onComplete.
 */
package jp.co.welrirel.idpCommModule.com.changeinputmode;

import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.com.commandexec.CommandExecutionWorker;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.InputModeChangeUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChangeInputModeExecuteManager {

    /** ロガー. */
    private static final Logger log = LogManager.getLogger(ChangeInputModeExecuteManager.class);

    /** デバイス接続情報. */
    private final DeviceCommunicationSetting commSetting;

    /** 入力モード. */
    private final String inputMode;

    /** イベントリスナ. */
    private final ICommandExecutionListener listener;

    /**
     * コンストラクタ.
     * 
     * @param commSetting DeviceCommunicationSetting
     * @param inputMode 入力モード
     * @param listener リスナ
     */
    public ChangeInputModeExecuteManager(final DeviceCommunicationSetting commSetting, final String inputMode,
            final ICommandExecutionListener listener) {
        this.commSetting = commSetting;
        this.inputMode = inputMode;
        this.listener = listener;
    }

    /**
     * Input mode change
     */
    public void executeChangeInputMode() {
        log.info("Input mode switching manager start.");
        // 入力モードの確認
        if(InputModeChangeUtil.checkInputMode(inputMode)) {
            String deviceId = commSetting.getDeviceId();
            // Sessionの取得
            ICommSession commSession = IdpCommModuleData.getInstance()
                    .getCommSession(commSetting.getCredentials());
            // 入力切替ワーカー
            CommandExecutionWorker worker = new CommandExecutionWorker(
                    commSession, deviceId, commSetting.getCredentials(), listener);
            // 入力切替処理
            worker.writeExecute(DisplayCommandUtil.INPUT_MODE_SELECTION, inputMode);
        } else {
            // A rejected mode reaches the listener only through onError; no session was fetched,
            // so nothing is handed back through derefCommSession here.
            log.warn("IDP Command parameter is not found. [request={}]", inputMode);
            listener.onError("Command [input mode : " + inputMode + "] is not found.");
        }
        // Runs after either branch, so onComplete follows onResponse or onError. Unlike the
        // worker, this class calls the listener without a null check, so the listener must be
        // non-null.
        listener.onComplete();
        log.info("Input mode switching manager end.");
    }

}
