package com.talbetor.wescene.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 个人收藏<br>
 * @FileName:CollectResult.java<br>
 */

public class CollectResult implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Count and page total are set independently and are never checked against the size of the
     * favorite list.
     */
    private int               mTotalCount;

    private int               mTotalPage;

    /**
     * Null until set. The setter stores the caller's list and the getter returns that same
     * reference, so later edits to the list show through here.
     */
    private List<Video>       mFavoriteList;

    /**
     * @return the mTotalCount
     */

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * @param totalCount the mTotalCount to set
     */

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * @return the mTotalPage
     */

    public int getTotalPage() {
        return mTotalPage;
    }

    /**
     * @param totalPage the mTotalPage to set
     */

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    /**
     * @return the mFavoriteList
     */

    public List<Video> getFavoriteList() {
        return mFavoriteList;
    }

    /**
     * @param favoriteList the mFavoriteList to set
     */

    public void setFavoriteList(List<Video> favoriteList) {
        mFavoriteList = favoriteList;
    }

}
