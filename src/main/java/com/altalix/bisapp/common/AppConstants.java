package com.altalix.bisapp.common;

/**
 * Values shared across screens.
 */
public class AppConstants {

    /** Reset to 0 when a logout request cannot reach the server. */
    public static int getStateListStatus = 0;

    /** Address of the sign-in server. The stand-in in stubs/ listens here by default. */
    public static String BASE_URL = "http://localhost:8080/";
}
