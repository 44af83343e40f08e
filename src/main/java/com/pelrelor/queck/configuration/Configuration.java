/*
 * Holds two public static final string constants and has no behaviour.
 */
package com.pelrelor.queck.configuration;

public class Configuration {
	
	//当前应用在市场中的关键字
	public final static String AS="AS_";

	public final static String PID = "_hiapk";
}
