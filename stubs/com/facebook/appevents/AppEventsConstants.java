// Stand-in for Facebook's app event names (analytics service, not rebuilt): our own values.
package com.facebook.appevents;

public final class AppEventsConstants {

    /**
     * The real constant is fb_mobile_complete_registration.
     */
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";

    private AppEventsConstants() {
    }
}
