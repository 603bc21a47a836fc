package com.search;

/**
 * Constants for the API.
 */
public class RCMConstants {
	/**
	 * App-defined action name; senders and receivers must use exactly this string.
	 */
	public static final String ACTION_NETWORK_STATE_CHANGED = "intent.action.NETWORK_STATE_CHANGED";
}
