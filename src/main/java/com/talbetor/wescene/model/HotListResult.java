package com.talbetor.wescene.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 热门列表数据<br>
 * @FileName:HotListResult.java<br>
 */

public class HotListResult implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Count and page total are set independently and are never checked against the size of the hot
     * list.
     */
    private int               mTotalCount;

    private int               mTotalPage;

    /**
     * Null until set. The setter stores the caller's list and the getter returns that same
     * reference, so later edits show through.
     */
    private List<Video>       mHotList;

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
     * @return the mHotList
     */

    public List<Video> getHotList() {
        return mHotList;
    }

    /**
     * @param avatarList the mHotList to set
     */

    public void setHotList(List<Video> avatarList) {
        mHotList = avatarList;
    }

}
