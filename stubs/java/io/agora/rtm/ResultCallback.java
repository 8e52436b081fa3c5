// Stand-in for the Agora RTM SDK's result callback (not available here). Called on the caller's
// thread before the RtmClient call returns.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
