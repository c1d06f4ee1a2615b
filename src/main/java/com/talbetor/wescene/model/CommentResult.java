package com.talbetor.wescene.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 评论模型<br>
 * @FileName:CommentResult.java<br>
 */

public class CommentResult implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /** @Fields mTotalCount : 数量 */

    private int               mTotalCount;

    /**
     * Set independently of the total count. Nothing here checks it against the count or against
     * the list size.
     */
    private int               mTotalPage;

    /**
     * Null until set. The setter stores the caller's list itself, and the getter hands back that
     * same reference, not a copy.
     */
    private List<Comment>     mCommentList;

    /**
     * @return the mTotalCount
     */

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * @param commentTotal the mTotalCount to set
     */

    public void setTotalCount(int commentTotal) {
        mTotalCount = commentTotal;
    }

    /**
     * @return the mTotalPage
     */

    public int getTotalPage() {
        return mTotalPage;
    }

    /**
     * @param commentTotalPage the mTotalPage to set
     */

    public void setTotalPage(int commentTotalPage) {
        mTotalPage = commentTotalPage;
    }

    /**
     * @return the mCommentList
     */

    public List<Comment> getCommentList() {
        return mCommentList;
    }

    /**
     * @param commentList the mCommentList to set
     */

    public void setCommentList(List<Comment> commentList) {
        mCommentList = commentList;
    }

}
