/*
 * Declares callbacks for a data request succeeding, a request failing with an int code, and an
 * exit click.
 */
package com.qualalor.crosspromotion;

public interface CrossPromotionListener {
    void requestDataSuccess();
    void requestDataFailure(int code);
    void didClickExit();
}
