/*
 * Shared string keys and grid sizes, declared as interface fields, which are implicitly public,
 * static and final, so any class can read them without an instance.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.util;

public interface Constants {
    String USER = "user";

    String SERVER_MESSAGE = "serverMessage";
    /**
     * Has the same value as SERVER_MESSAGE, so either constant names one key.
     */
    String SERVER_MESSAGE_TABLE = "serverMessage";

    String APP_VERSION = "appVersion";
    /**
     * Has the same value as APP_VERSION.
     */
    String APP_VERSION_TABLE = "appVersion";

    String APP_VERSION_DATE = "appVersionDate";



    String USERS_TABLE = "users";
    String NEW_USERS_TABLE = "usersNew";

    String RESULTS_TABLE = "results";
    String LIVE_RESULTS_TABLE = "liveresults";
    String LIVE_DATE = "live_resuts_date";

    /**
     * ROW_COUNT is 20, the same as the number of entries in TimeMap.morningTimes.
     */
    int ROW_COUNT = 20;
    int COL_COUNT = 11;

    String DATA = "data";
}
