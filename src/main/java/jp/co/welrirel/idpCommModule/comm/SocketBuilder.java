/*
 * Creates a client TCP socket to the configured host and port, setting the receive timeout before
 * connecting and applying the connect timeout during connect. Lombok's @Setter generates the
 * setters, and the fields stay null or 0 until they are set. Each failure becomes a
 * CommSessionException whose message names the kind of error. Socket creation, bad address and
 * blocking-mode problems give SYSTEM_ERROR, refused or timed-out connects give NO_RESPONSE, and
 * other I/O errors give IO_ERROR.
 */
package jp.co.welrirel.idpCommModule.comm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

import javax.net.SocketFactory;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * ソケットを作成するクラス
 * </p>
 * <br/>
 *
 */
@Setter
public class SocketBuilder implements ISocketBuilder {

  /** ロガー定数 */
  private static final Logger log = LogManager.getLogger(SocketBuilder.class);

  /** ホスト名またはIPアドレス */
  private String host;

  /** ポート番号 */
  private int port;

  /** 接続タイムアウト時間 */
  private int connectTimeout;

  /** 受信タイムアウト時間 */
  private int receiveTimeout;

  @Override
  public Socket build() throws CommSessionException {
    log.info("start.");

    // Socket生成
    Socket socket = null;
    try {
      socket = SocketFactory.getDefault().createSocket();
      // This is set before connect so it covers every later read on the socket. A value of 0 means
      // reads wait without limit.
      socket.setSoTimeout(this.receiveTimeout);

    } catch (IOException e) {
      log.error("IOException before connect." + e.getMessage());
      throw new CommSessionException(CommSessionException.SYSTEM_ERROR);
    }

    // Socketに接続
    try {
      // InetSocketAddress throws IllegalArgumentException for a null host or a port outside 0 to
      // 65535, and that is reported as SYSTEM_ERROR.
      InetSocketAddress socketAddress = 
          new InetSocketAddress(host, port);
      // With connectTimeout 10000 the attempt gives up after ten seconds with
      // SocketTimeoutException. A value of 0 waits without limit.
      socket.connect(socketAddress, connectTimeout);

    } catch (IllegalArgumentException e) {
      log.error(e.getMessage());
      throw new CommSessionException(CommSessionException.SYSTEM_ERROR);

    } catch (SocketException | SocketTimeoutException e) {
      // SocketTimeoutException is not a SocketException, so both are listed here ahead of the
      // general IOException, which maps them to NO_RESPONSE.
      log.error("Socket error : " + e.getMessage());
      throw new CommSessionException(CommSessionException.NO_RESPONSE);

    } catch (IllegalBlockingModeException e) {
      log.error(e.getMessage());
      throw new CommSessionException(CommSessionException.SYSTEM_ERROR);

    } catch (IOException e) {
      log.error("IOError : " + e.getMessage());
      throw new CommSessionException(CommSessionException.IO_ERROR);
    } finally {
      // A socket that did not connect is closed, so a failed attempt keeps no file descriptor.
      if (!socket.isConnected()) {
        // The socket cannot be null here, because a creation failure throws before this try is
        // entered.
        try {
          socket.close();
        } catch (IOException e) {
          log.warn("Socket close error." + e.getMessage());
        }
      }
    }
    log.info("end.");
    return socket;
  }
}
