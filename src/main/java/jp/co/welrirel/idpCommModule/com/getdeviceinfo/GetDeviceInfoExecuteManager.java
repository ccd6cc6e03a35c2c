/*
 * Runs one device-info fetch per communication setting on a fixed-size thread pool, then tells the
 * listener that the whole batch is finished. The pool size is read once from configuration when
 * the class loads, and every instance shares it. For each setting, the credentials look up a
 * communication session in the shared module data. A worker then gets that session, the device ID,
 * the credentials and the listener. Per-device results reach the listener from the workers, and
 * onComplete follows only after the pool has drained or the wait was interrupted.
 */
package jp.co.welrirel.idpCommModule.com.getdeviceinfo;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.welrirel.idpCommModule.IdpCommModuleConstants;
import jp.co.welrirel.idpCommModule.IdpCommModuleData;
import jp.co.welrirel.idpCommModule.PropertyConfig;
import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.com.DeviceCommunicationSetting;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.event.IGetDeviceInfoListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * デバイス情報取得実行管理クラスです。
 *
 */
public class GetDeviceInfoExecuteManager {
	/** ロガー */
	private static final Logger log = LogManager.getLogger(GetDeviceInfoExecuteManager.class);

	/** 通信設定リスト */
	private final List<DeviceCommunicationSetting> commSettingList;

	/** デバイス情報取得応答通知リスナ */
	private final IGetDeviceInfoListener listener;

	/** 並行処理を行う際のスレッド数 */
	private static int threadNum;

	/**
	 * updateDeviceInfo.threadNum プロパティ値の読み込み
	 */
	static {
		// If the property is absent, the module default is used and a warning is logged. A
		// configured value of zero or less makes newFixedThreadPool throw IllegalArgumentException
		// when a run starts.
		Optional<Integer> tmpThreadNum = PropertyConfig.getIntValue(IdpCommModuleConstants.PropKey.UPDATE_DEVICE_INFO_MAX_THREAD);
		if(tmpThreadNum.isPresent()){
			threadNum = tmpThreadNum.get();
		} else {
			threadNum = IdpCommModuleConstants.DEFAULT_UPDATE_THREAD_NUM;
			log.warn("Use default value : " + threadNum);
		}
	}

	/**
	 * コンストラクタです。
	 *
	 * @param commSettingList 通信設定リスト
	 * @param listener デバイス情報取得応答通知リスナ
	 */
	public GetDeviceInfoExecuteManager(List<DeviceCommunicationSetting> commSettingList, IGetDeviceInfoListener listener) {
		this.commSettingList = commSettingList;
		this.listener = listener;
	}

	/**
	 * ステータス更新を行う。
	 */
	public void executeUpdateStatus() {
		log.info("Get device info execute manager start.");

		// スレッドプール作成
		ExecutorService executorService = Executors.newFixedThreadPool(threadNum);
		// 通信設定リストの数ループ
		for (DeviceCommunicationSetting commSetting : commSettingList) {
			String deviceId = commSetting.getDeviceId();
			Credential credentials = commSetting.getCredentials();
			// The session is chosen by credentials, and each worker calls derefCommSession for the
			// same credentials when it finishes.
			ICommSession commSession = IdpCommModuleData.getInstance().getCommSession(credentials);

			// デバイス情報取得ワーカ作成
			GetDeviceInfoWorker worker = new GetDeviceInfoWorker(commSession, deviceId, credentials, listener);
			// デバイス情報取得ワーカの実行
			executorService.execute(worker);
		}
		// スレッドプールのシャットダウン
		executorService.shutdown();
		// 全ワーカの終了を待ってから完了を通知する
		try {
			// shutdown lets the queued workers finish but accepts no new tasks, and Long.MAX_VALUE
			// makes the wait effectively unbounded. If the wait is interrupted, the interrupt flag
			// is restored and onComplete still fires, even though workers may still be running.
			executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			log.warn("Interrupted while waiting for workers.");
			Thread.currentThread().interrupt();
		}

		listener.onComplete();
		log.info("Get device info execute manager end.");
	}
}
