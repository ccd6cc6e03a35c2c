/*
 * Writes one command to the session it is given, after translating the caller's parameter into the
 * form a device model's support settings expect. getParameter finds the command in the
 * DeviceSupportInfo list. It then either passes the parameter through unchanged or looks up the
 * settings key whose value equals it. writeExecute refuses to send anything when that lookup
 * yields a blank string.
 */
package jp.co.welrirel.idpCommModule.com.commandexec.handler;

import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.core.CommandInfo;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.PropertyUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コマンド直接実行クラス.
 */
public class CommandExecuter {

    /** ロガー. */
    private static final Logger log = LogManager.getLogger(CommandExecuter.class);

    /** 通信セッション. */
    private ICommSession commSession;

    /** 対応設定情報. */
    private DeviceSupportInfo deviceSupportInfo;

    /**
     * コンストラクタ.
     * 
     * @param commSession ICommSession
     * @param supportInfo DeviceSupportInfo
     */
    public CommandExecuter(final ICommSession commSession, final DeviceSupportInfo supportInfo) {
        this.commSession = commSession;
        this.deviceSupportInfo = supportInfo;
    }

    /**
     * Write execute.
     * 
     * @param command write command
     * @param parameter write parameter
     * @return true if success write.
     * @throws CommSessionException Login or Communication error.
     * @throws IdpCommHandlerException Get command error.
     */
    public boolean writeExecute(final String command, final String parameter) throws CommSessionException,
            IdpCommHandlerException {
        // 入力コマンドの書式とスペックのコマンドパラメータ書式が異なる場合の変換処理
        String execParameter = getParameter(deviceSupportInfo, command, parameter);
        // A blank result covers each unsupported case from getParameter, and also a blank
        // parameter passed through unchanged, so none of them reaches writeData.
        if (execParameter.isBlank()) {
            log.error("Failed to get support command.");
            throw new IdpCommHandlerException("Failed to get command.");
        }
        // Returns writeData's own success flag; the command is sent as given and only the
        // parameter is translated.
        return commSession.writeData(command,  execParameter);
    }

    /**
     * Get the write parameter for the command from the support settings.
     * 
     * @param deviceSupportInfo DeviceSupportInfo
     * @param command Command String
     * @param option Command Parameter
     * @return Parameter, or empty string if not supported
     */
    private static String getParameter(final DeviceSupportInfo deviceSupportInfo, final String command,
            final String option) {
        // Each empty-string return below makes writeExecute throw.
        List<CommandInfo> supportCommandInfoList = deviceSupportInfo.getSupportedInfo();
        if (supportCommandInfoList == null || supportCommandInfoList.isEmpty()) {
            log.warn("Setting info is empty.");
            return "";
        }

        boolean isCommandSupport = false;
        Map<String, Object> parameterMap = null;
        int replaceWriteParam = -1;
        // The first entry with an equal command wins; later duplicates are ignored.
        for (CommandInfo supportCommandInfo : supportCommandInfoList) {
            if (command.equals(supportCommandInfo.getCommand())) {
                isCommandSupport = true;
                parameterMap = supportCommandInfo.getParameter();
                replaceWriteParam = supportCommandInfo.getReplaceWriteParam();
                break;
            }
        }

        if (!isCommandSupport) {
            log.warn("Command setting not supported.");
            return "";
        }

        // NO_REPLACE passes the parameter through; any other replaceWriteParam value means a
        // reverse lookup in the parameter map.
        if (replaceWriteParam == PropertyUtil.ReplaceParameterConstants.NO_REPLACE) {
            return option;
        } else {
            if (parameterMap == null || parameterMap.isEmpty()) {
                log.warn("Parameter setting is empty.");
                return "";
            }
            String key = "";
            // Reverse lookup: with a map entry "01" -> "X" and option "X", key becomes "01". The
            // first matching entry in the map's iteration order is used, and with no match the key
            // stays empty and is still passed on.
            for (Map.Entry<String, Object> entry : parameterMap.entrySet()) {
                if (option.equals(entry.getValue())) {
                    key = entry.getKey();
                    break;
                }
            }

            // The found key is formatted by createReadParameter rather than sent raw.
            return DisplayCommandUtil.createReadParameter(key);
        }

    }

}
