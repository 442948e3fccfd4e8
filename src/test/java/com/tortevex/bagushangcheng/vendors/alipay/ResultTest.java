/*
 * Checks that Result takes resultStatus from a full answer, from one cut off before its closing
 * brace, and gives null when no key can be read.
 */
package com.tortevex.bagushangcheng.vendors.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResultTest {

    @Test
    public void parsesA9000AnswerAndAGarbledOne() {
        Result paid = new Result("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
        assertEquals("9000", paid.resultStatus);

        assertEquals("90", new Result("resultStatus={90").resultStatus);
        assertNull(new Result("}={;;={}").resultStatus);
    }
}
