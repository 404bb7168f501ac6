/*
 * Read-only holder of a share summary and a link; nothing in the class assigns either field.
 */
package com.minenia.overseaslib.bean;

public class FBShareBean {

    private String summary;
    private String link;

    public String getSummary() {
        return summary;
    }

    public String getLink() {
        return link;
    }
}
