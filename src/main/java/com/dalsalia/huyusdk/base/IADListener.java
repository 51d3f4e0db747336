/*
 * Base listener: every ad listener reports failure through onNoAD with an ADError.
 */
package com.dalsalia.huyusdk.base;

import com.dalsalia.huyusdk.base.util.ADError;

public interface IADListener {

    void onNoAD(ADError error);
}
