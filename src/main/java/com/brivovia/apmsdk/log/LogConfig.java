package com.brivovia.apmsdk.log;

/**
 * Settings of the log report module.
 */
public class LogConfig {

}
