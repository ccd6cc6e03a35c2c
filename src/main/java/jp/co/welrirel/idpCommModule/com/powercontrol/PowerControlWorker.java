/*
 * Runs one power-control command against a device and turns the outcome into a result code for the
 * listener. A PowerControlHandler does the semaphore, login, command write and logout, and a false
 * return becomes RESULT_NG. A CommSessionException is mapped by its message text to a login,
 * no-response, communication or system error code, and an IdpCommHandlerException becomes a system
 * error. Whatever the outcome, the cache reference for the credentials is dropped before an event
 * carrying the device ID, result and command reaches onResponse.
 */
package jp.co.welrirel.idpCommModule.com.powercontrol;

import jp.co.welrirel.idpCommModule.IdpCommModuleConstants.ExecutionResult;
import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.com.powercontrol.handler.PowerControlHandler;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.CommandExecutionEvent;
import jp.co.welrirel.idpCommModule.event.ICommandExecutionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
  * <p>
  *  電源制御処理コマンドを実行するクラスです。<br/>
  *  デバイスの処理が完了した場合、本クラスオブジェクトが処理終了結果をIDPに返します。
  * </p>
  * <br/>
  *
 */
public class PowerControlWorker {

  /** ロガー定数 */
  private static final Logger log = LogManager.getLogger(PowerControlWorker.class);

  /** クライアントサイドとMFP間の通信を担うセッションオブジェクト */
  private ICommSession commSession;

  /** デバイスID */
  private String deviceId;

  /** デバイスユーザ管理クレデンシャル */
  private Credential credentials;

  /** 電源制御コマンド */
  private String agentCommand;

  /** コマンド処理完了通知用リスナ */
  private ICommandExecutionListener listener;

  /**
   * コンストラクタ
   *
   * @param commSession
   *            クライアントサイドとMFP間の通信を担うセッションオブジェクト
   * @param deviceId
   *            デバイスID
   * @param credentials
   *            クレデンシャル情報
   * @param agentCommand
   *            電源制御コマンド
   * @param listener
   *            コマンド処理完了通知用リスナ
   */
  public PowerControlWorker(ICommSession commSession, String deviceId,
      Credential credentials, String agentCommand,
      ICommandExecutionListener listener) {
    super();
    this.commSession = commSession;
    this.deviceId = deviceId;
    this.credentials = credentials;
    this.agentCommand = agentCommand;
    this.listener = listener;
  }

  /**
   * コマンド実行ワーカクラス処理
   *
   * 電源制御処理
   */
  public void execute() {
    log.info("PowerControlWorker start.");

    // 結果判定のため、初期値は正常
    String result = ExecutionResult.RESULT_OK;

    try {
      // コマンド実行ハンドラ作成
      PowerControlHandler handler = new PowerControlHandler(this.commSession,
          this.credentials, this.agentCommand);

      // 電源制御を実行する。
      boolean isSuccess = handler.executePowerControl(true);
      if (!isSuccess) {
        result = ExecutionResult.RESULT_NG;
      }
    } catch (CommSessionException e) {
      // 念のため、セッションを閉じ
      this.commSession.close(true);

      // 結果の判定
      switch (e.getMessage()) {
      case CommSessionException.LOGIN_ERROR:
        result = ExecutionResult.RESULT_LOGIN_ERR;
        break;

      // SESSION_TIMEOUT and NO_RESPONSE both map to RESULT_NORESPONSE, so the listener cannot tell
      // the two apart.
      case CommSessionException.SESSION_TIMEOUT:
        // セッションを開くとき、エラーが発生した(セッションは存在しない)
        result = ExecutionResult.RESULT_NORESPONSE;
        break;

      case CommSessionException.IO_ERROR:
        // データ書き込み・読み取りの呼び出しエラー
        result = ExecutionResult.RESULT_COMM_ERR;
        break;

      case CommSessionException.NO_RESPONSE:
        // データ書き込みタイムアウト
        result = ExecutionResult.RESULT_NORESPONSE;
        break;

      case CommSessionException.SYSTEM_ERROR:
      default:
        result = ExecutionResult.RESULT_SYSTEM_ERR;
        break;
      }

    } catch (IdpCommHandlerException e) {
      this.commSession.close(true);

      // Only the message is logged. The listener sees the same system error code whether the
      // semaphore wait was interrupted or the command had no parameter mapping.
      log.error(e.getMessage());
      result = ExecutionResult.RESULT_SYSTEM_ERR;
    }

    // デバイスユーザ管理のクレデンシャルを利用するキャッシュを参照カウントを1減らす。
    // This runs on every outcome, after both catches, to balance the getCommSession call made by
    // the manager.
    IdpCommModuleData.getInstance().derefCommSession(this.credentials);

    // イベントリスナを呼び出す。
    if (listener != null) {
      // The worker itself is the event source. The result is the final code, for example
      // RESULT_LOGIN_ERR when the login was rejected.
      CommandExecutionEvent event = new CommandExecutionEvent(this);
      event.setDeviceId(this.deviceId);
      event.setExecutionResult(result);
      event.setCommand(this.agentCommand);
      this.listener.onResponse(event);
    } else {
      log.warn("listener not registered.");
    }

    log.info("PowerControlWorker end. result = " + result);
  }
}
