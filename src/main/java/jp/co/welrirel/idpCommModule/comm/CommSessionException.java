package jp.co.welrirel.idpCommModule.comm;

/**
 * <p>
 * 通信セッション処理中に発生した例外のクラス
 * </p>
 * <br/>
 *
 */
public class CommSessionException extends Exception
{
    /** シリアルバージョンID */
    private static final long serialVersionUID = -6166551380706578592L;

    /** MFPログインエラー時のエラー詳細 */
    public static final String LOGIN_ERROR = "Login";
    /** MFPセッションタイムアウト時のエラー詳細 */
    public static final String SESSION_TIMEOUT = "Session";
    /** MFPとのデータ交換時IOエラー発生時のエラー詳細 */
    public static final String IO_ERROR = "IOError";
    /** MFP通信エラー発生時のエラー詳細 */
    public static final String SYSTEM_ERROR = "System";
    /** MFPから応答が無いエラー発生時のエラー詳細 */
    public static final String NO_RESPONSE = "NoResponse";
    /** 不正なIDのエラー発生時のエラー詳細 */
    public static final String INVALID_IDVALUE = "invalidIdValue";
    /** Null IDのエラー発生時のエラー詳細 */
    public static final String NULL_IDVALUE = "nullIdValue";

    /**
     * コンストラクタ
     * @param message エラーの詳細
     */
    public CommSessionException(String message)
    {
        // The message is the error detail code. Callers switch on getMessage(), so pass one of the
        // constants above.
        super(message);
    }

    /**
     * コンストラクタ
     * @param cause 実際のエラー
     */
    public CommSessionException(Throwable cause)
    {
        // With only a cause, the message is taken from the cause and matches none of the detail
        // constants.
        super(cause);
    }

    /**
     * コンストラクタ
     * @param message エラーの詳細
     * @param cause 実際のエラー
     */
    public CommSessionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
