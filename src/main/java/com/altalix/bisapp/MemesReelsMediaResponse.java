/*
 * Holds the "data" list of media items returned by InstagramApi.getMedia.
 */
package com.altalix.bisapp;

import java.util.List;

public class MemesReelsMediaResponse {

    private List<MemesReelsMediaModel> data;

    public List<MemesReelsMediaModel> getData() {
        return data;
    }

    public void setData(List<MemesReelsMediaModel> data) {
        this.data = data;
    }
}
