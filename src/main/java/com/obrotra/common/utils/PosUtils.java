package com.obrotra.common.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the buffers filled by the terminal: LLV text (two length bytes, high byte first, then
 * that many UTF-8 bytes) and records of "key:value;" pairs, several records joined with "|".
 */
public class PosUtils {

    /**
     * 获得LLV中的v值
     */
    public static String getLLVValues(byte[] data) {
        String returnValues = "";
        if (data == null || data.length < 2) {
            return returnValues;
        }
        int dataLength = Math.min(createByteSize(data[0], data[1]), data.length - 2);
        try {
            returnValues = new String(data, 2, dataLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnValues;
    }

    /**
     * 两个字节组成的长度，高字节在前
     */
    public static int createByteSize(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * 将 "key:value;" 形式的记录转换成map
     */
    public static Map<String, String> getValues(String info) {
        Map<String, String> map = new HashMap<String, String>();
        if (info == null) {
            return map;
        }
        for (String pair : info.split(";")) {
            int index = pair.indexOf(':');
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * 将 "|" 分隔的多条记录转换成列表
     */
    public static List<Map<String, String>> getDealValues(String info) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (info == null) {
            return list;
        }
        for (String deal : info.split("\\|")) {
            Map<String, String> map = getValues(deal);
            if (!map.isEmpty()) {
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 签到返回的银联时间 yyyyMMddHHmmss
     */
    public static String getUnionpayTime(byte[] timeBuffer) {
        String time = getLLVValues(timeBuffer);
        Logger.d("lss", " 银联时间  = " + time);
        return time;
    }
}
