/*
 * Converts a map of String keys and values to and from one semicolon-separated text of key=value
 * pairs, reporting the given context and customizer class.
 */
package com.install4j.gui.views.installer.beaninfos.mapping;

import com.common.util.lang.StringJoiner;
import com.install4j.api.beaninfo.PropertyConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapPropertyConverter implements PropertyConverter {

    private String context;

    private Class customizerClass;

    public MapPropertyConverter(String context, Class customizerClass) {
        this.context = context;
        this.customizerClass = customizerClass;
    }

    public Class getPropertyClass() {
        return Map.class;
    }

    public String getContext() {
        return context;
    }

    /**
     * Pairs are joined with ';' in the map's iteration order; {a=1, b=x;y} gives a=1;"b=x;y",
     * quoting any pair that contains the separator.
     */
    public String toString(Object object) {
        StringBuilder sb = new StringBuilder();
        for (Object o : ((Map) object).entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            Map.Entry entry = (Map.Entry) o;
            // Keys and values must be Strings, or these casts throw ClassCastException.
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // entries containing the separator are quoted
            boolean containsFunnyCharacters = key.contains(";") || value.contains(";");
            if (containsFunnyCharacters) {
                sb.append('"');
            }
            sb.append(key);
            sb.append('=');
            sb.append(value);
            if (containsFunnyCharacters) {
                sb.append('"');
            }
        }
        return sb.toString();
    }

    public boolean supportsFromString() {
        return true;
    }

    public Object fromString(String str) {
        List<String> pairs = new ArrayList<>();
        // The text is split into pairs by StringJoiner.splitInto using ';' as the separator.
        StringJoiner.splitInto(pairs, str, ";");
        // A LinkedHashMap keeps the pairs in text order; a repeated key keeps its last value.
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        for (String pair : pairs) {
            // Splits at the first '=' only, so "a=b=c" gives key a with value b=c, and "a" gives
            // key a with an empty value.
            String[] keyValue = pair.split("=", 2);
            map.put(keyValue[0], keyValue.length == 2 ? keyValue[1] : "");
        }
        return map;
    }

    public Class getPropertyCustomizerClass() {
        return customizerClass;
    }

}
