/*
 * Subclasses Gson's TypeToken to capture the generic type List<Video>, which
 * NearbyVideosResponseHandler passes to the JSON parser.
 */
package com.talbetor.wescene.ui.nearby;

import com.google.gson.reflect.TypeToken;
import com.talbetor.wescene.model.Video;

import java.util.List;

class VideoListTypeToken extends TypeToken<List<Video>>{
    final NearbyVideosResponseHandler owner;

    VideoListTypeToken(NearbyVideosResponseHandler owner)
    {
        this.owner = owner;
    }
}
