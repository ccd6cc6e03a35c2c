package jp.co.welrirel.idpCommModule.event;

import java.util.EventListener;

/**
 * 装置情報取得コールバックを実現するためのリスナーインターフェース<br>
 * <br>
 */
public interface IGetDeviceInfoListener extends EventListener {

	/**
	 * 装置へコマンド実行のレスポンスを受信した場合に呼び出される.<br>
	 * GetDeviceInfoの実行時の引数でレスポンス受信後のCallback関数を指定している場合に、
	 * レスポンス受信側で呼び出される.<br>
	 * <br>
	 * @param event 装置情報取得イベントクラス.<br>
	 */
	void onResponse(GetDeviceInfoEvent event);

	/**
	 * 最終のレスポンスを受信した場合に呼び出される.<br>
	 * 装置へGetDeviceInfoレスポンスを受信した場合は呼び出されない.<br>
	 * GetDeviceInfoの実行時の引数でレスポンス受信後のCallback関数を指定している場合に、
	 * レスポンス受信側で呼び出される.<br>
	 * <br>
	 */
	void onComplete();

	/**
	 * 装置へのGetDeviceInfo実行でエラーが発生した場合、呼び出される.<br>
	 * GetDeviceInfoの実行時の引数でエラー処理の関数を指定している場合に、
	 * レスポンス受信側で呼び出される.<br>
	 * <br>
	 * @param executionResult 実行結果.<br>
	 */
	void onError(String executionResult);
}
