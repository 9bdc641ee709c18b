/*
 * Stand-in for Amazon Publisher Services (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No bid server is reached.
 */
package com.amazon.device.ads;

/** A bid. */
public class DTBAdResponse {
}
