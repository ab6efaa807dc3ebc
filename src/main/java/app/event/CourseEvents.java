/*
 * Groups the message classes posted on the shared EventBus, which routes each one to subscribers
 * by its class. Fields are public final and set only in constructors, so an event does not change
 * after posting. Several fields can be null: lists passed in by posters, qqItem from the
 * three-argument constructor, and videoId from the position constructor.
 */
package app.event;

import com.jalrenia.common.entity.Audition;
import com.jalrenia.common.entity.CourseWareInfo;
import com.jalrenia.common.entity.PlayFiledId;
import com.jalrenia.common.entity.QQItem;
import com.jalrenia.common.entity.UserInfo;
import com.jalrenia.common.entity.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The EventBus events of the app. Written in Java: posters pass null lists, while subscribers use
 * the lists directly (platform types).
 */
public final class CourseEvents {

    /**
     * Private, so the class serves only as a namespace for its nested types.
     */
    private CourseEvents() {
    }

    /** A user logged in (or registered / bound a phone). */
    public static class LoginEvent {
        /**
         * One event type covers both directions; subscribers read this before relying on
         * mUserInfo.
         */
        public final boolean isLogout;
        public final UserInfo mUserInfo;

        public LoginEvent(boolean isLogout, UserInfo mUserInfo) {
            this.isLogout = isLogout;
            this.mUserInfo = mUserInfo;
        }
    }

    /** An evaluation, order or study record changed the user's course list. */
    public static class CourseEvaluationSuccessEvent {
    }

    /** The lessons of a course; qqItem is the course's QQ group, when known. */
    public static class CourseVideoEvent {
        public final List<Video> videos;
        public final QQItem qqItem;
        /**
         * Supplied by the poster, not derived from videos here.
         */
        public final boolean isEmpty;
        public final int goodId;

        public CourseVideoEvent(List<Video> videos, QQItem qqItem, boolean isEmpty, int goodId) {
            this.videos = videos;
            this.qqItem = qqItem;
            this.isEmpty = isEmpty;
            this.goodId = goodId;
        }

        /**
         * For when no qqItem is known; qqItem is then null.
         */
        public CourseVideoEvent(List<Video> videos, boolean isEmpty, int goodId) {
            this(videos, null, isEmpty, goodId);
        }
    }

    /** The free trial lessons of a course. */
    public static class VideoListEvent {
        public final List<Audition> list;

        public VideoListEvent(List<Audition> list) {
            this.list = list;
        }
    }

    /** The playable file ids of all lessons, in list order. */
    public static class PlayFiledIdsEvent {
        /**
         * Declared as ArrayList, so posters must pass that class rather than any List.
         */
        public final ArrayList<PlayFiledId> videoList;

        public PlayFiledIdsEvent(ArrayList<PlayFiledId> videoList) {
            this.videoList = videoList;
        }
    }

    /** Play a lesson: source 0 by its position in PlayFiledIdsEvent's list, else by its file id. */
    public static class CoursePlayEvent {
        /**
         * Used when source is 0; the id constructor leaves it at 0.
         */
        public final int position;
        public final int source;
        public final String videoId;
        public final int goodId;
        public final int subjectId;

        /**
         * Position form: videoId stays null, and goodId and subjectId stay 0.
         */
        public CoursePlayEvent(int position, int source) {
            this(position, source, null, 0, 0);
        }

        /**
         * Id form: position is fixed at 0, and goodId and subjectId travel with the id.
         */
        public CoursePlayEvent(String videoId, int source, int goodId, int subjectId) {
            this(0, source, videoId, goodId, subjectId);
        }

        /**
         * Both public constructors delegate here, so every field is assigned in one place.
         */
        private CoursePlayEvent(int position, int source, String videoId, int goodId, int subjectId) {
            this.position = position;
            this.source = source;
            this.videoId = videoId;
            this.goodId = goodId;
            this.subjectId = subjectId;
        }
    }

    /** The courseware files of a course. */
    public static class CourseFileEvent {
        public final List<CourseWareInfo> courseWares;

        public CourseFileEvent(List<CourseWareInfo> courseWares) {
            this.courseWares = courseWares;
        }
    }

    /** A new limit of downloads running at once. */
    public static class DownloadCountEvent {
        /**
         * No range check happens here; zero or negative values reach subscribers unchanged.
         */
        public final int count;

        public DownloadCountEvent(int count) {
            this.count = count;
        }
    }

    /** The offline videos changed. */
    public static class VideoEvent {
    }

    public static class NickNameEvent {
        /**
         * Passed on as given, with no trimming or null check.
         */
        public final String nickName;

        public NickNameEvent(String nickName) {
            this.nickName = nickName;
        }
    }

    /** A push message named a course to open. */
    public static class UMengPushEvent {
        /**
         * Kept as a String; any conversion is left to subscribers.
         */
        public final String courseLessonId;

        public UMengPushEvent(String courseLessonId) {
            this.courseLessonId = courseLessonId;
        }
    }
}
