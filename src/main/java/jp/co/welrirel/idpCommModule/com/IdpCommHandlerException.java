package jp.co.welrirel.idpCommModule.com;

/** 
 * 業務例外クラス 
 */
public class IdpCommHandlerException extends Exception {

    /**
     * Fixed serial version so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -2402905534978968022L;

    /** 
     * コンストラクタ
     * @param message エラーメッセージ
     * @param e 例外
     */
    public IdpCommHandlerException(String message, Throwable e) {
        super(message, e);
    }

    /**
     * コンストラクタ
     *
     * @param message エラーメッセージ
     */
    public IdpCommHandlerException(String message) {
        super(message);
    }

    /**
     * コンストラクタ
     *
     * @param e 例外
     */
    public IdpCommHandlerException(Throwable e) {
        super(e);
    }

}
