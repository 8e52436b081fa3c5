// Stand-in for the Agora RTM SDK's error info (not available here).
package io.agora.rtm;

/**
 * Only a reason text here; the RTM SDK's ErrorInfo also carries an error code.
 */
public class ErrorInfo {
    private final String errorReason;

    ErrorInfo(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
