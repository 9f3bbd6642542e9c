package com.lorritia.common.log;

/**
 * DEBUG logs everything; PUBLISH logs errors only.
 */
public enum LogUtil$Mode {
	DEBUG, PUBLISH
}
