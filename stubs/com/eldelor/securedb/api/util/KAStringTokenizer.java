// Stand-in for the SecureDB core library's tokenizer (the real library can't be had here).
package com.eldelor.securedb.api.util;

import java.util.regex.Pattern;

public class KAStringTokenizer
{
    /**
     * The fields between delimiters, empty ones kept in place: "1^^T" gives "1", "", "T".
     */
    public static String[] getTokens(String text, String delimiter)
    {
        return text.split(Pattern.quote(delimiter), -1);
    }
}
