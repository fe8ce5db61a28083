/*
 * List row for a name grouped by its initial letter. setName derives an uppercase Latin spelling
 * and a one-character header, and type marks title rows.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.icu.text.Transliterator;

/**
 * 按拼音首字母分组的列表项（城市、品牌）；type 0 为条目，1 为字母标题
 */
public class PhoneBean {
    /**
     * Created on the first setName call and then shared by all instances.
     */
    private static Transliterator pinyin;
    private String name;
    private String name_en;
    private String headChar;
    private int type;
    private String city_id;

    public String getName() {
        return name;
    }

    /**
     * 同时算出拼音和首字母
     */
    public void setName(String name) {
        this.name = name;
        if (pinyin == null) {
            pinyin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Upper");
        }
        name_en = pinyin.transliterate(name);
        // An empty result gives '#'. A first character outside A to Z, such as a digit, also gives
        // "#".
        char c = name_en.isEmpty() ? '#' : name_en.charAt(0);
        headChar = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public String getName_en() {
        return name_en;
    }

    public String getHeadChar() {
        return headChar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
