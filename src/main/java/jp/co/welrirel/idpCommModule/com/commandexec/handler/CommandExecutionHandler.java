/*
 * Performs one write command on the device reached by a session. It optionally waits on the
 * session's semaphore, logs in if needed and reads the model name. It then loads that model's
 * support settings from a file named after the model and lets CommandExecuter translate and send
 * the write. On success the session is logged out and closed with true here; after an exception
 * the caller is left to close it.
 */
package jp.co.welrirel.idpCommModule.com.commandexec.handler;

import java.util.Optional;
import java.util.concurrent.Semaphore;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.SettingFileUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コマンド実行ハンドラークラス.
 */
public class CommandExecutionHandler {

    /** ロガー. */
    private static final Logger log = LogManager.getLogger(CommandExecutionHandler.class);

    /** 通信セッション. */
    private ICommSession commSession;

    /** 証明情報. */
    private Credential credentials;

    /**
     * コンストラクタ.
     * 
     * @param commSession ICommSession
     * @param credentials Credential
     */
    public CommandExecutionHandler(final ICommSession commSession, final Credential credentials) {
        this.commSession = commSession;
        this.credentials = credentials;
    }

    /**
     * Write command execute.
     * 
     * @param command write command
     * @param parameter write parameter
     * @param isWait true if thread need wait
     * @return true if success execute.
     * @throws CommSessionException Login or Communication error.
     * @throws IdpCommHandlerException other error.
     */
    public boolean executeWriteCommand(final String command, final String parameter, final boolean isWait) throws
    CommSessionException, IdpCommHandlerException {
        log.info("executeWriteCommand() start");
        // Callers that already hold the permit from the power-on step pass false.
        if(isWait) {
            // 同期処理
            Semaphore permit = commSession.getSemaphore();
            try {
                permit.acquire();
            } catch (InterruptedException e) {
                log.error(e.getMessage());
                // An interrupted wait surfaces as IdpCommHandlerException, which the worker
                // reports as RESULT_SYSTEM_ERR.
                throw new IdpCommHandlerException("Semaphore error.");
            }
        }
        if(!commSession.isLogin()) {
            // ログイン（未ログインの場合）
            if(!commSession.open(credentials.getUser(), credentials.getPassword())) {
                // A failed login is raised as LOGIN_ERROR, which the worker reports as
                // RESULT_LOGIN_ERR.
                throw new CommSessionException(CommSessionException.LOGIN_ERROR);
            }
        }
        // 機種名取得
        String modelName = commSession.readData(DisplayCommandUtil.MODEL, DisplayCommandUtil.DIRECTION_READ);
        log.info("Model name : " + modelName);
        // Without a model name there is no settings file to look up, so the write cannot be
        // translated.
        if(modelName == null || modelName.isBlank()) {
            throw new IdpCommHandlerException("Failed to get modelName.");
        }
        // SupportInfo取得
        String fileName = modelName + ".json";
        // For example, a model name of "M1" reads "M1.json"; an empty Optional means no usable
        // settings.
        Optional<DeviceSupportInfo> deviceSupportInfo = SettingFileUtil.readSupportSetting(fileName);
        if (deviceSupportInfo.isEmpty()) {
            // Logs out before failing; the caller's catch then closes the session.
            commSession.logout();
            throw new IdpCommHandlerException("Failed to get support data.");
        }
        CommandExecuter executer = new CommandExecuter(commSession, deviceSupportInfo.get());
        boolean result = executer.writeExecute(command, parameter);
        // Logout
        commSession.logout();
        // Reached even when the write returned false, so a RESULT_NG outcome still ends with the
        // session logged out and closed with true.
        commSession.close(true);
        log.info("executeCommand() end");
        return result;
    }

}
