// Stand-in for the Easemob (Hyphenate) chat SDK (not available here): error thrown by blocking calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    /**
     * Only a message is kept here, whereas the SDK's exception also carries an error code, read
     * with getErrorCode.
     */
    public HyphenateException(String message) {
        super(message);
    }
}
