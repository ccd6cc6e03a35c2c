/*
 * Wakes a device and then switches its input screen mode, with both steps run through one
 * CommandExecutionWorker on a session obtained for the device's credentials. The input mode is
 * validated first, but the flag is only passed into executeAfterPowerOn, so the worker is called
 * even for an invalid mode. Two listeners are kept apart: one receives the power-control outcome
 * and the other the input-change outcome. Each listener gets onComplete at the end, and for an
 * invalid mode the input-change listener also gets onError after the worker returns.
 */
package jp.co.welrirel.idpCommModule.com.powercontrol;

import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.com.commandexec.CommandExecutionWorker;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.InputModeChangeUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 *  MFP起動からの画面モード変更処理を実行するクラスです。<br/>
 * </p>
 * <br/>
 *
*/
public class PowerOnWithInputChangeManager {

  /** ロガー定数 */
  private static final Logger log =
      LogManager.getLogger(PowerOnWithInputChangeManager.class);

  /** デバイス向け接続設定のCommSetting */
  private final DeviceCommunicationSetting commSetting;

  /** 入力モード */
  private final String inputMode;

  /** コマンド処理完了通知用リスナ(電源制御コマンド実行用) */
  private final ICommandExecutionListener pwCtrlListener;

  /** コマンド処理完了通知用リスナ(入力画面変更コマンド実行用) */
  private final ICommandExecutionListener inputChangeListener;

  /**
   * コンストラクタ
   *
   * @param commSetting デバイス向け接続設定
   * @param inputMode 入力モード
   * @param pwCtrlListener コマンド処理完了通知用リスナ(電源制御コマンド実行用)
   * @param inputChangeListener コマンド処理完了通知用リスナ(入力画面変更コマンド実行用)
   */
  public PowerOnWithInputChangeManager(
      DeviceCommunicationSetting commSetting, String inputMode,
      ICommandExecutionListener pwCtrlListener,
      ICommandExecutionListener inputChangeListener) {
    super();
    this.commSetting = commSetting;
    this.inputMode = inputMode;
    this.pwCtrlListener = pwCtrlListener;
    this.inputChangeListener = inputChangeListener;
  }

  /**
   * コマンド実行処理
   *
   * 電源制御(ウェイクアップ)及び画面モード変更を実施する。
   */
  public void executeCommand() {
    log.info("Input change (with power on) execution manager start.");

    // 入力モードの有効性をチェック
    boolean isValidValue = InputModeChangeUtil.checkInputMode(this.inputMode);

    Credential credentials = this.commSetting.getCredentials();

    // セッションを生成、もしくは既存のセッションを取得
    ICommSession commSession = IdpCommModuleData
        .getInstance().getCommSession(credentials);

    // ウェイクアップ後、入力画面変更コマンドを実行
    CommandExecutionWorker worker = new CommandExecutionWorker(commSession,
        this.commSetting.getDeviceId(), credentials,
        this.inputChangeListener);
    // The worker was built with the input-change listener, while the power-control listener is
    // supplied here, so the two step results reach different listeners.
    worker.executeAfterPowerOn(
        DisplayCommandUtil.INPUT_MODE_SELECTION,
        this.inputMode,
        isValidValue,
        this.pwCtrlListener);

    // This check runs only after executeAfterPowerOn has returned, so onError reaches the
    // input-change listener after the worker call has finished.
    if (!isValidValue) {
      // 無効なコマンドなら、リスナにエラー通知
      log.warn("IDP Command parameter is not found. [request="
          + this.inputMode + "]");

      // [onResponse/onResponseExceptionはｺｰﾙされない]
      this.inputChangeListener.onError(
          "Command [input mode : " + this.inputMode + "] is not found.");
    }

    // 各リスナに処理完了を通知する
    this.pwCtrlListener.onComplete();
    // The power-control listener is completed first, then the input-change one, and both calls
    // happen on every path through this method.
    this.inputChangeListener.onComplete();

    log.info("Input change (with power on) execution manager end.");
  }
}
