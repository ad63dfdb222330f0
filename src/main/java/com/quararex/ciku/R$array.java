/*
 * Holds the array resource IDs as int constants in the 0x7f0a range, with names that come in item
 * and value pairs.
 */
package com.quararex.ciku;

public final class R$array {
    public static final int tool_dict_recognize_langs=0x7f0a0000;
    public static final int tool_dict_recognize_values=0x7f0a0001;
    public static final int tool_media_auto_cleanItem=0x7f0a0002;
    public static final int tool_media_auto_cleanItemValue=0x7f0a0003;
    /**
     * tool_study_clearItem and tool_study_clearItemValue are 0x7f0a0004 and 0x7f0a0007, three
     * apart, while each other pair here differs by one, so a partner ID can't be found by adding
     * one.
     */
    public static final int tool_study_clearItem=0x7f0a0004;
    public static final int tool_study_fontItem=0x7f0a0005;
    public static final int tool_study_fontItemValue=0x7f0a0006;
    public static final int tool_study_clearItemValue=0x7f0a0007;
}
