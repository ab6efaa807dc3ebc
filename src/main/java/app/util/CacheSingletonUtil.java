/*
 * Keeps one map from refererUrl to VideoIntro for the life of the process; the instance methods
 * and the static getter reach the same static map.
 */
package app.util;

import com.jalrenia.common.entity.VideoIntro;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos being downloaded, by their refererUrl; kept for the whole process so the caching
 * screen finds its running downloads again when it is reopened.
 */
public final class CacheSingletonUtil {

    private static final CacheSingletonUtil INSTANCE = new CacheSingletonUtil();

    private static final HashMap<String, VideoIntro> cacheSingletonMap = new HashMap<>();

    private CacheSingletonUtil() {
    }

    public static CacheSingletonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The live map itself (a HashMap), not a copy.
     */
    public static Map<String, VideoIntro> getCacheSingletonMap() {
        return cacheSingletonMap;
    }

    public void put(String refererUrl, VideoIntro videoIntro) {
        // A second put with the same refererUrl replaces the earlier VideoIntro.
        cacheSingletonMap.put(refererUrl, videoIntro);
    }

    public void remove(String refererUrl) {
        // Removing a refererUrl that is absent does nothing.
        cacheSingletonMap.remove(refererUrl);
    }
}
