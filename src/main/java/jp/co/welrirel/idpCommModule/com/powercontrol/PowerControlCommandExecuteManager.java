/*
 * Checks a power-control command against the list of supported commands. When the command is
 * supported, it gets a communication session for the device's credentials and hands the work to a
 * PowerControlWorker, which runs to completion inside this call. An unsupported command never
 * touches a session and is reported through the listener's onError instead. On both paths
 * onComplete is sent last, once the worker has returned.
 */
package jp.co.welrirel.idpCommModule.com.powercontrol;

import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.util.PowerControlUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 *  電源制御処理コマンドの実行終了を管理するクラスです。<br/>
 *  デバイスの処理が完了した場合、本クラスオブジェクトが処理終了結果をIDPに返します。
 * </p>
 * <br/>
 *
 */
public class PowerControlCommandExecuteManager {

  /** ロガー定数 */
  private static final Logger log =
      LogManager.getLogger(PowerControlCommandExecuteManager.class);

  /** デバイス向け接続設定のCommSetting */
  private final DeviceCommunicationSetting commSetting;

  /** 電源制御コマンド */
  private final String agentCommand;

  /** コマンド処理完了通知用リスナ */
  private final ICommandExecutionListener listener;

  /**
   * コンストラクタ
   *
   * @param commSetting デバイス向け接続設定
   * @param agentCommand 電源制御コマンド
   * @param listener コマンド処理完了通知用リスナ
   */
  public PowerControlCommandExecuteManager(
      DeviceCommunicationSetting commSetting, String agentCommand,
      ICommandExecutionListener listener) {
    super();
    this.commSetting = commSetting;
    this.agentCommand = agentCommand;
    this.listener = listener;
  }

  /**
   * 電源制御実行処理
   *
   * デバイスの電源制御処理実行する。
   */
  public void executePowerControl() {
    log.info("Power control execute manger start.");

    // Membership in POWER_CONTROL_COMMAND_LIST is the only test applied, so any value not in that
    // collection takes the error branch below.
    boolean isValid = checkPowerControlCommand(
        this.agentCommand
    );

    if (isValid) {
      // コマンド実行処理始める
      String deviceId = this.commSetting.getDeviceId();

      // セッションを生成、もしくは既存のセッションを取った
      ICommSession commSession = IdpCommModuleData
          .getInstance().getCommSession(this.commSetting.getCredentials());

      // The worker drops this cache reference with derefCommSession when it finishes, so each
      // getCommSession call above is balanced by exactly one worker run.
      PowerControlWorker worker = new PowerControlWorker(
          commSession, deviceId, this.commSetting.getCredentials(),
          this.agentCommand, this.listener);
      worker.execute();
    } else {
      // 無効なコマンドなら、リスナにエラー通知する
      log.warn("IDP Command parameter is not found. [request="
          + this.agentCommand + "]");

      // [onResponse/onResponseExceptionはｺｰﾙされない]
      this.listener.onError(
          "Command [" + this.agentCommand + "] is not found.");
    }

    // This runs after worker.execute() has returned, so the listener gets onComplete only after
    // the worker has delivered its onResponse or after onError was sent.
    this.listener.onComplete();
    log.info("Power control execute manager end.");
  }

  /**
   * 電源制御コマンドの有効性チェック
   *
   * @param agentCommand
   *            電源制御コマンド
   * @return コマンドが有効か
   */
  private static boolean checkPowerControlCommand(String agentCommand) {
    // The lookup uses equals through contains, so the command must match a list entry exactly,
    // including case.
    if (PowerControlUtil.POWER_CONTROL_COMMAND_LIST.contains(agentCommand)) {
      return true;
    }

    return false;
  }
}
