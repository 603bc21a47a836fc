package com.search;

/**
 * Callback interface for request results.
 */
public interface RequestListener {

    /**
     * Called when a request completes with the given response.
     * 
     * @param response
     *            the raw response string returned by the server.
     */
    abstract public void onComplete(String response);

    /**
     * Called when an error is detected.
     */
    abstract public void onException(Exception e);

}
