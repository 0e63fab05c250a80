package com.altalix.bisapp;

import com.google.gson.annotations.SerializedName;

/**
 * One media item of the "data" list.
 */
public class MemesReelsMediaModel {

    private String caption;

    @SerializedName("media_url")
    private String mediaUrl;

    public String getCaption() {
        return caption;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
