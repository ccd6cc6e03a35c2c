/*
 * Drives a line-based Telnet dialogue with one device over a plain socket. open() connects,
 * answers the login and password prompts and waits for the OK marker. readData() and writeData()
 * then send raw command text and scan the replies, logout() sends the logout command and reads the
 * answer, and close() tears the socket down. The socket, both streams and the login flag are
 * instance state shared by these methods, so open() must succeed before any read, write or logout,
 * and close() nulls the streams again. Timing values are static and read once when the class
 * loads, and a one-permit semaphore is handed out by getSemaphore() and released by close(true).
 */
package jp.co.welrirel.idpCommModule.comm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import jp.co.welrirel.idpCommModule.PropertyConfig;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil;
import jp.co.welrirel.idpCommModule.util.DisplayCommandUtil.CommandResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Telnet通信セッションクラス
 *
 */
public class TelnetSession implements ICommSession {
	private static final Logger log = LogManager.getLogger(TelnetSession.class);

	/** ログイン プロンプト */
	private static final String LOGIN_PROMPT = "login:";
	/** パスワード プロンプト */
	private static final String PASS_PROMPT = "password:";
	/** バッファサイズ */
	private static final int BUF_SIZE = 1024;

	/** 接続先ホスト名 (IPアドレスもしくはホスト名) */
	private String host;
	/** 接続先ポート */
	private int port;
	/** ソケット */
	private Socket socket;
	/** 送信用出力ストリーム */
	private OutputStream os = null;
	/** 受信用入力ストリーム */
	private BufferedInputStream bis = null;
	/** Telnet接続タイムアウト(ミリ秒) */
	private static int connectTimeout;
	/** Telnet受信タイムアウト(ミリ秒) */
	private static int receiveTimeout;
	/** Telnet送信間隔(ミリ秒) */
	private static long sendInterval;
	/** Telnet接続間隔時間 */
	private static long connectionWaitTime;

	/**
	 * ログイン済かのフラグ
	 * true:ログイン済
	 */
	private boolean isLogin;

	/** セマフォ */
	private Semaphore semaphore;

	/*
	 * プロパティ値を読み込み
	 */
	static {
		// These four timing settings are static, so every session in the JVM shares them. Each
		// missing property falls back to its default from CommSessionConstants and logs a warning
		// with the value used.
		Optional<Integer> tmpConnTimeout = PropertyConfig.getIntValue(CommSessionConstants.CommPropKey.COMM_CONNECT_TIMEOUT);
		if (tmpConnTimeout.isPresent()) {
			connectTimeout = tmpConnTimeout.get();
		}
		else{
			connectTimeout = CommSessionConstants.DefaultCommValue.DEFAULT_CONNECT_TIMEOUT;
			log.warn("Use default value : " + connectTimeout);
		}

		Optional<Integer> tmpRcvTimeout = PropertyConfig.getIntValue(CommSessionConstants.CommPropKey.COMM_RECEIVE_TIMEOUT);
		if (tmpRcvTimeout.isPresent()) {
			receiveTimeout = tmpRcvTimeout.get();
		}
		else{
			receiveTimeout = CommSessionConstants.DefaultCommValue.DEFAULT_RECEIVE_TIMEOUT;
			log.warn("Use default value : " + receiveTimeout);
		}

		Optional<Long> tmpSendInterval = PropertyConfig.getLongValue(CommSessionConstants.CommPropKey.COMM_SEND_INTERVAL);
		if (tmpSendInterval.isPresent()) {
			sendInterval = tmpSendInterval.get();
		}
		else{
			sendInterval = CommSessionConstants.DefaultCommValue.DEFAULT_SEND_INTERVAL;
			log.warn("Use default value : " + sendInterval);
		}

		Optional<Long> tmpConnectWaitTime = PropertyConfig.getLongValue(CommSessionConstants.CommPropKey.COMM_CONNECTION_WAIT_TIME);
		if (tmpConnectWaitTime.isPresent()) {
			connectionWaitTime = tmpConnectWaitTime.get();
		}
		else{
			connectionWaitTime = CommSessionConstants.DefaultCommValue.DEFAULT_CONNECTION_WAIT_TIME;
			log.warn("Use default value : " + connectionWaitTime);
		}
	}

