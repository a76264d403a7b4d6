// Stand-in for the one-tap login SDK (not served here): what the SDK reports to. Each report is a
// JSON text that model.TokenRet.fromJson reads.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
