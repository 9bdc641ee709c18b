/*
 * Result of an HTTP request: the body on success, else code and message.
 */
package com.calbetor.lib.base;

public interface NetWorkListener {
    void onRequestSuccess(String response);
    void onRequestFailed(int errorCode, String message);
}
