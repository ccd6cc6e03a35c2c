package jp.co.welrirel.idpCommModule.event;

import java.util.EventObject;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * コマンド実行コールバックを実現するためのイベントクラス<br>
 * <br>
 */
@Getter
@Setter
@ToString
public class CommandExecutionEvent extends EventObject {

	private static final long serialVersionUID = 2699463959617324891L;

	/**
	 * デバイスID<br>
	 */
	private String deviceId;
	
	/**
	 * 実行結果<br>
	 */
	private String executionResult;
	
	/**
	 * 実行したコマンド<br>
	 */
	private String command;
	
	/**
	 * コンストラクタ<br>
	 * <br>
	 * @param source イベントが発生したオブジェクト<br>
	 * @throws IllegalArgumentException if source is null.<br>
	 */
	public CommandExecutionEvent(Object source){
		// EventObject rejects a null source, so every event must be built with its originating
		// object.
		super(source);
	}
	
}
