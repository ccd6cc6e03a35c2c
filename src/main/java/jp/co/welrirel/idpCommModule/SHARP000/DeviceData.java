/*
 * Turns raw per-item reply strings into display values, using the supported command list to decide
 * how each item's string is converted. prepare walks every item in the map, and getValue or
 * getValueList finds the first CommandInfo whose target item matches and applies its replace
 * pattern: a lookup in that command's parameter map, or an integer conversion. Items with no
 * matching command keep their raw string. The temperature item is treated as a comma-separated
 * list and produces a List, while each other item produces a single value.
 */
package jp.co.welrirel.idpCommModule.SHARP000;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.welrirel.idpCommModule.core.CommandInfo;
import jp.co.welrirel.idpCommModule.core.CoreConstants;
import jp.co.welrirel.idpCommModule.core.PropertyValueUtil;
import jp.co.welrirel.idpCommModule.util.InputModeChangeUtil;
import jp.co.welrirel.idpCommModule.util.PropertyUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Device data.
 */
public class DeviceData {

    // Log
    private static final Logger log = LogManager.getLogger(DeviceData.class);

    /** Map of item value. */
    Map<String, String> itemValueMap;

    /** Support Command Information List. */
    List<CommandInfo> supportCommandInfoList;

    /**
     * Instantiate.
     * 
     * @param itemValueMap Map of item value
     * @param supportCommandInfoList Support Command Information List
     */
    public DeviceData(Map<String, String> itemValueMap, List<CommandInfo> supportCommandInfoList) {
        this.itemValueMap = itemValueMap;
        this.supportCommandInfoList = supportCommandInfoList;
    }

    /**
     * Prepare.
     * 
     * @return Map of property item and value
     */
    public Map<String, Object> prepare() {

        Object value;
        // A new map is built on each call; the input map is only read.
        Map<String, Object> targetData = new HashMap<String, Object>();
        for (Map.Entry<String, String> entry : itemValueMap.entrySet()) {
            String targetPropertyName = entry.getKey();
            // Null or empty item names are skipped and never appear in the result.
            if (targetPropertyName != null && !targetPropertyName.isEmpty()) {
                switch (targetPropertyName) {
                    case PropertyUtil.PropertyName.INPUT_MODE:
                        value = getValue(targetPropertyName, entry.getValue());
                        
                        // "toggleChange" は "UNKNOWN" として扱う
                        if(String.valueOf(value).equals(InputModeChangeUtil.INPUT_MODE_TOGGLECHANGE)) {
                            value=CoreConstants.PropertyValueConstants.STR_NotSupportString;
                        }
                        break;
                    case PropertyUtil.PropertyName.TEMPERATURE:
                        value = getValueList(targetPropertyName, entry.getValue());
                        break;
                    default:
                        value = getValue(targetPropertyName, entry.getValue());
                }

                log.info("Property item name = " + targetPropertyName + " : value = " + value);
                targetData.put(targetPropertyName, value);
            }
        }

        return targetData;
    }

    /**
     * Get property item value.
     * 
     * @param targetPropName Property item name
     * @param tmpPropValue Property item value.
     * @return Property item value
     */
    private Object getValue(String targetPropName, String tmpPropValue) {

        log.debug("Target property name = " + targetPropName + "; temporary value = " + tmpPropValue);
        Object propValue = tmpPropValue;

        // Only the first command whose target item equals the property name is used; the break
        // after the switch ends the loop even when its pattern matches neither case, and then the
        // raw string is returned unchanged.
        for (CommandInfo supportCommand : this.supportCommandInfoList) {
            if (!targetPropName.equals(supportCommand.getTargetItem())) {
                continue;
            }

            int replacePattern = supportCommand.getReplaceReadData();
            switch (replacePattern) {
                case PropertyUtil.ReplaceParameterConstants.REPLACE:
                    // Replace value
                    propValue = replaceValue(tmpPropValue, supportCommand.getParameter());
                    break;
                case PropertyUtil.ReplaceParameterConstants.REPLACE_NUMBER:
                    // Integer value
                    propValue = PropertyValueUtil.getIntegerValue(tmpPropValue);
                    break;
                default:
            }
            break;
        }

        return propValue;
    }

