package com.talbetor.wescene.model;

import java.io.Serializable;

/**
 * @Description: 评论<br>
 * @FileName:Comment.java<br>
 */

public class Comment implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /** @Fields mCommentId : 评论id */

    private String            mCommentId;

    /** @Fields mCommentAuthorId : 用户id */

    private String            mCommentAuthorId;

    /** @Fields mCommentAddress : 评论地址 */

    private String            mCommentAddress;

    /** @Fields mCommentCreateTime : 评论时间 */

    private String            mCommentCreateTime;

    /** @Fields mCommentTotalContent : 评论内容 */

    private String            mCommentTotalContent;

    /** @Fields mCommentCountPraise : 点赞数 */
    private int               mCommentCountPraise;

    /** @Fields mCommentAuthorName : 用户名字 */

    private String            mCommentAuthorName;
    /** @Fields mCommentAuthorAvatar : 用户头像 */

    private String            mCommentAuthorAvatar;

    /** @Fields mHasPraise : 是否点赞 */

    private boolean           mHasPraise;

    /**
     * Under JavaBean naming, isEmpty() reads a property called "empty" while setIsEmpty() writes
     * one called "isEmpty". Name-based mappers therefore treat them as two properties, so rename
     * both together or neither.
     */
    private boolean           isEmpty;

    /**
     * @return the mCommentId
     */

    public String getCommentId() {
        // Null until set, like every String field here. Nothing in this class requires an id
        // before the other fields are filled.
        return mCommentId;
    }

    /**
     * @param commentId the mCommentId to set
     */

    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    /**
     * @return the mCommentAuthorId
     */

    public String getCommentAuthorId() {
        return mCommentAuthorId;
    }

    /**
     * @param commentAuthorId the mCommentAuthorId to set
     */

    public void setCommentAuthorId(String commentAuthorId) {
        mCommentAuthorId = commentAuthorId;
    }

    /**
     * @return the mCommentAddress
     */

    public String getCommentAddress() {
        return mCommentAddress;
    }

    /**
     * @param commentAddress the mCommentAddress to set
     */

    public void setCommentAddress(String commentAddress) {
        mCommentAddress = commentAddress;
    }

    /**
     * @return the mCommentCreateTime
     */

    public String getCommentCreateTime() {
        return mCommentCreateTime;
    }

    /**
     * @param commentCreateTime the mCommentCreateTime to set
     */

    public void setCommentCreateTime(String commentCreateTime) {
        // Kept as the text received. No date parsing or format check happens here.
        mCommentCreateTime = commentCreateTime;
    }

    /**
     * @return the mCommentTotalContent
     */

    public String getCommentTotalContent() {
        return mCommentTotalContent;
    }

    /**
     * @param commentTotalContent the mCommentTotalContent to set
     */

    public void setCommentTotalContent(String commentTotalContent) {
        mCommentTotalContent = commentTotalContent;
    }

    /**
     * @return the mCommentCountPraise
     */

    public int getCommentCountPraise() {
        return mCommentCountPraise;
    }

    /**
     * @param commentCountPraise the mCommentCountPraise to set
     */

    public void setCommentCountPraise(int commentCountPraise) {
        // Stored as given with no range check, so a negative count is kept. Defaults to 0 until
        // set.
        mCommentCountPraise = commentCountPraise;
    }

    /**
     * @return the mCommentAuthorName
     */

    public String getCommentAuthorName() {
        return mCommentAuthorName;
    }

    /**
     * @param commentAuthorName the mCommentAuthorName to set
     */

    public void setCommentAuthorName(String commentAuthorName) {
        mCommentAuthorName = commentAuthorName;
    }

    /**
     * @return the mCommentAuthorAvatar
     */

    public String getCommentAuthorAvatar() {
        return mCommentAuthorAvatar;
    }

    /**
     * @param commentAuthorAvatar the mCommentAuthorAvatar to set
     */

    public void setCommentAuthorAvatar(String commentAuthorAvatar) {
        mCommentAuthorAvatar = commentAuthorAvatar;
    }

    /**
     * @return the mHasPraise
     */

    public boolean isHasPraise() {
        return mHasPraise;
    }

    /**
     * @param hasPraise the mHasPraise to set
     */

    public void setHasPraise(boolean hasPraise) {
        // Only sets the flag. The praise count is a separate field and is not raised or lowered
        // here, so callers must keep the two in step themselves.
        mHasPraise = hasPraise;
    }

    /**
     * @return the isEmpty
     */

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * @param isEmpty the isEmpty to set
     */

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

}
