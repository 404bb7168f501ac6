/*
 * Read-only holder of a login answer: a result code, a message, a numeric uid and a token. The
 * class has no setters and no constructor, so nothing in it assigns any field.
 */
package com.minenia.overseaslib.bean;

public class LoginResponseBean {

    private int code;
    private String message;
    private int uid;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
