/*
 * Runs display write commands over a shared communication session and reports each outcome as a
 * CommandExecutionEvent. writeExecute performs a single write that takes the session's semaphore
 * itself. executeAfterPowerOn first powers the device on through PowerControlHandler and then, if
 * doCommand is set, writes under the permit that step kept. Checked session failures are turned
 * into ExecutionResult codes instead of being rethrown, and a failure closes the session. Each of
 * these paths hands the session back through IdpCommModuleData.derefCommSession.
 */
package jp.co.welrirel.idpCommModule.com.commandexec;

import jp.co.welrirel.idpCommModule.IdpCommModuleConstants.ExecutionResult;
import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.com.commandexec.handler.CommandExecutionHandler;
import jp.co.welrirel.idpCommModule.com.powercontrol.handler.PowerControlHandler;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.CommandExecutionEvent;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.util.PowerControlUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandExecutionWorker {

    /** ロガー. */
    private static final Logger log = LogManager.getLogger(CommandExecutionWorker.class);

    /** 通信セッション. */
    private ICommSession commSession;

    /** デバイスID. */
    private String deviceId;

    /** ログイン情報. */
    private Credential credentials;

    /** 入力切替リスナ. */
    private ICommandExecutionListener inputChangeListener;

    /**
     * コンストラクタ.
     * 
     * @param commSession ICommSession
     * @param deviceId デバイスID
     * @param credentials 証明情報
     * @param inputChangeListener 入力切替リスナ
     */
    public CommandExecutionWorker(final ICommSession commSession, final String deviceId,
            final Credential credentials, final ICommandExecutionListener inputChangeListener) {
        // The credentials log in inside the handlers and are also the key passed to
        // derefCommSession. They should be the ones the session was fetched with.
        this.commSession = commSession;
        this.deviceId = deviceId;
        this.credentials = credentials;
        // May be null; each report checks for it and logs a warning instead.
        this.inputChangeListener = inputChangeListener;
    }

    /**
     * Execute write command after power on command.
     *
     * @param command command string
     * @param parameter parameter string
     * @param doCommand true if execute write command.
     * @param pwCtrlListener listener notified of the power on result
     */
    public void executeAfterPowerOn(final String command, final String parameter,
            final boolean doCommand, final ICommandExecutionListener pwCtrlListener) {
        log.info("Command execution with power control command worker start.");
        // pwResult stays RESULT_OK unless executePowerControl returns false or throws. It is
        // reported whether or not the write runs.
        String pwResult = ExecutionResult.RESULT_OK;
        try {
            PowerControlHandler handler = new PowerControlHandler(commSession, credentials,
                    PowerControlUtil.POWER_CTRL_COMMAND_POWERON);
            // Passing false keeps the session and its semaphore permit for the step below, which
            // releases the permit through close(true).
            if(!handler.executePowerControl(false)) {
                // A false return yields RESULT_NG but does not stop the write below when doCommand
                // is true.
                pwResult = ExecutionResult.RESULT_NG;
            }
        } catch (CommSessionException e) {
            // Closed with false here; releasing the permit is left to the close(true) that each
            // path below reaches.
            commSession.close(false);
            // Maps the failure message to a result code. LOGIN_ERROR becomes RESULT_LOGIN_ERR,
            // SESSION_TIMEOUT and NO_RESPONSE both become RESULT_NORESPONSE, IO_ERROR becomes
            // RESULT_COMM_ERR, and SYSTEM_ERROR or any other message becomes RESULT_SYSTEM_ERR.
            // The write paths below use the same table.
            switch(e.getMessage()) {
            case CommSessionException.LOGIN_ERROR:
                pwResult = ExecutionResult.RESULT_LOGIN_ERR;
                break;
            case CommSessionException.SESSION_TIMEOUT:
                pwResult = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.IO_ERROR:
                pwResult = ExecutionResult.RESULT_COMM_ERR;
                break;
            case CommSessionException.NO_RESPONSE:
                pwResult = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.SYSTEM_ERROR:
            default:
                pwResult = ExecutionResult.RESULT_SYSTEM_ERR;
                break;
            }
        } catch (IdpCommHandlerException e) {
            commSession.close(false);
            log.warn(e.getMessage());
            pwResult = ExecutionResult.RESULT_SYSTEM_ERR;
        }
        // Power-on only: the session is logged out if still logged in and closed with true to give
        // up the permit. Only the power-on listener is told, with the POWERON command and
        // pwResult.
        if(!doCommand) {
            if(commSession.isLogin()) {
                commSession.logout();
            }
            commSession.close(true);
            // Power on response
            if(pwCtrlListener != null) {
                CommandExecutionEvent event = new CommandExecutionEvent(this);
                event.setDeviceId(deviceId);
                event.setExecutionResult(pwResult);
                event.setCommand(PowerControlUtil.POWER_CTRL_COMMAND_POWERON);
                pwCtrlListener.onResponse(event);
            } else {
                log.warn("Power ON listener not registered.");
            }
            // In this path the session is handed back after the listener has been notified, not
            // before as on the write path.
            IdpCommModuleData.getInstance().derefCommSession(credentials);
            log.info("executeAfterPowerOn() exit. Cannot change input mode.");
            return;
        }
        // The write runs even when pwResult is not OK; only doCommand decides.
        log.info("Write execute...");
        String result = ExecutionResult.RESULT_OK;
        try {
            // Change input mode
            CommandExecutionHandler handler = new CommandExecutionHandler(commSession, credentials);
            // The write does not wait on the semaphore: it runs under the permit the power-on step took.
            if(!handler.executeWriteCommand(command, parameter, false)) {
                result = ExecutionResult.RESULT_NG;
            }
        } catch (CommSessionException e) {
            // Each write failure closes with true, which ends the permit the power-on step kept.
            // On success the handler itself logs out and closes with true.
            commSession.close(true);
            switch(e.getMessage()) {
            case CommSessionException.LOGIN_ERROR:
                result = ExecutionResult.RESULT_LOGIN_ERR;
                break;
            case CommSessionException.SESSION_TIMEOUT:
                result = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.IO_ERROR:
                result = ExecutionResult.RESULT_COMM_ERR;
                break;
            case CommSessionException.NO_RESPONSE:
                result = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.SYSTEM_ERROR:
            default:
                result = ExecutionResult.RESULT_SYSTEM_ERR;
                break;
            }
        } catch (IdpCommHandlerException e) {
            commSession.close(true);
            log.warn(e.getMessage());
            result = ExecutionResult.RESULT_SYSTEM_ERR;
        }
        // Handed back before either listener hears. The power-on report goes first, then the
        // input-change report.
        IdpCommModuleData.getInstance().derefCommSession(credentials);
        if(pwCtrlListener != null) {
            CommandExecutionEvent event = new CommandExecutionEvent(this);
            event.setDeviceId(deviceId);
            event.setExecutionResult(pwResult);
            event.setCommand(PowerControlUtil.POWER_CTRL_COMMAND_POWERON);
            pwCtrlListener.onResponse(event);
        } else {
            log.warn("Power ON listener not registered.");
        }
        // Change input response
        if(inputChangeListener != null) {
            CommandExecutionEvent event = new CommandExecutionEvent(this);
            event.setDeviceId(deviceId);
            event.setExecutionResult(result);
            // The event carries the parameter, not the command string, so for an input change it
            // names the requested mode.
            event.setCommand(parameter);
            inputChangeListener.onResponse(event);
        } else {
            log.warn("Input change listener not registered.");
        }
        log.info("Command execution wish power control command worker end.");
    }

    /**
     * Execute write command.
     *
     * @param command command string
     * @param parameter parameter string
     */
    public void writeExecute(final String command, final String parameter) {
        String result = ExecutionResult.RESULT_OK;
        try {
            CommandExecutionHandler handler = new CommandExecutionHandler(commSession, credentials);
            // Passes true, so the handler acquires the session's semaphore before logging in. This
            // is the entry point used when no earlier step holds the permit.
            if(!handler.executeWriteCommand(command, parameter, true)) {
                result = ExecutionResult.RESULT_NG;
            }
        } catch (CommSessionException e) {
            // Same result-code table as the power-on path. close(true) also gives up the permit
            // the handler acquired before failing.
            commSession.close(true);
            switch(e.getMessage()) {
            case CommSessionException.LOGIN_ERROR:
                result = ExecutionResult.RESULT_LOGIN_ERR;
                break;
            case CommSessionException.SESSION_TIMEOUT:
                result = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.IO_ERROR:
                result = ExecutionResult.RESULT_COMM_ERR;
                break;
            case CommSessionException.NO_RESPONSE:
                result = ExecutionResult.RESULT_NORESPONSE;
                break;
            case CommSessionException.SYSTEM_ERROR:
            default:
                result = ExecutionResult.RESULT_SYSTEM_ERR;
                break;
            }
        } catch (IdpCommHandlerException e) {
            commSession.close(true);
            log.warn(e.getMessage());
            result = ExecutionResult.RESULT_SYSTEM_ERR;
        }
        // Handed back on each of these outcomes, before the listener is called.
        IdpCommModuleData.getInstance().derefCommSession(credentials);
        if(inputChangeListener != null) {
            CommandExecutionEvent event = new CommandExecutionEvent(this);
            event.setDeviceId(deviceId);
            event.setExecutionResult(result);
            event.setCommand(parameter);
            inputChangeListener.onResponse(event);
        } else {
            log.warn("Input change listener not registered.");
        }
    }

}
