/*
 * Read-only holder of a quick login result. It keeps the uid as a String, unlike the int uid of
 * the other beans, along with a token, an is_new flag, a user name and a password.
 */
package com.minenia.overseaslib.bean;

public class QuickLoginBean {

    private String uid;
    private String token;
    private int is_new;
    private String uname;
    private String passwd;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getUname() {
        return uname;
    }

    public String getPasswd() {
        return passwd;
    }
}
