/*
 * Gives Gson the Type for NearbyListResult. The stored response handler reference is kept but
 * never read by this class.
 */
package com.talbetor.wescene.ui.nearby;

import com.google.gson.reflect.TypeToken;
import com.talbetor.wescene.model.NearbyListResult;

class NearbyListTypeToken extends TypeToken<NearbyListResult>
{

    final NearbyListResponseHandler responseHandler;

    NearbyListTypeToken(NearbyListResponseHandler responseHandler)
    {
        this.responseHandler = responseHandler;
    }
}
