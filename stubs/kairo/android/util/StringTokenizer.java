// Stand-in for the maker's framework (not available): splits a string at a delimiter.
package kairo.android.util;

import java.util.ArrayList;
import java.util.List;

public class StringTokenizer {

    public static String[] getStrings(String s, String delim, boolean keepEmpty) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        while (true) {
            int end = s.indexOf(delim, start);
            String part = end < 0 ? s.substring(start) : s.substring(start, end);
            if (keepEmpty || !part.isEmpty()) {
                parts.add(part);
            }
            if (end < 0) {
                break;
            }
            start = end + delim.length();
        }
        return parts.toArray(new String[0]);
    }
}
