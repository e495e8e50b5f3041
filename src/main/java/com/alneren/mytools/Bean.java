/*
 * Holds a question as public mutable fields. The copy constructor duplicates them and equals and
 * hashCode compare all eleven through one ordered array. A new field must be added to both.
 */
package com.alneren.mytools;

import java.util.Arrays;

/** One question of the bank: number, text, image, options A-D, correct answer, type, star and search marks. */
public class Bean {
    public String No, question, img, answer1, answer2, answer3, answer4, corAns;
    public int type;
    public boolean collection_flag, flag;

    public Bean() {
    }

    public Bean(Bean o) {
        // The Strings are shared with the source, which is harmless because Strings are immutable.
        No = o.No; question = o.question; img = o.img; answer1 = o.answer1; answer2 = o.answer2;
        answer3 = o.answer3; answer4 = o.answer4; corAns = o.corAns; type = o.type;
        collection_flag = o.collection_flag; flag = o.flag;
    }

    private Object[] values() {
        // The int and booleans are autoboxed, so Arrays.equals compares them by value.
        return new Object[]{No, question, img, answer1, answer2, answer3, answer4, corAns, type, collection_flag, flag};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bean && Arrays.equals(values(), ((Bean) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
