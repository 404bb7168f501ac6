/*
 * Read-only holder of one trade number string; nothing in the class assigns it.
 */
package com.minenia.overseaslib.bean;

public class TradeBean {

    private String trade_no;

    public String getTrade_no() {
        return trade_no;
    }
}
