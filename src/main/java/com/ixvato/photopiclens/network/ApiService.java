/*
 * A Retrofit interface for three asynchronous GET lists. Each answers through a Callback with a
 * FotosResponse of its item type, and only shapes are paged.
 */
package com.ixvato.photopiclens.network;

import com.ixvato.photopiclens.model.BackgroundItem;
import com.ixvato.photopiclens.model.ShapeItem;
import com.ixvato.photopiclens.model.StickerItem;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The content server's lists. Every answer is a FotosResponse.
 */
public interface ApiService {

    /**
     * Returns pageSize items starting at offset; the response's totalCount tells when every page
     * is in.
     */
    @GET("/shapes")
    void getShapeList(@Query("pageSize") int pageSize, @Query("offset") int offset,
                      Callback<FotosResponse<ShapeItem>> callback);

    @GET("/backgrounds")
    void getBackgroundList(Callback<FotosResponse<BackgroundItem>> callback);

    @GET("/stickers")
    void getStickerList(Callback<FotosResponse<StickerItem>> callback);
}
