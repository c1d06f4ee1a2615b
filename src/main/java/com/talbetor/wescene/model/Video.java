package com.talbetor.wescene.model;

import java.io.Serializable;

/**
 * @Description: 视频列表数据<br>
 * @FileName:Video.java<br>
 */

public class Video implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String            mVideoId;

    private String            mTitle;

    private String            mCover;

    /**
     * A separate field from mCover. Setting one never fills the other, so either can be null while
     * the other is present.
     */
    private String            mCoverDetail;

    /**
     * Kept as text, with no fixed set of allowed values enforced here.
     */
    private String            mVideoStat;

    /**
     * Kept as the text received. No date parsing or format check happens here.
     */
    private String            mCreateTime;

    private String            mCreateAddress;

    /**
     * The three counts are stored as given with no range check, so negative values are kept. Each
     * is 0 until set.
     */
    private int               mCountComment;

    private int               mCountWatch;

    private int               mCountPraise;

    private String            mDesc;

    /**
     * A double, so fractional values survive a round trip. It is 0.0 until set.
     */
    private double            mDuration;

    /**
     * Latitude and longitude default to 0.0. An unset position therefore reads the same as a real
     * point at 0.0, 0.0, and nothing here marks which one it is.
     */
    private double            mLatitude;

    private double            mLongitude;

    /**
     * Stored exactly as given, with no check that it is a well-formed URL.
     */
    private String            mShareUrl;

    /**
     * Set independently of mCountPraise. Flipping this flag does not change the count, so callers
     * must keep the two in step themselves.
     */
    private boolean           mHasPraise;

    private String            mAuthorName;

    /**
     * Author id, name and avatar are set separately. Nothing here checks that they describe the
     * same author.
     */
    private String            mAuthorId;

    private String            mAuthorAvatar;

    /**
     * Items of another user's video list (users/other) also carry the share state (0 = playable)
     * and the media-server folder and file name the player URL is built from.
     */
    private int               mShareState;

    private String            mDnsName;

    private String            mName;

    /**
     * @return the mVideoId
     */

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * @param videoId the mVideoId to set
     */

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    /**
     * @return the mTitle
     */

    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title the mTitle to set
     */

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * @return the mCover
     */

    public String getCover() {
        return mCover;
    }

    /**
     * @param cover the mCover to set
     */

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * @return the mVideoStat
     */

    public String getVideoStat() {
        return mVideoStat;
    }

    /**
     * @param videoStat the mVideoStat to set
     */

    public void setVideoStat(String videoStat) {
        mVideoStat = videoStat;
    }

    /**
     * @return the mCreateTime
     */

    public String getCreateTime() {
        return mCreateTime;
    }

    /**
     * @param createTime the mCreateTime to set
     */

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    /**
     * @return the mCreateAddress
     */

    public String getCreateAddress() {
        return mCreateAddress;
    }

    /**
     * @param createAddress the mCreateAddress to set
     */

    public void setCreateAddress(String createAddress) {
        mCreateAddress = createAddress;
    }

    /**
     * @return the mCountComment
     */

    public int getCountComment() {
        return mCountComment;
    }

    /**
     * @param countComment the mCountComment to set
     */

    public void setCountComment(int countComment) {
        mCountComment = countComment;
    }

    /**
     * @return the mCountWatch
     */

    public int getCountWatch() {
        return mCountWatch;
    }

    /**
     * @param countWatch the mCountWatch to set
     */

    public void setCountWatch(int countWatch) {
        mCountWatch = countWatch;
    }

    /**
     * @return the mCountPraise
     */

    public int getCountPraise() {
        return mCountPraise;
    }

    /**
     * @param countPraise the mCountPraise to set
     */

    public void setCountPraise(int countPraise) {
        mCountPraise = countPraise;
    }

    /**
     * @return the mDesc
     */

    public String getDesc() {
        return mDesc;
    }

    /**
     * @param desc the mDesc to set
     */

    public void setDesc(String desc) {
        mDesc = desc;
    }

    /**
     * @return the mAuthorId
     */

    public String getAuthorId() {
        return mAuthorId;
    }

    /**
     * @param authorId the mAuthorId to set
     */

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    /**
     * @return the mAuthorName
     */

    public String getAuthorName() {
        return mAuthorName;
    }

    /**
     * @param authorName the mAuthorName to set
     */

    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    /**
     * @return the mAuthorAvatar
     */

    public String getAuthorAvatar() {
        return mAuthorAvatar;
    }

    /**
     * @param authorAvatar the mAuthorAvatar to set
     */

    public void setAuthorAvatar(String authorAvatar) {
        mAuthorAvatar = authorAvatar;
    }

    /**
     * @return the mDuration
     */

    public double getDuration() {
        return mDuration;
    }

    /**
     * @param duration the mDuration to set
     */

    public void setDuration(double duration) {
        mDuration = duration;
    }

    /**
     * @return the mLatitude
     */

    public double getLatitude() {
        return mLatitude;
    }

    /**
     * @param latitude the mLatitude to set
     */

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    /**
     * @return the mLongitude
     */

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * @param longitude the mLongitude to set
     */

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * @return the mShareUrl
     */

    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * @param shareUrl the mShareUrl to set
     */

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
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
        mHasPraise = hasPraise;
    }

    /**
     * @return the mCoverDetail
     */

    public String getCoverDetail() {
        return mCoverDetail;
    }

    /**
     * @param coverDetail the mCoverDetail to set
     */

    public void setCoverDetail(String coverDetail) {
        mCoverDetail = coverDetail;
    }

    public int getShareState() {
        return mShareState;
    }

    public String getmDnsName() {
        return mDnsName;
    }

    public String getName() {
        return mName;
    }

}
