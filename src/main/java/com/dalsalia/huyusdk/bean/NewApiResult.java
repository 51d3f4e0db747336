/*
 * Models one API video ad as a tree of plain public fields: the top-level action and target, an
 * App block for download ads, and a MotivationalVideo block for the media. Each block carries
 * lists of Tracker URLs. Every class implements Serializable so the whole tree can go through Java
 * serialization; a nested type without it would make serializing the ad fail.
 */
package com.dalsalia.huyusdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An API video ad, as ApiMediaPlayerActivity plays it. actionType 4 is a download ad; the others
 * open targetUrl.
 */
public class NewApiResult implements Serializable {

    public int actionType;
    public String targetUrl;
    public boolean portrait;
    public App app;
    public MotivationalVideo motivationalVideo;

    public boolean isPortrait() {
        return portrait;
    }

    public static class App implements Serializable {
        public String appName;
        public String appPackageName;
        public String downLoadUrl;
        public String deepLink;
        /**
         * download_start, download_success and download_failed.
         */
        public Map<String, List<Tracker>> trackers;
    }

    public static class MotivationalVideo implements Serializable {
        public String url;
        public String icon;
        public String title;
        public String desc;
        public String coverImageUrl;
        public String endcardHtml;
        /**
         * These fields are declared as interfaces. Serializing the ad needs the list objects
         * actually stored here to be serializable as well.
         */
        public List<Tracker> viewTrackers;
        public List<Tracker> clickTrackers;
        public List<Tracker> viewErrorTrackers;
        public PlayerTracker playerTracker;
    }

    public static class PlayerTracker implements Serializable {
        public List<Tracker> mute;
        public List<Tracker> unmute;
        public List<Tracker> close;
        public List<Tracker> click;
        public PercentTracker percenttracker;
    }

    public static class PercentTracker implements Serializable {
        public List<Tracker> p_25;
        public List<Tracker> p_50;
        public List<Tracker> p_75;
    }

    /**
     * The shared leaf of every tracker list and map above: each entry holds one URL.
     */
    public static class Tracker implements Serializable {
        public String url;
    }
}
