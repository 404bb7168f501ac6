/*
 * Holds the Facebook application ID the SDK is configured with.
 */
package com.minenia.overseaslib;

public class Constants {
    /**
     * Facebook分配的APPID
     */
    public static  final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

}
