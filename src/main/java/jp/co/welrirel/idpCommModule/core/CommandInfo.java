package jp.co.welrirel.idpCommModule.core;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * コマンド ファイル情報格納クラス
 *
 */
@Data
public class CommandInfo implements Serializable {
	/** Serial version ID */
	private static final long serialVersionUID = -3987145831107475028L;

	/** 対象アイテム */
	private String targetItem;
	/** コマンド */
	private String command;
	/** 読込時置換文字列 */
	private int replaceReadData;
	/** 設定時置換文字列 */
	private int replaceWriteParam;
	/** パラメータ */
	private Map<String, Object> parameter;

}
