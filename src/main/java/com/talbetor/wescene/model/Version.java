package com.talbetor.wescene.model;

import java.io.Serializable;

/**
 * @Description: 版本跟新<br>
 * @FileName:Version.java<br>
 */

public class Version implements Serializable {

    /**
     * Kept at 1 through field changes, so data serialized by an earlier build still loads, with
     * any newly added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String            mFileName;

    private String            mDescribe;

    /**
     * Kept as text, and nothing here parses it. Comparing two versions as Strings would be
     * lexical, so "1.10" sorts before "1.9".
     */
    private String            mVersion;

    private String            mLoadTime;

    /**
     * Stored exactly as given, with no check that it parses as a URL. It stays null until set.
     */
    private String            mDownUrl;

    /**
     * @param fileName the mFileName to set
     */

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * @param describe the mDescribe to set
     */

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    /**
     * @param version the mVersion to set
     */

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * @param loadTime the mLoadTime to set
     */

    public void setLoadTime(String loadTime) {
        mLoadTime = loadTime;
    }

    /**
     * @param downUrl the mDownUrl to set
     */

    public void setDownUrl(String downUrl) {
        mDownUrl = downUrl;
    }

    /**
     * @return the mFileName
     */

    public String getFileName() {
        return mFileName;
    }

    /**
     * @return the mDescribe
     */

    public String getDescribe() {
        return mDescribe;
    }

    /**
     * @return the mVersion
     */

    public String getVersion() {
        return mVersion;
    }

    /**
     * @return the mLoadTime
     */

    public String getLoadTime() {
        return mLoadTime;
    }

    /**
     * @return the mDownUrl
     */

    public String getDownUrl() {
        return mDownUrl;
    }

}
