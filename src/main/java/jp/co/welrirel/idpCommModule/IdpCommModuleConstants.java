package jp.co.welrirel.idpCommModule;

/**
 * Idp comm module constants.
 */
public class IdpCommModuleConstants {

    /**
     * Execution Result.
     */
    public static final class ExecutionResult {
        // 成功
        public static final String RESULT_OK                = "00";
        // 失敗
        public static final String RESULT_NG                = "01";
        // ログインエラー
        public static final String RESULT_LOGIN_ERR         = "02";
        // 不正なIDを送信すると発生
        public static final String RESULT_INVALID_IDVALUE   = "03";
        // IDに何も設定されていないときに発生
        public static final String RESULT_NULL_IDVALUE      = "04";

        // 無応答
        public static final String RESULT_NORESPONSE        = "90";
        // 通信エラー
        public static final String RESULT_COMM_ERR          = "91";
        // システムエラー
        public static final String RESULT_SYSTEM_ERR        = "99";
    }

    /**
     * 情報更新用スレッド数設定デフォルト値
     */
    public static final int DEFAULT_UPDATE_THREAD_NUM = 10;

    /**
     * 設定プロパティキー
     */
    public static final class PropKey {
        // 情報更新用スレッド数
        public static final String UPDATE_DEVICE_INFO_MAX_THREAD = "updateDeviceInfo.threadNum";
    }
}
