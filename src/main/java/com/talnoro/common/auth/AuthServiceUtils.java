/*
 * Turns the flat JSON text returned by the auth service into string maps by splitting strings
 * rather than by full JSON parsing, so only objects whose keys and values are all quoted strings
 * come through.
 */
package com.talnoro.common.auth;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Shared utility functions used by AuthServiceClient
 */
public class AuthServiceUtils {

    public static HashMap<String, String> json2Map(final String jsonSource) {

        HashMap<String, String> map = new HashMap<String, String>();

        if (jsonSource != null) {
            jsonSource.trim();
            String json = jsonSource.trim().replaceAll("(\\r|\\n)", ""); // remove nl/cr
            // Text without [ and at least four characters long is treated as one object. After two
            // characters are stripped from each end, {"a":"1","b":"2"} gives a to 1 and b to 2,
            // and pairs that do not split into exactly two parts are dropped.
            if (!json.contains("[") && json.length() >= 4) { // is a simple map
                int length = json.length();
                json = json.substring(2, length - 2);// strip off {" "}

                String[] pairs = json.split("\",\"");
                for (String pair : pairs) {
                    String[] nv = pair.split("\":\"");
                    if (nv.length == 2) {
                        map.put(nv[0], nv[1]);
                    }
                }
            }
        }
        return map;
    }

    public static List<HashMap<String, String>> jsonArray2Maps(final String arrayname, final String jsonSource) {

        List<HashMap<String, String>> list = new Vector<HashMap<String, String>>();
        if (arrayname == null || jsonSource == null || jsonSource.equals("")) {
            return list;
        }

        // Finds the array by the text name":[{" and ends it at the first "}], so only the first
        // such array is read.
        String eyecatcher1 = arrayname + "\":[{\"";

        int ix1 = jsonSource.indexOf(eyecatcher1);
        if (ix1 != -1) {
            String arraySource = jsonSource.substring(ix1 + eyecatcher1.length());

            String eyecatcher2 = "\"}]";
            int ix2 = arraySource.indexOf(eyecatcher2);
            if (ix2 != -1) {
                arraySource = arraySource.substring(0, ix2);

                String[] elements = arraySource.split("\"\\},\\{\"");
                for (String element : elements) {
                    // Re-wraps each element so that json2Map's two-character strip restores it;
                    // for example, rel":"x","href":"y yields rel to x and href to y.
                    list.add(AuthServiceUtils.json2Map("{\"" + element + "}\""));
                }
            }
        }
        return list;
    }
}
