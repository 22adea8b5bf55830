// Stand-in for JsBridge's CallBackFunction: the reply channel handed to a BridgeHandler; no handler
// replies to the page, so this stand-in passes none (null).
package com.github.lzyzsd.jsbridge;

/**
 * Empty here; JsBridge's CallBackFunction declares onCallBack(String data) for the reply.
 */
public interface CallBackFunction {
}
