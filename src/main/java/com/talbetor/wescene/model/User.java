package com.talbetor.wescene.model;

import java.io.Serializable;

/**
 * @Description: 用户<br>
 * @FileName:User.java<br>
 */

public class User implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held apart from mUid. Each has its own setter, and nothing in this class keeps the two equal
     * or fills one from the other.
     */
    private String            mId;

    /** @Fields mUid : 用户id */

    private String            mUid;

    /** @Fields mName : 用户名字 */

    private String            mName;

    /** @Fields mAvatar : 用户头像 */

    private String            mAvatar;

    /** @Fields mSex : 用户性别 */

    private String            mSex;

    /** @Fields mAddress : 用户地址 */

    private String            mAddress;

    /** @Fields mSignature : 签名 */

    private String            mSignature;

    /**
     * Both dot flags default to false until set, and each is set on its own. Neither is cleared by
     * any other setter here.
     */
    private boolean           mMessageReddot;

    private boolean           mRelatedReddot;

    /**
     * Held as one String, not as a collection. Any splitting into items must happen outside this
     * class.
     */
    private String            mShareList;

    /**
     * Stored as given with no range check. It is 0 until set, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int               mLocationRange;

    /**
     * The toggles are ints, not booleans, so any int value can be stored, not just two states.
     * Each is 0 until set, and setters do no checking.
     */
    private int               mToggleLiveFast;

    private int               mToggleContinusCapture;

    private int               mTogglePush;

    /**
     * @return the mId
     */

    public String getId() {
        return mId;
    }

    /**
     * @param id the mId to set
     */

    public void setId(String id) {
        mId = id;
    }

    /**
     * @return the mUid
     */

    public String getUid() {
        return mUid;
    }

    /**
     * @param uid the mUid to set
     */

    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * @return the mName
     */

    public String getName() {
        return mName;
    }

    /**
     * @param name the mName to set
     */

    public void setName(String name) {
        mName = name;
    }

    /**
     * @return the mAvatar
     */

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * @param avatar the mAvatar to set
     */

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * @return the mSex
     */

    public String getSex() {
        return mSex;
    }

    /**
     * @param sex the mSex to set
     */

    public void setSex(String sex) {
        mSex = sex;
    }

    /**
     * @return the mAddress
     */

    public String getAddress() {
        return mAddress;
    }

    /**
     * @param address the mAddress to set
     */

    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * @return the mSignature
     */

    public String getSignature() {
        return mSignature;
    }

    /**
     * @param signature the mSignature to set
     */

    public void setSignature(String signature) {
        mSignature = signature;
    }

    /**
     * @return the mMessageReddot
     */

    public boolean isMessageReddot() {
        return mMessageReddot;
    }

    /**
     * @param messageReddot the mMessageReddot to set
     */

    public void setMessageReddot(boolean messageReddot) {
        mMessageReddot = messageReddot;
    }

    /**
     * @return the mRelatedReddot
     */

    public boolean isRelatedReddot() {
        return mRelatedReddot;
    }

    /**
     * @param relatedReddot the mRelatedReddot to set
     */

    public void setRelatedReddot(boolean relatedReddot) {
        mRelatedReddot = relatedReddot;
    }

    /**
     * @return the mShareList
     */

    public String getShareList() {
        return mShareList;
    }

    /**
     * @param shareList the mShareList to set
     */

    public void setShareList(String shareList) {
        mShareList = shareList;
    }

    /**
     * @return the mLocationRange
     */

    public int getLocationRange() {
        return mLocationRange;
    }

    /**
     * @param locationRange the mLocationRange to set
     */

    public void setLocationRange(int locationRange) {
        mLocationRange = locationRange;
    }

    /**
     * @return the mToggleLiveFast
     */

    public int getToggleLiveFast() {
        return mToggleLiveFast;
    }

    /**
     * @param toggleLiveFast the mToggleLiveFast to set
     */

    public void setToggleLiveFast(int toggleLiveFast) {
        mToggleLiveFast = toggleLiveFast;
    }

    /**
     * @return the mToggleContinusCapture
     */

    public int getToggleContinusCapture() {
        return mToggleContinusCapture;
    }

    /**
     * @param toggleContinusCapture the mToggleContinusCapture to set
     */

    public void setToggleContinusCapture(int toggleContinusCapture) {
        mToggleContinusCapture = toggleContinusCapture;
    }

    /**
     * @return the mTogglePush
     */

    public int getTogglePush() {
        return mTogglePush;
    }

    /**
     * @param togglePush the mTogglePush to set
     */

    public void setTogglePush(int togglePush) {
        mTogglePush = togglePush;
    }

}
