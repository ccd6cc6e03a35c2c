/*
 * Gathers the raw value of each tracked device item into one map and hands it, together with the
 * device's supported command list, to DeviceData for conversion. The constructor walks the static
 * item-to-command map in PropertyUtil: model name, family name and IP address come straight from
 * the base info, and each other item takes the reply stored under its command in the given
 * command-to-value map. prepare then builds a DeviceData from that map and returns its converted
 * result.
 */
package jp.co.welrirel.idpCommModule.SHARP000;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.com.IdpCommHandlerException;
import jp.co.welrirel.idpCommModule.core.CommandInfo;
import jp.co.welrirel.idpCommModule.core.DeviceBaseInfo;
import jp.co.welrirel.idpCommModule.core.DeviceSupportInfo;
import jp.co.welrirel.idpCommModule.util.PropertyUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Target data.
 */
public class TargetData {

    // Log
    private static final Logger log = LogManager.getLogger(TargetData.class);

    /** Device information. */
    private Map<String, String> targetItemValueMap = new HashMap<String, String>();

    /** Map of support command information. */
    private List<CommandInfo> supportCommandInfoList = null;

    /**
     * Instantiate.
     * 
     * @param baseInfo Base information
     * @param targetItemCommandValue Map of item value
     * @param deviceSupportInfo Support Information
     * @throws IdpCommHandlerException
     */
    public TargetData(DeviceBaseInfo baseInfo, Map<String, String> targetItemCommandValue, DeviceSupportInfo deviceSupportInfo)
            throws IdpCommHandlerException {

        supportCommandInfoList = deviceSupportInfo.getSupportedInfo();

        String targetItem = "";
        String command;
        String infoValue;
        Map<String, String> targetCommandMap = PropertyUtil.targetPropertyCommandMap;
        for (Map.Entry<String, String> entry : targetCommandMap.entrySet()) {

            targetItem = entry.getKey();

            if (targetItem == null || targetItem.isEmpty()) {
                continue;
            }

            switch (targetItem) {
                case PropertyUtil.PropertyName.MODEL_NAME:
                    targetItemValueMap.put(targetItem, baseInfo.getModelName());
                    break;

                case PropertyUtil.PropertyName.FAMILY_NAME:
                    targetItemValueMap.put(targetItem, baseInfo.getFamilyName());
                    break;

                case PropertyUtil.PropertyName.IPADDRESS:
                    targetItemValueMap.put(targetItem, baseInfo.getAddress());
                    break;

                default:
                    // Reset for each item so a value found for an earlier item never carries over
                    // to a later one.
                    infoValue = "";
                    command = targetCommandMap.get(targetItem);
                    // Items mapped to an empty command are left out of the map entirely, so
                    // DeviceData never sees them, while items whose command got no reply are kept
                    // with an empty string; for example, an item mapped to command C with no C
                    // entry in the replies is stored as "".
                    if (!command.isEmpty()) {
                        if (targetItemCommandValue.containsKey(command)) {
                            infoValue = targetItemCommandValue.get(command);
                        }
                        targetItemValueMap.put(targetItem, infoValue);
                    }

            }

        }

    }

    /**
     * Prepare.
     * 
     * @return Map of property item and value
     */
    public Map<String, Object> prepare() {
        // A fresh DeviceData is made on each call, so calling prepare again converts the same raw
        // values again.
        DeviceData deviceData = new DeviceData(targetItemValueMap, supportCommandInfoList);
        return deviceData.prepare();
    }
}
