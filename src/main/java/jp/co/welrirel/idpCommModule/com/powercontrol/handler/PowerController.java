/*
 * Translates a power-control command into its device parameter through
 * PowerControlUtil.targetCommandMap and writes it to a session that is already open, under the
 * POWER_CONTROL command type. The boolean from writeData is returned as the command's result. A
 * command with no usable mapping raises IdpCommHandlerException before anything is sent to the
 * device.
 */
package jp.co.welrirel.idpCommModule.com.powercontrol.handler;

import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.PowerControlUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * 電源制御コマンドを実行するClassです。<br/>
 * </p>
 * <br/>
 *
 */
public class PowerController {

  /** ロガー定数 */
  private static final Logger log = LogManager.getLogger(PowerController.class);

  /** クライアントサイドとMFP間の通信を担うセッションオブジェクト */
  private ICommSession commSession;

  /** 電源制御コマンド */
  private String agentCommand;

  /**
   * コンストラクタ
   *
   * @param commSession
   *            クライアントサイドとMFP間の通信を担うセッションオブジェクト
   * @param agentCommand
   *            電源制御コマンド
   */
  public PowerController(ICommSession commSession, String agentCommand) {
    super();

    this.commSession = commSession;
    this.agentCommand = agentCommand;

  }

  /**
   * コマンド処理の実行
   *
   * 電源制御コマンドを実行する
   *
   * @return 電源制御デバイスコマンドの実行結果
   * @throws CommSessionException
   *             MFPとの通信エラーが発生した場合
   * @throws IdpCommHandlerException
   *             コマンドに対応するパラメータが無い場合
   */
  public boolean executeCommand() throws CommSessionException, IdpCommHandlerException {
    log.info("executeCommand() execute.");

    // パラメータの取得
    String parameter = PowerControlUtil.targetCommandMap.get(this.agentCommand);
    // Both a missing entry (null) and a parameter mapped to an empty string count as unsupported,
    // and neither one reaches the device.
    if (parameter != null && !parameter.isEmpty()) {
      // Communication failures arrive as CommSessionException from writeData and pass up to the
      // caller unchanged.
      return commSession.writeData(DisplayCommandUtil.POWER_CONTROL, parameter);
    } else {
      log.warn("Parameter is not supported.");
      throw new IdpCommHandlerException("Parameter is not suppoerted.");
    }
  }
}
