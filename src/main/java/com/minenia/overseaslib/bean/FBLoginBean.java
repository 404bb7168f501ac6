/*
 * Read-only holder of a numeric uid and a token; nothing in the class assigns either field.
 */
package com.minenia.overseaslib.bean;

public class FBLoginBean {

    private int uid;
    private String token;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
