/*
 * Null-tolerant helpers over CharSequence. They copy a sequence to a char array, test whether any
 * char of one sequence appears in another, count non-overlapping occurrences, and match a value
 * against an array of candidates. contains is built on toCharArray and containsAnyChar, and
 * countOccurrences on indexOf.
 */
package text;

public final class CharSequences {

    public static char[] toCharArray(CharSequence cs) {
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        } else {
            // Sequences that are not Strings are copied one char at a time into an array of the
            // same length.
            int sz = cs.length();
            char[] array = new char[sz];
            for (int i = 0; i < sz; i++) {
                array[i] = cs.charAt(i);
            }
            return array;
        }
    }

    public static boolean containsAnyChar(final CharSequence cs, final char[] searchChars) {
        if (isEmpty(cs) || isEmptyArray(searchChars)) {
            return false;
        }
        final int csLength = cs.length();
        final int searchLength = searchChars.length;
        // 被搜索序列的最后索引
        final int csLastIndex = csLength - 1;
        // 搜索数组的最后索引
        final int searchLastIndex = searchLength - 1;
        //外层循环遍历被搜索的字符序列，判断其中是否包含任意一个搜索字符
        for (int i = 0; i < csLength; i++) {
            final char ch = cs.charAt(i);
            //内层循环逐个比较搜索字符
            for (int j = 0; j < searchLength; j++) {
                if (searchChars[j] == ch) {
                    //高代理字符还需要同时匹配后面的低代理字符
                    if (Character.isHighSurrogate(ch)) {
                        if (j == searchLastIndex) {
                            return true;
                        }
                        if (i < csLastIndex && searchChars[j + 1] == cs.charAt(i + 1)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int indexOf(final CharSequence cs, final CharSequence searchChar, int start) {
        // Converts both sequences to Strings and defers to String.indexOf. It returns -1 when
        // nothing is found at or after start.
        return cs.toString().indexOf(searchChar.toString(), start);
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEmptyArray(final char[] searchChars) {
        return searchChars == null || searchChars.length == 0;
    }


    public static boolean contains(final CharSequence seq, final CharSequence searchSeq) {
        if (searchSeq == null) {
            return false;
        }
        // This is true when any single char of searchSeq occurs in seq. For example, ("abc", "xc")
        // gives true because of 'c', and an empty searchSeq gives false.
        return containsAnyChar(seq, toCharArray(searchSeq));
    }

    public static int countOccurrences(final CharSequence cs, final CharSequence searchChar) {
        if (isEmpty(cs) || isEmpty(searchChar)) {
            return 0;
        }
        int count = 0;
        int start = 0;
        int step = searchChar.length();
        // Each match moves start past itself, so matches do not overlap. For example, "aaaa" with
        // "aa" gives 2, with matches at 0 and 2.
        while ((start = indexOf(cs, searchChar, start)) != -1) {
            count++;
            start += step;
        }
        return count;
    }

    public static boolean equalsAny(CharSequence cs, CharSequence[] searchStrings) {
        // The result is true when both arguments are null, or when some entry equals cs. Once the
        // result is true, the || skips the equals calls on all later entries.
        boolean isNullMark = cs == null && searchStrings == null;
        if (searchStrings != null) {
            for (int i = 0; i < searchStrings.length; i++) {
                isNullMark = isNullMark || searchStrings[i].equals(cs);
            }
        }
        return isNullMark;
    }
}