    /**
     * Get property item value(List value).
     * 
     * @param targetPropName Property item name
     * @param tmpPropValue Property item value.
     * @return Property item value
     */
    private Object getValueList(String targetPropName, String tmpPropValue) {

        log.debug("Target property name = " + targetPropName + "; temporary value = " + tmpPropValue);
        Object propValue = tmpPropValue;

        for (CommandInfo supportCommand : this.supportCommandInfoList) {
            if (!targetPropName.equals(supportCommand.getTargetItem())) {
                continue;
            }

            int replacePattern = supportCommand.getReplaceReadData();
            switch (replacePattern) {
                case PropertyUtil.ReplaceParameterConstants.REPLACE:
                    // Replace value
                    propValue = replaceValueList(tmpPropValue, supportCommand.getParameter());
                    break;
                case PropertyUtil.ReplaceParameterConstants.REPLACE_NUMBER:
                    // Integer value
                    propValue = replaceIntegerValueList(tmpPropValue);
                    break;
                default:
            }
            break;
        }

        return propValue;
    }

    /**
     * Get property item value.
     * 
     * @param tmpPropValue Property item value.
     * @param supportParameter Support parameter
     * @return Property item value
     */
    private Object replaceValue(String tmpPropValue, Map<String, Object> supportParameter) {

        // The markers "err" and "unselected", in any letter case, pass through before any lookup,
        // so they are never mapped to the not-supported string.
        if (tmpPropValue.equalsIgnoreCase("err") || tmpPropValue.equalsIgnoreCase("unselected")) {
            return tmpPropValue;
        }

        // With no parameter map, every other value becomes the not-supported string.
        if (supportParameter == null || supportParameter.isEmpty()) {
            return CoreConstants.PropertyValueConstants.STR_NotSupportString;
        }

        // The lookup is an exact, case-sensitive match on the raw string: with parameters {"1":
        // X}, "1" gives X but " 1" gives the not-supported string.
        Object tmpValue = supportParameter.get(tmpPropValue);
        if (tmpValue == null) {
            return CoreConstants.PropertyValueConstants.STR_NotSupportString;
        }

        return tmpValue;
    }

    /**
     * Get property item value(List values).
     * 
     * @param tmpPropValue Property item value.
     * @param supportParameter Support parameter
     * @return Property item value
     */
    private Object replaceValueList(String tmpPropValue, Map<String, Object> supportParameter) {

        if (tmpPropValue.equalsIgnoreCase("err") || tmpPropValue.equalsIgnoreCase("unselected")) {
            return tmpPropValue;
        }

        if (supportParameter == null || supportParameter.isEmpty()) {
            return CoreConstants.PropertyValueConstants.STR_NotSupportString;
        }

        List<Object> resultList = new ArrayList<>();
        String[] splitValues;
        // Example: "a, b" splits into "a" and " b", each trimmed before lookup, so with parameters
        // {a: X} the result is [X, not-supported string]; a value with no comma becomes a
        // one-element list. String.split also drops trailing empty pieces, so "a," gives one
        // element.
        if (tmpPropValue.contains(",")) {
            // supports comma
            splitValues = tmpPropValue.split(",");
        } else {
            // no comma
            splitValues = new String[] { tmpPropValue };
        }

        Object workValue;
        for (String splitValue : splitValues) {
            workValue = supportParameter.get(splitValue.trim());
            // Unknown pieces stay in place as the not-supported string, so each surviving piece
            // keeps its position in the list.
            if (workValue == null) {
                workValue = CoreConstants.PropertyValueConstants.STR_NotSupportString;
            }
            resultList.add(workValue);
        }

        return resultList;
    }

    /**
     * replace integer value(list value).
     * 
     * @param tmpPropValue Property item value
     * @return Property item value
     */
    private Object replaceIntegerValueList(String tmpPropValue) {

        // Unlike replaceValueList, there is no err/unselected pass-through and no parameter map
        // here; each piece goes straight to PropertyValueUtil.getIntegerValue.
        List<Object> resultList = new ArrayList<>();
        Object workValue;

        if (tmpPropValue.contains(",")) {
            String[] splitValues = tmpPropValue.split(",");
            for (String strValue : splitValues) {
                workValue = PropertyValueUtil.getIntegerValue(strValue.trim());
                resultList.add(workValue);
            }
        } else {
            // Comma-separated pieces are trimmed but a single value is passed as is; "3, 4" gives
            // a two-element list and "3" a one-element list.
            workValue = PropertyValueUtil.getIntegerValue(tmpPropValue);
            resultList.add(workValue);
        }

        return resultList;
    }
}
