/*
 * Keeps loaded ads for the whole process in one eager singleton whose maps are all concurrent.
 * Loaders store each loaded ad under its source key and give each mid a priority queue of its
 * sources. On time-out, BaseADLoader reads the queue head through getMaxPriorityObj and shows the
 * ad stored under that head's requestKey. The news-feed and interstitial maps hold one preloaded
 * ad per mid; their get methods hand the ad out and remove it, and their has methods also reject
 * expired ads.
 */
package com.dalsalia.huyusdk;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Loaded ads waiting to be shown: by source key, the preloaded news feeds and interstitials by mid,
 * and per mid the queue of its sources' priorities, whose head (the highest level) shows first.
 */
public class AllADCache {

    private static final AllADCache INSTANCE = new AllADCache();

    private final Map<String, IAD> mADs = new ConcurrentHashMap<>();
    private final Map<String, INewsFeedAD> mNewsFeedADs = new ConcurrentHashMap<>();
    private final Map<String, IInterstitialAD> mInterstitialADs = new ConcurrentHashMap<>();
    /**
     * putPriority replaces a mid's whole queue, so the caller owns the queue object and the
     * priorities in it.
     */
    private final Map<String, PriorityBlockingQueue<Priority>> mPriorities = new ConcurrentHashMap<>();

    public static AllADCache getInstance() {
        return INSTANCE;
    }

    public IAD getAD(String key) {
        return mADs.get(key);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public IAD removeAD(String key) {
        return mADs.remove(key);
    }

    public void putAD(String key, IAD ad) {
        mADs.put(key, ad);
    }

    public void putPriority(String mid, PriorityBlockingQueue<Priority> priorities) {
        mPriorities.put(mid, priorities);
    }

    /**
     * The level of the mid's top source, or Integer.MIN_VALUE when the mid has none.
     */
    public int getMaxPriority(String mid) {
        Priority p = getMaxPriorityObj(mid);
        return p == null ? Integer.MIN_VALUE : p.level;
    }

    public Priority getMaxPriorityObj(String mid) {
        PriorityBlockingQueue<Priority> priorities = mPriorities.get(mid);
        // peek leaves the head in place, so the same source stays on top until remove drops it.
        return priorities == null ? null : priorities.peek();
    }

    public void remove(String mid, int level, String requestKey) {
        PriorityBlockingQueue<Priority> priorities = mPriorities.get(mid);
        if (priorities != null) {
            // Removal uses Priority.equals, so both level and key must match: removing (3, "a")
            // leaves (3, "b") and (2, "a") in the queue.
            priorities.remove(new Priority(level, requestKey));
        }
    }

    public boolean hasNewsFeedAD(String mid) {
        INewsFeedAD ad = mNewsFeedADs.get(mid);
        // An expired ad stays in the map: this returns false for it, but getNewsFeedAD still hands
        // it out.
        return ad != null && !ad.isExpired();
    }

    /**
     * Hands out the mid's preloaded news feed once.
     */
    public INewsFeedAD getNewsFeedAD(String mid) {
        return mNewsFeedADs.remove(mid);
    }

    public void putNewsFeedAD(String mid, INewsFeedAD ad) {
        mNewsFeedADs.put(mid, ad);
    }

    public boolean hasInterstitialAD(String mid) {
        IInterstitialAD ad = mInterstitialADs.get(mid);
        return ad != null && !ad.isExpired();
    }

    public IInterstitialAD getInterstitialAD(String mid) {
        return mInterstitialADs.remove(mid);
    }

    public void putInterstitialAD(String mid, IInterstitialAD ad) {
        mInterstitialADs.put(mid, ad);
    }

    /**
     * One queue entry, ordering a mid's sources by level and pointing through requestKey to the ad
     * in the source-key map.
     */
    public static class Priority implements Comparable<Priority> {
        public final int level;
        /**
         * requestKey is mutable and part of equals and hashCode; changing it while the entry is
         * queued stops remove from finding the entry.
         */
        public String requestKey;

        public Priority(int level, String requestKey) {
            this.level = level;
            this.requestKey = requestKey;
        }

        /**
         * The higher level comes first in the queue.
         */
        @Override
        public int compareTo(Priority o) {
            // The comparison is reversed so the queue's least element is the highest level: levels
            // 5 and 2 leave 5 at the head.
            return Integer.compare(o.level, level);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Priority)) {
                return false;
            }
            Priority p = (Priority) o;
            // String.valueOf turns null into "null", so two null keys compare equal, and a null
            // key also equals the literal key "null".
            return level == p.level && String.valueOf(requestKey).equals(String.valueOf(p.requestKey));
        }

        @Override
        public int hashCode() {
            // Built from the same two parts as equals, so equal entries share a hash code.
            return 31 * level + String.valueOf(requestKey).hashCode();
        }
    }
}
