/*
 * Read-only, serializable record of one user's comment under a video. It holds the video's id and
 * title, the commenter's name and avatar, the comment time and the comment text, each exposed
 * through its own getter.
 */
package com.talbetor.wescene.model;

import java.io.Serializable;

/**
 * @Description: 参与的视频：某用户在一个视频下的评论<br>
 * @FileName:Partake.java<br>
 */

public class Partake implements Serializable {

    private static final long serialVersionUID = 1L;

    private String            mVideoId;

    private String            mVideoTitle;

    private String            mUserName;

    private String            mUserAvatar;

    /**
     * Kept as the text received, "yyyyMMddHHmmss".
     */
    private String            mCommentTime;

    /**
     * May hold emoji tags "[e]code[/e]".
     */
    private String            mCommentContent;

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    /**
     * Returns the raw timestamp text, so callers must parse it themselves.
     */
    public String getCommentTime() {
        return mCommentTime;
    }

    /**
     * Emoji tags are returned untouched; any conversion to images happens elsewhere.
     */
    public String getCommentContent() {
        return mCommentContent;
    }
}
