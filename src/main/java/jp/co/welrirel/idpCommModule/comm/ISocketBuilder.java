package jp.co.welrirel.idpCommModule.comm;

import java.net.Socket;

/**
 * <p>
 * ソケットを作成するクラスのインターフェース
 * </p>
 * <br/>
 *
 */
public interface ISocketBuilder {

  /**
   * 接続先ホスト名（IPアドレス）を設定します。
   *
   * @param host ホスト名
   */
  public void setHost(String host);

  /**
   * ポート番号を設定します。
   *
   * @param port ポート番号
   */
  public void setPort(int port);

  /**
   * 接続タイムアウト時間をミリ秒で設定します。
   *
   * @param connectTimeout 接続タイムアウト時間
   */
  public void setConnectTimeout(int connectTimeout);

  /**
   * 受信タイムアウト時間をミリ秒で設定します。
   *
   * @param receiveTimeout 受信タイムアウト時間
   */
  public void setReceiveTimeout(int receiveTimeout);

  /**
   * ソケットを作成します。
   *
   * @return ソケットオブジェクト
   * @throws CommSessionException
   *             ソケット作成に失敗した場合
   */
  public Socket build() throws CommSessionException;
}
