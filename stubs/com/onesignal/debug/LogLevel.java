/*
 * Stand-in for the push service's SDK (com.onesignal), which is not served here: its log levels.
 */
package com.onesignal.debug;

public enum LogLevel {
    NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
}
