package com.ellelin.mobile.utils;

/**
 * Names of the log levels the engine gives with each log line.
 */
public interface LogLevels {
    String VERBOSE = "verbose";
    String DEBUG = "debug";
    String INFO = "info";
    String WARNING = "warning";
    String ERROR = "error";
}
