package channel;

import app.platform.ChannelHandler;

import system.CallResult;

public interface CallHandler {
    // call.primary is the method name and call.secondary its arguments.
    void onCall(ChannelHandler call, CallResult result);
}