	/**
	 * TelnetSessionオブジェクトを生成する。
	 *
	 * @param host 接続先ホスト名 (IPアドレスもしくはホスト名)
	 * @param port 接続先ポート
	 */
	public TelnetSession(String host, int port) {
		this.host = host;
		this.port = port;
		// With a single permit, only one thread at a time can hold it between an acquire on
		// getSemaphore() and close(true), which releases it.
		this.semaphore = new Semaphore(1);
		this.isLogin = false;
	}

	/**
	 * Semaphoreオブジェクト(1つのSemaphore)を返す。
	 *
	 * @return Semaphoreオブジェクト
	 */
	@Override
	public Semaphore getSemaphore() {
		log.info("Getting a semaphore for the host[" + host + "].");
		return this.semaphore;
	}

	/**
	 * ログイン済みかをチェックする。
	 *
	 * @return 接続済の場合、trueを、未接続の場合falseを返す。
	 */
	@Override
	public boolean isLogin() {
		return this.isLogin;
	}

	/**
	 * Telnetログイン処理。
	 *
	 * @param user ユーザー名
	 * @param pass パスワード
	 *
	 * @return ログイン成功の場合はtrueを、失敗の場合はfalseを返す。ユーザ名、パスワード不正の場合にfalseを返す。
	 *
	 * @throws CommSessionException Telnetログイン時にエラーが発生した場合
	 */
	@Override
	public boolean open(String user, String pass) throws CommSessionException {
		log.info("Telnet login start.");

		// 接続間隔待ち
		try {
			// An interrupt only cuts this pause short; the login still goes ahead.
			Thread.sleep(connectionWaitTime);
		}
		catch (InterruptedException e) {
			log.debug("Connection wait timer finish." + e.getMessage());
		}

		// ソケット生成
		ISocketBuilder socketBuilder = new SocketBuilder();
		socketBuilder.setHost(this.host);
		socketBuilder.setPort(this.port);
		socketBuilder.setConnectTimeout(connectTimeout);
		socketBuilder.setReceiveTimeout(receiveTimeout);
		socket = socketBuilder.build();

		String response = null;

		try {
			bis = new BufferedInputStream(socket.getInputStream(), BUF_SIZE);
			os = socket.getOutputStream();

			while (true) {
				// A fresh buffer per read means each chunk is judged on its own. A prompt split
				// across two reads matches in neither, and text from earlier chunks is not kept.
				try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
					byte[] buffer = new byte[BUF_SIZE];
					int len = bis.read(buffer, 0, BUF_SIZE);
					log.debug("read byte len = " + len);

					if(len == -1) {
						log.error("Disconnected by peer.");
						throw new CommSessionException(CommSessionException.IO_ERROR);
					}
					else if(len == 0) {
						// read() with a positive length normally blocks for at least one byte, so
						// zero is not expected; if it happens, the loop simply reads again.
						continue;
					}
					else {
						baos.write(buffer, 0, len);
						// Lowercasing with Locale.ROOT makes the prompt checks case-insensitive
						// regardless of the JVM's default locale; for example, "Login:" still
						// matches LOGIN_PROMPT.
						response = baos.toString(StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
						log.debug("Login : receive(lower string) = " + response);

						// Order matters: the login prompt is tested first, so a chunk containing
						// both "login:" and "ok" sends the user name and does not finish the
						// login. A prompt that comes with "login incorrect" is not answered.
						if(response.indexOf(LOGIN_PROMPT) != -1 && response.indexOf(CommandResponse.RESPONSE_LOGIN_ERROR) == -1) {
							try {
								Thread.sleep(sendInterval);
							}
							catch(InterruptedException e) {
								log.debug(e.getMessage());
							}
							// The user name goes out with NEW_LINE after the send interval, and
							// the loop waits for the next chunk.
							os.write((user + DisplayCommandUtil.NEW_LINE).getBytes(StandardCharsets.UTF_8));
							os.flush();
						}
						else if(response.indexOf(PASS_PROMPT) != -1) {
							try {
								Thread.sleep(sendInterval);
							}
							catch(InterruptedException e) {
								log.debug(e.getMessage());
							}
							os.write((pass + DisplayCommandUtil.NEW_LINE).getBytes(StandardCharsets.UTF_8));
							os.flush();
						}
						else if(response.indexOf(CommandResponse.RESPONSE_OK) != -1) {
							// Breaking out on OK is the only path to the success return at the end
							// of the method.
							isLogin = true;
							break;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_LOGIN_ERROR) != -1) {
							log.error("Login incorrect.");
							// Returns without closing anything, so the socket and streams stay
							// open until close() is called.
							return false;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_SESSION_TIMEOUT) != -1) {
							log.error("Session timeout(login).");
							throw new CommSessionException(CommSessionException.SESSION_TIMEOUT);
						}
					}
				}
			}

