/*
 * Allows one run per 60000 ms: true at 1000, false at 30000, true again at 61000.
 */
package com.quararex.woa;

//控制访问间隔
public final class RequestThrottle {
    private static long lastRunTime = 0;
    private static final long RUN_INTERVAL = 60000L; // 1分钟内不再访问一次

    public static boolean shouldRun() {
        long now = System.currentTimeMillis();
        if (now - lastRunTime < RUN_INTERVAL) {
            return false;
        }
        lastRunTime = now;
        return true;
    }

    /**
     * Moves a non-empty client id into the app id and clears the timer, so the next shouldRun
     * returns true.
     */
    public static void reset() {
        String cid = AppConfig.getClientId();
        if (StringUtil.isNotEmpty(cid)) {
            AppConfig.setAppId(cid);
            AppConfig.setClientId("");
        }
        lastRunTime = 0;
    }
}
