package com.elvavo.account;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, for sorting and searching contacts.
 */
public class PinYinUtil {

    /**
     * Lower-case toneless pinyin of each Chinese character, other characters kept; "王五" gives
     * "wangwu". Null stays null.
     */
    public static String getPinYin(String name) {
        return getPinYin(name, null);
    }

    /**
     * The pinyin of each Chinese character in the given format (null: lower case without tones),
     * other characters kept. Null stays null.
     */
    public static String getPinYin(String name, HanyuPinyinOutputFormat format) {
        if (name == null) {
            return null;
        }
        if (format == null) {
            format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }
        StringBuilder pinyin = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // lower case without tones, or the caller's format
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
