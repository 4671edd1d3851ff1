package com.ixvato.photopiclens.network;

import java.util.List;

/**
 * A list answer: message 0 on success (any other value is a server error), the size of the whole
 * list in totalCount, and the items of this page in data.
 */
public class FotosResponse<T> {

    private int message;
    private int totalCount;
    private List<T> data;

    public int getMessage() {
        return message;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getData() {
        return data;
    }
}
