package jp.co.welrirel.idpCommModule.comm;

/**
 * <p>
 * MFPとの通信セッションの設定に利用する定数のクラス
 * </p>
 * <br/>
 *
 */
public class CommSessionConstants {

  /**
   * <p>
   * MFPとの通信セッションの設定のデフォルト定数
   * </p>
   * <br/>
   *
   */
  public static final class DefaultCommValue {
    /** 既定の接続タイムアウトミリ秒 */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    /** 既定の受信タイムアウトミリ秒 */
    public static final int DEFAULT_RECEIVE_TIMEOUT = 10 * 1000;
    /** 既定のコマンド送信間隔 */
    public static final long DEFAULT_SEND_INTERVAL = 100L;
    /** 既定の接続待ち時間(MFP再起動時など) */
    public static final long DEFAULT_CONNECTION_WAIT_TIME = 400L;
  }

  /**
   * <p>
   * MFPとの通信セッションの設定のプロパティキー
   * </p>
   * <br/>
   *
   */
  public static final class CommPropKey {
    /** MFPとの接続タイムアウト(ミリ秒)のプロパティキー */
    public static final String COMM_CONNECT_TIMEOUT = "communication.connectTimeout";
    /** MFPコマンド送信時の受信タイムアウト(ミリ秒)のプロパティキー */
    public static final String COMM_RECEIVE_TIMEOUT = "communication.command.receiveTimeout";
    /** MFPコマンド送信時の連続送信間隔(ミリ秒)のプロパティキー */
    public static final String COMM_SEND_INTERVAL = "communication.command.sendInterval";
    /** MFP再起動後の接続待ち時間(ミリ秒)のプロパティキー */
    public static final String COMM_CONNECTION_WAIT_TIME = "communication.connectionWaitTime";
  }

}
