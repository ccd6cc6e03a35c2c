package jp.co.welrirel.idpCommModule.core;

/**
 * IDPコアモジュール定数定義クラス
 *
 */
public class CoreConstants {

	/**
	 * Propertyファイル値定数定義
	 *
	 */
	public static final class PropertyValueConstants {

		/** サポート外プロパティ値文字列*/
		public static final String STR_NotSupportString = "UNKNOWN";
		/** サポート外プロパティ値（int型） */
		public static final int INT_NotSupportInt = -9997;
		/** サポート外プロパティ値（Integer型） */
		public static final Integer INT_NotSupportInteger = -9997;

		/** 読込時/設定時エラーを表す値(int) */
		public static final int INT_Err = -9999;
		/** 読込時/設定時エラーを表す値(Integer) */
		public static final Integer INT_ErrInteger = -9999;
		/** 未選択を表す値(int)*/
		public static final int INT_Unselected = -9998;
		/** 未選択を表す値(Integer)*/
		public static final Integer INT_UnselectedInteger = -9998;
	}
}
