/*
 * Declares the name of the app-specific JPush message permission as a string constant.
 */
package com.solnoro.topnew;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.solnoro.topnew.permission.JPUSH_MESSAGE";
    }
}