			if(response.isBlank())
				throw new CommSessionException(CommSessionException.SYSTEM_ERROR);

		}
		catch (SocketTimeoutException e) {
			// This catch and the next must stay above the IOException catch, because both
			// exception types are IOException subclasses and Java rejects a subclass catch placed
			// after its superclass.
			log.error("SocketTimeoutException : " + e.getMessage());
			throw new CommSessionException(CommSessionException.NO_RESPONSE);
		}
		catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			throw new CommSessionException(CommSessionException.SYSTEM_ERROR);
		}
		catch(IOException e) {
			log.error("IOException : " + e.getMessage());
			throw new CommSessionException(CommSessionException.IO_ERROR);
		}

		log.info("Telnet login succeeded.");
		return true;
	}

	/**
	 * Telnetデータ取得処理。
	 *
	 * @param command コマンド
	 * @param param パラメータ
	 *
	 * @return Telnetデータ取得結果文字列
	 *
	 * @throws CommSessionException Telnetデータ取得時にエラーが発生した場合
	 */
	@Override
	public String readData(String command, String param) throws CommSessionException {
		log.info("Read commend:" + command);
		// readValue is replaced, not appended, on each chunk, so the result is a single chunk. For
		// example, a chunk carrying the wait marker followed by " 42\r\n" yields "42" after the
		// trim.
		String readValue = "";

		// 送信間隔
		try {
			Thread.sleep(sendInterval);
		}
		catch (InterruptedException e) {
			log.debug(e.getMessage());
		}

		try {
			// Unlike open() and logout(), this appends no NEW_LINE, so any terminator has to come
			// inside command or param. os and bis are set only by open() and cleared by close(),
			// so this needs an opened session.
			os.write((command + param).getBytes(StandardCharsets.UTF_8));
			os.flush();

			String lowerValue = "";

			while(true) {
				try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
					byte[] buffer = new byte[BUF_SIZE];
					int len = bis.read(buffer, 0, BUF_SIZE);
					if(len == -1) {
						// リードで-1が返されるとループから抜けられずCPUを占有するのでエラーとして返す
						log.error("Disconnected by peer.");
						throw new CommSessionException(CommSessionException.IO_ERROR);
					}
					else if(len == 0) {
						continue;
					}
					else {
						baos.write(buffer, 0, len);

						// The chunk is kept in its original case for the return value; only the
						// lowercase copy is used for the marker tests.
						readValue = baos.toString(StandardCharsets.UTF_8);
						log.debug("Read : receive data = " + readValue);

						lowerValue = readValue.toLowerCase(Locale.ROOT);
						// The session-timeout test comes before the wait test, so a chunk holding
						// both raises SESSION_TIMEOUT instead of waiting.
						if(lowerValue.indexOf(CommandResponse.RESPONSE_SESSION_TIMEOUT) != -1) {
							// session timeoutは上位エラー返却
							throw new CommSessionException(CommSessionException.SESSION_TIMEOUT);
						}

						// The first chunk without the wait marker ends the read, even if more of
						// the reply follows. A reply longer than BUF_SIZE, or one split by the
						// network, returns only its first chunk.
						if(lowerValue.indexOf(CommandResponse.RESPONSE_WAIT) == -1)
							// 「wait」がなければ読込終了
							break;

						// 「wait」を受信していたら値は捨てて次の受信を待つ
						readValue = "";
					}
				}
			}
		}
		catch (SocketTimeoutException e) {
			log.error("SocketTimeoutException : " + e.getMessage());
			throw new CommSessionException(CommSessionException.NO_RESPONSE);
		}
		catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			throw new CommSessionException(CommSessionException.SYSTEM_ERROR);
		}
		catch(IOException e) {
			log.error(e.getMessage());
			throw new CommSessionException(CommSessionException.IO_ERROR);
		}

		log.info("readData() Receive value = " + readValue);
		// Trimming strips the surrounding whitespace and line endings from that chunk.
		return readValue.trim();
	}

	/**
	 * Telnetデータ設定処理。
	 *
	 * @param command コマンド
	 * @param param パラメータ
	 *
	 * @return Telnetデータ設定結果
	 *
	 * @throws CommSessionException Telnetデータ設定時にエラーが発生した場合
	 */
	@Override
	public boolean writeData(String command, String param) throws CommSessionException {
		log.info("Write command : " + command + param);

		// 送信間隔
		try {
			Thread.sleep(sendInterval);
		}
		catch (InterruptedException e) {
			log.debug(e.getMessage());
		}

		try {
			// As in readData(), the text is sent as-is with no NEW_LINE added.
			os.write((command + param).getBytes(StandardCharsets.UTF_8));
			os.flush();

			String response = "";
			while(true) {
				try (ByteArrayOutputStream baos = new ByteArrayOutputStream()){
					byte[] buffer = new byte[BUF_SIZE];
					int len = bis.read(buffer, 0, BUF_SIZE);
					if(len == -1) {
						// リードで-1が返されるとループから抜けられずCPUを占有するのでエラーとして返す
						log.error("Disconnected by peer.");
						throw new CommSessionException(CommSessionException.IO_ERROR);
					}
					else if(len == 0) {
						continue;
					}
					else {
						// 「ok」を受信するまで次のリードを待つ
						baos.write(buffer, 0, len);

						// Each chunk is tested on its own. The OK test comes first, so a chunk
						// containing both OK and ERR returns true.
						response = baos.toString(StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
						log.debug("Write : return code(lower string) = " + response);

						if(response.indexOf(CommandResponse.RESPONSE_OK) != -1) {
							// ok はループを抜け、後続で response が空かどうかで正常/異常を分ける
							break;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_ERR) != -1) {
							// err は即異常系
							log.warn("Write : Response ERR.");
							// ERR gives false rather than an exception and leaves the session
							// open.
							return false;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_SESSION_TIMEOUT) != -1) {
							// session timeoutは上位エラー返却
							throw new CommSessionException(CommSessionException.SESSION_TIMEOUT);
						}

						// A chunk with none of the markers is discarded, and the loop reads again.
						response = "";
					}
				}
			}

			if(response.isBlank())
				throw new CommSessionException(CommSessionException.SESSION_TIMEOUT);
		}
		catch (SocketTimeoutException e) {
			log.error("SocketTimeoutException : " + e.getMessage());
			throw new CommSessionException(CommSessionException.NO_RESPONSE);
		}
		catch (UnsupportedEncodingException e) {
			log.error(e.getMessage());
			throw new CommSessionException(CommSessionException.SYSTEM_ERROR);
		}
		catch(IOException e) {
			log.error(e.getMessage());
			throw new CommSessionException(CommSessionException.IO_ERROR);
		}

		log.info("Write data end.");
		return true;
	}

	/**
	 * Telnetログアウト処理。
	 */
	@Override
	public void logout() {
		log.info("Telnet logout. start");

		try {
			// 送信間隔
			try {
				Thread.sleep(sendInterval);
			}
			catch (InterruptedException e) {
				log.debug(e.getMessage());
			}

			// The logout command does end with NEW_LINE. Write and read failures below are only
			// logged, so no IOException reaches the caller.
			os.write((DisplayCommandUtil.LOGOUT + DisplayCommandUtil.NEW_LINE).getBytes(StandardCharsets.UTF_8));
			os.flush();

			int len = 0;
			String response = "";
			while(true) {
				try (ByteArrayOutputStream baos = new ByteArrayOutputStream()){
					byte[] buffer = new byte[BUF_SIZE];
					// Goodbye, ERR, session timeout and end of stream each end the wait. Any other
					// chunk, such as wait, keeps the loop reading until one of these arrives or a
					// read fails.
					len = bis.read(buffer, 0, BUF_SIZE);
					if(len == -1) {
						// リードで-1が返されるとループから抜けられずCPUを占有するのでループを抜ける
						log.warn("Disconnected by peer.(Forced logout)");
						break;
					}
					else if(len == 0) {
						continue;
					}
					else {
						// 「goodbye」を受信するまで次のリードを待つ
						baos.write(buffer, 0, len);

						response = baos.toString(StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
						log.debug("Logout : return code(lower string) = " + response);

						if(response.indexOf(CommandResponse.RESPONSE_LOGOUT_COMPLETE) != -1) {
							// goodbye を受信すれば正常にログアウトしたとみなしループを抜ける
							break;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_ERR) != -1){
							// err は即異常系
							log.warn("Logout response error.(Forced logout)");
							break;
						}
						else if(response.indexOf(CommandResponse.RESPONSE_SESSION_TIMEOUT) != -1){
							// session timeoutでもログアウトできた、と判定
							log.warn("Logout response error.(Forced logout)");
							break;
						}
						// 「wait」が来れば次のラインを待つ
					}
				}
			}
		}
		catch (IOException e) {
			// This also covers a read timeout, since SocketTimeoutException is an IOException. The
			// socket is not closed here; close() does that.
			log.error("Logout response read error.(Forced logout)" + e.getMessage());
		}

		// The flag is reset whatever the outcome, including after a read failure.
		isLogin = false;
		log.info("Telnet logout end.");
	}

	/**
	 * Telnet接続をクローズする。
	 *
	 * @param releaseSemaphore ソケットクローズ時にセマフォをreleaseする場合。(同一クラス内でのみ利用)
	 * - trueの場合、ソケットクローズ時にreleaseにより、セマフォの解放を行う。
	 * - falseの場合、セマフォの解放を行わない。
	 */
	@Override
	public void close(boolean releaseSemaphore) {
		log.info("Telnet: close() start");

		// ソケットの入出力シャットダウン処理
		if (socket != null) {
			try {
				// Each step catches its own IOException, so one failure does not skip the later
				// stream and socket closes.
				socket.shutdownInput();
				socket.shutdownOutput();
			} catch (IOException e) {
				log.warn("Socket shutdown error." + e.getMessage());
			}
		}

		// Inputストリームオブジェクトを破棄する
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException e) {
				log.warn("Buffered input stream close error." + e.getMessage());
			}
			// Fields are nulled, so a second close() skips these resource steps.
			bis = null;
		}

		// Outputストリームオブジェクトを破棄する。
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				log.warn("Buffered output stream close error." + e.getMessage());
			}
			os = null;
		}

		// Socketオブジェクトを破棄する。
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				log.warn("Socket close error." + e.getMessage());
			}
			socket = null;
		}

		log.info("Telnet: close() end");

		// セマフォの解放 (ソケットとセマフォ取得・解放は必ずセット)
		if (releaseSemaphore) {
			// Every release adds a permit. Calling close(true) without a matching acquire lets the
			// count rise above one.
			semaphore.release();
		}

		this.isLogin = false;
	}
}
