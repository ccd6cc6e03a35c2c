/*
 * Loads a device support setting from a JSON file in a conf directory beside the classpath root
 * and caches the result by file name. If the named file is missing, it loads the default
 * SHARP-000.json instead and caches that under the default name. Any read or parse failure is
 * logged and gives an empty Optional, and nothing is cached, so a later call tries again.
 */
package jp.co.welrirel.idpCommModule.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  外部設定ファイル を操作するユーティリティクラス<br>
 * <br>
 */
public class SettingFileUtil {
	private static final Logger log = LogManager.getLogger(SettingFileUtil.class);

	/**
	 * デフォルトのコマンドセットファイル.<br>
	 */
	private static final String DEFAULT_COMMAND_SET_FILE = "SHARP-000.json";

	/**
	 * With a classpath root of /app/classes, files are looked up as /app/conf/<name>.
	 */
	private static final String COMMAND_SET_DIR = "conf";

	/**
	 * A static cache shared by all callers and kept for the life of the JVM; a file is never
	 * re-read once it has been stored, even if it changes.
	 */
	private static Map<String, DeviceSupportInfo> supportInfoMap = new HashMap<>();

	/**
	 * コマンドセットjsonファイルを読み込みDeviceSupportInfoオブジェクトに設定.<br>
	 * <br>
	 * @param fileName コマンドセットjsonファイル
	 * @return DeviceSupportInfoオブジェクト
	 */
	public static Optional<DeviceSupportInfo> readSupportSetting(String fileName) {

		// Logging happens before the null check, so a null name is logged as "null".
		log.debug("File [" + fileName + "] open.");
		if (null == fileName || fileName.isEmpty()) {
			return Optional.empty();
		}

		// すでにファイルから読み込み済の場合、保存されたデータを返す.
		if (supportInfoMap.containsKey(fileName)) {
			log.debug("Return the saved data. [" + fileName + "]");
			return Optional.ofNullable(supportInfoMap.get(fileName));
		}

		DeviceSupportInfo setting = null;
		try {
			String saveName = fileName;
			// If getResource("/") returns null, toURI throws a NullPointerException, which the
			// catch below logs, and the method then returns empty.
			Path resourcePath = Paths.get(SettingFileUtil.class.getResource("/").toURI());
			Path parentPath = resourcePath.toAbsolutePath().getParent();
			if (null == parentPath) {
				log.error("Resource path[" + resourcePath + "]");
				return Optional.empty();
			}

			// 対応機種基本情報ファイル を取得
			Path filePath = Paths.get(parentPath.toString(), COMMAND_SET_DIR, fileName);
			File file = new File(filePath.toString());
			// On fallback only the default name is cached, so a missing requested name is checked
			// on disk again at every call.
			if (!file.exists() || !file.isFile()) {
				// 指定した「ファイル名前」*.json は存在しないため、
				// デフォルトのコマンドセットファイルを取得
				// すでにファイルから読み込み済の場合、保存されたデータを返す.
				if (supportInfoMap.containsKey(DEFAULT_COMMAND_SET_FILE)) {
					log.debug("Return the saved data. [" + DEFAULT_COMMAND_SET_FILE + "]");
					return Optional.ofNullable(supportInfoMap.get(DEFAULT_COMMAND_SET_FILE));
				}

				filePath = Paths.get(parentPath.toString(), COMMAND_SET_DIR, DEFAULT_COMMAND_SET_FILE);
				file = new File(filePath.toString());
				log.debug("Oepn file. [" + DEFAULT_COMMAND_SET_FILE + "]");
				saveName = DEFAULT_COMMAND_SET_FILE;
			}

			// Read the file [DeviceSupportInfo] object.
			ObjectMapper mapper = new ObjectMapper();
			// A parse or I/O error leaves setting null, and the put below is skipped.
			setting = mapper.readValue(file, DeviceSupportInfo.class);
			supportInfoMap.put(saveName, setting);
		} catch(NullPointerException |URISyntaxException e) {
			log.error("Did not read file." + e.getMessage());
		} catch (JsonProcessingException e) {
			log.error(e.getMessage());
		} catch (IOException e) {
			log.error(e.getMessage());
		}

		// Returns the loaded setting, or empty when any step failed.
		return Optional.ofNullable(setting);
	}
}
