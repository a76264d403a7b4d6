/*
 * Turns the one-tap login SDK's JSON token callbacks into Flutter events and a reply to the
 * pending method call. onListen and onCancel set and clear the plugin's event sink, while both
 * token callbacks parse the JSON into TokenRet, branch on the numeric code and report through
 * AuthPlugin.sendEvent. Codes that end the login answer plugin.pendingResult and null it, so a
 * later callback cannot answer the same call twice; 600001 and 700002–700020 only send events and
 * keep the call pending.
 */
package app.imageconvert;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

/**
 * 一键登录 Token 回调处理器
 */
public final class TokenCallbackHandler implements EventChannel.StreamHandler, TokenResultListener {

    /**
     * Holds the shared state: eventSink and pendingResult are read and written on the plugin, not
     * stored here.
     */
    public final AuthPlugin plugin;

    public TokenCallbackHandler(AuthPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * 事件监听开始
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Each new listen replaces the stored sink; cancel leaves it null.
        plugin.eventSink = events;
    }

    /**
     * 事件监听取消
     */
    @Override
    public void onCancel(Object arguments) {
        plugin.eventSink = null;
    }

    @Override
    public void onTokenSuccess(String s) {
        HashMap<String, Object> resultMap = null;
        int code;

        try {
            TokenRet tokenRet = TokenRet.fromJson(s);

            try {
                // Codes arrive as strings. A non-numeric code ends the login with PARSE_ERROR,
                // sent through success() rather than the error channel.
                code = Integer.parseInt(tokenRet.getCode());
            } catch (NumberFormatException e) {
                tokenRet.getCode();
                resultMap = new HashMap<>();
                resultMap.put("code", "PARSE_ERROR");
                resultMap.put("message", "无法解析错误码");
                resultMap.put("token", null);
                AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            // A shown page is progress, not an outcome, so the pending call is left open.
            if (code == 600001) {
                AuthPlugin.sendEvent(plugin, "authPageShown", null);
                return;
            }

            // Success reports the literal "600000" and the SDK token, with a fixed message.
            if (code == 600000) {
                resultMap = new HashMap<>();
                resultMap.put("code", "600000");
                resultMap.put("message", "登录成功");
                resultMap.put("token", tokenRet.getToken());
                AuthPlugin.sendEvent(plugin, "loginSuccess", resultMap);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            // 授权页上的操作事件
            if (code >= 700002 && code <= 700020) {
                // Bounds are inclusive, so 700002 and 700020 both land here; for example 700005
                // sends its raw code string and message and leaves the call pending.
                resultMap = new HashMap<>();
                resultMap.put("code", tokenRet.getCode());
                resultMap.put("message", tokenRet.getMsg());
                AuthPlugin.sendEvent(plugin, "pageOperation", resultMap);
                return;
            }

            // 700001 ends the login with the map from switchLoginMap, sent through success().
            if (code == 700001) {
                resultMap = AuthPlugin.switchLoginMap(plugin);
                AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            if (code == 600001) {
                AuthPlugin.sendEvent(plugin, "authPageShown", null);
                return;
            }

            // Any other numeric code is a failure. It is still answered through success(), not error().
            resultMap = AuthPlugin.tokenResultMap(plugin, tokenRet);
            AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
            if (plugin.pendingResult != null) {
                plugin.pendingResult.success(resultMap);
                plugin.pendingResult = null;
            }
        } catch (Exception e) {
            // Reached when parsing or building the reply throws. This is the only path that
            // answers through error() with PARSE_ERROR.
            resultMap = new HashMap<>();
            resultMap.put("message", e.getMessage());
            AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
            if (plugin.pendingResult != null) {
                // The map passed as error details holds only "message" and no code.
                plugin.pendingResult.error(
                        "PARSE_ERROR",
                        e.getMessage(),
                        resultMap);
                plugin.pendingResult = null;
            }
        }
    }

    /**
     * Follows the same code table as onTokenSuccess, plus 700000 for cancel; its catch path leaves
     * pendingResult set until the trailing check below.
     */
    @Override
    public void onTokenFailed(String s) {
        HashMap<String, Object> resultMap = null;
        int code;

        try {
            TokenRet tokenRet = TokenRet.fromJson(s);
            try {
                code = Integer.parseInt(tokenRet.getCode());
            } catch (NumberFormatException e) {
                tokenRet.getCode();
                resultMap = new HashMap<>();
                resultMap.put("code", "PARSE_ERROR");
                resultMap.put("message", "无法解析错误码");
                resultMap.put("token", null);
                AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            // Cancel sends userCancel with no payload, while the pending call still gets the full
            // map with a null token.
            if (code == 700000) {
                resultMap = new HashMap<>();
                resultMap.put("code", "700000");
                resultMap.put("message", "用户取消登录");
                resultMap.put("token", null);
                AuthPlugin.sendEvent(plugin, "userCancel", null);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            // 授权页上的操作事件
            if (code >= 700002 && code <= 700020) {
                resultMap = new HashMap<>();
                resultMap.put("code", tokenRet.getCode());
                resultMap.put("message", tokenRet.getMsg());
                AuthPlugin.sendEvent(plugin, "pageOperation", resultMap);
                return;
            }

            // As in onTokenSuccess, the switch-login map goes to both the event and the reply.
            if (code == 700001) {
                resultMap = AuthPlugin.switchLoginMap(plugin);
                AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
                if (plugin.pendingResult != null) {
                    plugin.pendingResult.success(resultMap);
                    plugin.pendingResult = null;
                }
                return;
            }

            // Checked after the 700xxx cases here, but the codes do not overlap, so the order has
            // no effect.
            if (code == 600001) {
                AuthPlugin.sendEvent(plugin, "authPageShown", null);
                return;
            }

            // Any other numeric code is answered through success() with the map built by
            // tokenResultMap.
            resultMap = AuthPlugin.tokenResultMap(plugin, tokenRet);
            AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
            if (plugin.pendingResult != null) {
                plugin.pendingResult.success(resultMap);
                plugin.pendingResult = null;
            }
        } catch (Exception e) {
            resultMap = new HashMap<>();
            resultMap.put("message", e.getMessage());
            AuthPlugin.sendEvent(plugin, "loginFailed", resultMap);
            if (plugin.pendingResult != null) {
                // Unlike onTokenSuccess, the error reply does not null pendingResult here; the
                // check after the try does it.
                plugin.pendingResult.error(
                        "PARSE_ERROR",
                        e.getMessage(),
                        resultMap);
            }
        }

        // Only the catch path reaches here with pendingResult still set, since every other
        // answering branch either returns or nulls it first.
        if (plugin.pendingResult != null) {
            plugin.pendingResult = null;
        }
    }
}
