/*
 * Walks the text one char at a time and asks pinyin4j for the toneless lower-case readings of
 * each, keeping the first letter of the first reading. Chars without a reading are copied
 * unchanged.
 */
package com.dortevel.menu.lib.utils.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin initials of Chinese text through pinyin4j ("红烧肉" gives "hsr"); other characters are
 * kept as they are.
 */
public final class PinyinUtils {

    private PinyinUtils() {
    }

    public static String toPinyinInitials(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder initials = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a char that is not a Chinese character, which falls to
                // the else branch.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                // For a char with several readings, only the first in pinyin4j's array is used.
                initials.append(pinyin[0].charAt(0));
            } else {
                initials.append(c);
            }
        }
        return initials.toString();
    }
}
