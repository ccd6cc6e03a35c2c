package jp.co.welrirel.idpCommModule.event;

import java.util.EventListener;

/**
 * コマンド実行コールバックを実現するためのリスナーインターフェース<br>
 * <br>
 */
public interface ICommandExecutionListener extends EventListener {

	/**
	 * 装置へコマンド実行のレスポンスを受信した場合に呼び出される.<br>
	 * レスポンス受信側で呼び出される.<br>
	 * @param event コマンド実行イベントクラス.<br>
	 */
	void onResponse(CommandExecutionEvent event);

	/**
	 * 最終のレスポンスを受信した場合に呼び出される.<br>
	 * 装置へコマンド実行レスポンスを受信した場合は呼び出されない.<br>
	 * レスポンス受信側で呼び出される.<br>
	 */
	void onComplete();

	/**
	 * 装置へのコマンド実行でエラーが発生した場合、呼び出される.<br>
	 * レスポンス受信側で呼び出される.<br>
	 * @param executionResult 実行結果.<br>
	 */
	void onError(String executionResult);
}
