package jp.co.welrirel.idpCommModule.comm;

import java.util.concurrent.Semaphore;

/**
 * <p>
 * MFPとアクセスを行う際のセッションに関する共通処理を定義したインターフェースです。
 * </p>
 */
public interface ICommSession {

    /**
     * 二重起動防止のためのセマフォを返します。<br>
     * セマフォを解放するため、Semaphore.releaseは必ず呼び出す必要があります。
     *
     * @return セマフォ
     */
    public Semaphore getSemaphore();

    /**
     * MFPにログイン済みかを返します。
     *
     * @return ログイン済みの場合はtrue、そうでない場合はfalse
     */
    public boolean isLogin();

    /**
     * MFPに通信を行うためのセッションを開始します。
     *
     * @param usr ユーザID
     * @param pwd パスワード
     * @return ログインに成功した場合はtrue、失敗した場合はfalse
     * @throws CommSessionException セッション処理に失敗した場合
     */
    public boolean open(String usr, String pwd) throws CommSessionException;

    /**
     * MFPに情報を送信します。
     *
     * @param command 操作のコマンド種別
     * @param param コマンドに付加するパラメータ
     * @return 正常が行われた場合はtrue、失敗した場合はfalse
     * @throws CommSessionException 通信処理に失敗した場合
     */
    public boolean writeData(String command, String param) throws CommSessionException;

    /**
     * MFPに情報を要求します。
     *
     * @param command 操作のコマンド種別
     * @param param コマンドに付加するパラメータ(nullの場合は省略)
     * @return 取得した情報(アクセス失敗時にはエラーコードを含む)
     * @throws CommSessionException 通信処理に失敗した場合
     */
    public String readData(String command, String param) throws CommSessionException;

    /**
     * MFPに対しログアウトを行います。
     */
    public void logout();

    /**
     * MFPとの通信セッションを終了します。
     *
     * @param releaseSemaphore セマフォを解放する場合はtrue、しない場合はfalse
     */
    public void close(boolean releaseSemaphore);
}
