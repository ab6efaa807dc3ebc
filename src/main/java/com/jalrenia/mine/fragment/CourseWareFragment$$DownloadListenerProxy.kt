/*
 * Forwards Aria download events to one CourseWareFragment: setListener stores the fragment, and
 * each callback passes the task to the fragment's matching task method. Until setListener runs,
 * every event is dropped by the null-safe calls.
 */
package com.jalrenia.mine.fragment

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * The listener proxy Aria's annotation processor generates for CourseWareFragment, written by hand
 * (the processor is not served): Aria finds it by the fragment's class name plus
 * "$$DownloadListenerProxy" and hands each download event to the fragment's @Download method.
 */
class `CourseWareFragment$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    private var obj: CourseWareFragment? = null

    override fun onWait(task: DownloadTask?) {
        obj?.taskWait(task)
    }

    override fun onTaskStart(task: DownloadTask?) {
        obj?.taskStart(task)
    }

    override fun onTaskResume(task: DownloadTask?) {
        obj?.taskResume(task)
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        obj?.taskFail(task)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj?.taskComplete(task)
    }

    override fun setListener(obj: Any?) {
        // Any object other than a CourseWareFragment, or null, makes the cast throw, because the
        // target type is non-null.
        this.obj = obj as CourseWareFragment
    }
}
