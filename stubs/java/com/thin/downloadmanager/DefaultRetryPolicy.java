// Stand-in for ThinDownloadManager's retry policy (library not available here): timeout and retry count.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int initialTimeoutMs;
    final int maxRetries;
    final float backoffMultiplier;

    /** Each retry waits longer: timeout += timeout * backoffMultiplier. */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
