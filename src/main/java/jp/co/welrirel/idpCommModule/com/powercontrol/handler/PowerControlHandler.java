/*
 * Performs one power-control command on an MFP session. It takes the session's semaphore, logs in
 * with the stored credentials, hands the command write to PowerController, and optionally logs out
 * and closes. The semaphore serialises use of a shared session, and it is freed through
 * close(true): here when isCloseFinally is true, otherwise by the caller. An interrupted wait
 * becomes an IdpCommHandlerException, and a rejected login becomes a CommSessionException with
 * LOGIN_ERROR.
 */
package jp.co.welrirel.idpCommModule.com.powercontrol.handler;

import java.util.concurrent.Semaphore;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.comm.CommSessionException;
import jp.co.welrirel.idpCommModule.comm.ICommSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
  * <p>
  *  電源制御処理コマンドを実行するClassです。<br/>
  * </p>
  * <br/>
  *
 */
public class PowerControlHandler {

  /** ロガー定数 */
  private static final Logger log = LogManager.getLogger(PowerControlHandler.class);

  /** クライアントサイドとMFP間の通信を担うセッションオブジェクト */
  private ICommSession commSession;

  /** デバイスユーザ管理のクレデンシャル */
  private Credential credentials;

  /** 電源制御コマンド */
  private String agentCommand;

  /**
   * コンストラクタ
   *
   * @param commSession
   *            クライアントサイドとMFP間の通信を担うセッションオブジェクト
   * @param credentials
   *            クレデンシャル情報
   * @param agentCommand
   *            電源制御コマンド
   */
  public PowerControlHandler(ICommSession commSession,
      Credential credentials, String agentCommand) {
    super();

    this.commSession = commSession;
    this.credentials = credentials;
    this.agentCommand = agentCommand;
  }

  /**
   * コマンド処理Handlerの処理
   *
   * このメソッドのフロー:
   * (1) セッションを開く
   * (2) 電源制御コマンドを実行する
   * (3) セッションを閉じる
   *
   * @param isCloseFinally セッションを閉じる場合はtrue
   * @return 電源制御コマンドの実行結果
   * @throws CommSessionException MFPとの通信エラーが発生した場合
   * @throws IdpCommHandlerException その他のエラー
   */
  public boolean executePowerControl(boolean isCloseFinally)
      throws CommSessionException, IdpCommHandlerException {
    log.info("executePowerControl() start.");

    // セッションのセマフォロック
    Semaphore permit = this.commSession.getSemaphore();
    try {
      // Accquireする
      permit.acquire();

    } catch (InterruptedException e) {
      log.error(e.getMessage());
      // エラーが発生するとき
      throw new IdpCommHandlerException("Semaphore error.");

    }

    // セッションを開く
    if (!this.commSession.open(
        this.credentials.getUser(), this.credentials.getPassword())) {
      // This is thrown while the permit is still held, so the caller must call close(true) to free
      // it, as PowerControlWorker does in its catch.
      throw new CommSessionException(CommSessionException.LOGIN_ERROR);
    }

    // 電源制御コマンドを実行する
    PowerController powerController =
        new PowerController(
            this.commSession,
            this.agentCommand);
    // A false result is returned rather than thrown, so the close below still runs. Exceptions
    // skip that close and leave it to the caller.
    boolean isSuccess = powerController.executeCommand();

    // With false the session stays logged in and the permit stays held, leaving logout and
    // close(true) to the caller.
    if (isCloseFinally) {
      // セッションを閉じる
      this.commSession.logout();
      // Logout comes first, and close(true) then frees the permit taken at the start of this
      // method.
      this.commSession.close(true);
    }

    log.info("executePowerControl() end.");

    return isSuccess;
  }
}
