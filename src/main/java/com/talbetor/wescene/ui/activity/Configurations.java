package com.talbetor.wescene.ui.activity;

/**
 * Server settings the screens share.
 */
class Configurations {

    /**
     * Base URL of the media server; a video file is at MEDIA_SERVER/mDnsName/name.
     */
    static final String MEDIA_SERVER = "http://www.video-service.example";
}
