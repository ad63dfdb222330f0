package com.quararex.recommend.request;

import java.util.Map;

/**
 * Interface for sending back the asynchronous results.
 */
public interface ResultCallback {

    /**
     * Called with the result of a request.
     * 
     * @param result the result map
     */
    public void onResult(Map result);

}
