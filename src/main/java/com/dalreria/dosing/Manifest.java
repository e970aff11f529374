/*
 * Holds the app's custom permission names as string constants in a nested permission class, each
 * one prefixed with the app package.
 */
package com.dalreria.dosing;

public final class Manifest {
    public static final class permission {
        public static final String CAMERA="com.dalreria.dosing.permission.CAMERA";
        public static final String INCOMING_CALL="com.dalreria.dosing.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE="com.dalreria.dosing.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG="com.dalreria.dosing.permission.RECEIVE_MSG";
    }
}
