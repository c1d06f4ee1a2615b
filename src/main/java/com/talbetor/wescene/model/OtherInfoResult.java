/*
 * Holds another user's profile (name, sex and signature) together with the list of their videos,
 * and exposes them only through getters. The class is serializable, so a whole result can be
 * passed along as one object.
 */
package com.talbetor.wescene.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 他人主页：用户资料和他的视频<br>
 * @FileName:OtherInfoResult.java<br>
 */

public class OtherInfoResult implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized copies stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String            mName;

    /**
     * "girl" or "boy", as in User.
     */
    private String            mSex;

    private String            mSignature;

    private List<Video>       mOtherInfoList;

    public String getName() {
        return mName;
    }

    public String getSex() {
        return mSex;
    }

    public String getSignature() {
        return mSignature;
    }

    public List<Video> getOtherInfoList() {
        return mOtherInfoList;
    }
}
