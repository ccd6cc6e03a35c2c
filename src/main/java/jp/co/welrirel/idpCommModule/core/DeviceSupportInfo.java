/*
 * Holds the CommandInfo entries a device supports and derives from them the distinct command
 * strings in first-seen order.
 */
package jp.co.welrirel.idpCommModule.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 機器サポート情報クラス
 *
 */
@Data
public class DeviceSupportInfo implements Serializable {
	/** Serial Version ID */
	private static final long serialVersionUID = -9083767364484098020L;

	/** サポート機器リスト */
	private List<CommandInfo> supportedInfo;

	/**
	 * コマンドリスト取得
	 *
	 * @return コマンドリスト
	 */
	public List<String> getCommandList() {

		List<String> commandList = new ArrayList<>();

		String command = "";
		for (CommandInfo commandInfo : this.supportedInfo) {
			command = commandInfo.getCommand();
			if (command == null || command.isEmpty())
				continue;

			// Null and empty commands are skipped and repeats are dropped, so commands A, B, A and
			// "" give [A, B]. A null supportedInfo makes the for-each throw NullPointerException.
			if(!commandList.contains(command))
				commandList.add(command);
		}

		return commandList;
	}
}
