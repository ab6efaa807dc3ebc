/*
 * Shows a list of courseware files that arrives through a sticky event bus event, and lets the
 * user download, open or delete each file while each item's downloadStatus follows Aria's download
 * callbacks. Items from onVideoListEvent are indexed by url in mKeyFiles and copied into mItems,
 * which backs the adapter. The Aria callbacks find items by task key, change their status and
 * refresh the list. Completed downloads are stored through CourseWareDBHelper, and on a later list
 * event any item whose id matches a stored row starts as status 1. All file paths are built from
 * mParentPath, which is set only after storage permission is granted.
 */
package com.jalrenia.mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppGlobals
import app.db.CourseWareDBHelper
import app.download.DownloadConfig
import app.download.FileIntents
import app.event.CourseEvents
import app.util.CallUtils
import app.util.CollectionUtils
import app.util.FileUtils
import app.util.ToastUtils
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.drakeet.multitype.MultiTypeAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.ToolBarLifecycleFragment
import com.jalrenia.common.entity.CourseWareInfo
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.CourseWareViewBinder
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable
import kotlinx.android.synthetic.main.mine_fg_course_ware.*
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class CourseWareFragment : ToolBarLifecycleFragment<BasePresenter<Any, Any>, BaseModel>(),
    CourseWareViewBinder.OnDownloadCourseWareClickListener {
    /**
     * Collects items across list events; addAll appends, so each event's items go after those
     * already held.
     */
    private lateinit var mCourseWareLists: ArrayList<CourseWareInfo>
    /**
     * Maps each item's url to the item so the Aria callbacks can find it by task key; if two items
     * share a url, only the later one can be reached.
     */
    private lateinit var mKeyFiles: HashMap<String, CourseWareInfo>
    private val mAdapter = MultiTypeAdapter()
    /**
     * Backing list given to the adapter; each list event replaces its content with
     * mCourseWareLists, and deleteFile removes from it.
     */
    private val mItems = ArrayList<Any>()
    /**
     * Empty until storage permission is granted; every file path is this string followed by
     * DownloadConfig.getFileName, so onDownloadClick checks it before starting a download.
     */
    private var mParentPath: String = ""
    private val mCourseWareDBHelper by lazy {
        CourseWareDBHelper.getInstance(
            AppGlobals.boxStore
        )
    }

    companion object {
        fun newInstance(): CourseWareFragment {
            return CourseWareFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with Aria lets the annotated task callbacks below receive events for this
        // fragment's downloads.
        Aria.download(this).register()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mine_fg_course_ware, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so event delivery spans the view's
        // lifetime.
        AppGlobals.eventBus.unregister(this)
        // Unfinished tasks are stopped, not cancelled, so startDownloadCourseWare can later find
        // them by url and resume them.
        val allNotCompleteTask = Aria.download(this@CourseWareFragment).allNotCompleteTask
        if (CollectionUtils.isNotEmpty(allNotCompleteTask)) {
            for (it in allNotCompleteTask) {
                Aria.download(this@CourseWareFragment).load(it.id).stop()
            }
        }
    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask?) {
        // The task key is looked up among item urls; callbacks for tasks that are not in the
        // current list change nothing.
        val cwInfo = mKeyFiles[task?.key]
        if (cwInfo != null) {
            cwInfo.downloadStatus = 1
            // The task id is kept so deleteFile can cancel this task later; a missing entity gives
            // 0.
            cwInfo.taskId = task?.downloadEntity?.id ?: 0
            mAdapter.notifyDataSetChanged()
            // Only completion is stored, and the stored row is what marks the item as status 1 on
            // a later list event.
            saveDb(cwInfo)
        }
    }

    @Download.onTaskFail
    fun taskFail(task: DownloadTask?) {
        val cwInfo = mKeyFiles[task?.key]
        if (cwInfo != null) {
            // Status 0 is the same value that openFile sets when the file is missing.
            cwInfo.downloadStatus = 0
            mAdapter.notifyDataSetChanged()
        }
    }

    @Download.onTaskResume
    fun taskResume(task: DownloadTask?) {
        val cwInfo = mKeyFiles[task?.key]
        if (cwInfo != null) {
            // Start, resume and wait all set status 2, so the binder cannot tell these three
            // states apart.
            cwInfo.downloadStatus = 2
            mAdapter.notifyDataSetChanged()
        }
    }

    @Download.onTaskStart
    fun taskStart(task: DownloadTask?) {
        val cwInfo = mKeyFiles[task?.key]
        if (cwInfo != null) {
            cwInfo.downloadStatus = 2
            mAdapter.notifyDataSetChanged()
        }
    }

    @Download.onWait
    fun taskWait(task: DownloadTask?) {
        val cwInfo = mKeyFiles[task?.key]
        if (cwInfo != null) {
            cwInfo.downloadStatus = 2
            mAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each CourseWareInfo in mItems is drawn by CourseWareViewBinder, which reports clicks
        // back to this fragment as its listener.
        mAdapter.register(
            CourseWareInfo::class.java,
            CourseWareViewBinder(this)
        )
        mAdapter.items = mItems
        jalrenia_content.layoutManager = LinearLayoutManager(requireActivity())
        jalrenia_content.adapter = mAdapter

        // Both collections are created before the event bus registration because a sticky event
        // can be delivered during register, and onVideoListEvent writes to them.
        mCourseWareLists = arrayListOf()
        mKeyFiles = HashMap()
        AppGlobals.eventBus.register(this)

        // Resolve the download directory once storage permission is granted
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(Consumer { bool ->
                if (bool) {
                    // If permission is refused here, mParentPath stays empty and onDownloadClick
                    // asks again.
                    mParentPath = DownloadConfig.getParentDir(requireContext())
                } else {
                    ToastUtils.showShortFormat("缺少文件操作权限")
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun onDownloadClick(dataFile: CourseWareInfo) {
        // An empty path means permission was refused or not yet answered; the request is repeated,
        // and the download starts only once permission is granted.
        if (TextUtils.isEmpty(mParentPath)) {
            RxPermissions(this)
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(Consumer { bool ->
                    if (bool) {
                        mParentPath = DownloadConfig.getParentDir(requireContext())
                        startDownloadCourseWare(dataFile)
                    } else {
                        ToastUtils.showShortFormat("缺少文件操作权限")
                    }
                })
        } else {
            startDownloadCourseWare(dataFile)
        }
    }

    override fun onOpenFileClick(dataFile: CourseWareInfo) {
        openFile(dataFile)
    }

    override fun onDelete(dataFile: CourseWareInfo) {
        CallUtils.showConfirmDialog(
            requireActivity().supportFragmentManager,
            "提示",
            "是否删除此文件？",
            "删除",
            "取消",
            false,
            { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first; deleteFile then shows its own progress indicator.
                deleteFile(dataFile)
            },
            { dialog, _ ->
                dialog.dismiss()
            })
    }

    private fun deleteFile(file: CourseWareInfo) {
        // A stored row counts as the same item only if id, name and url all match. Its task is
        // cancelled with its file and the row deleted before the list is updated. If the file is
        // not on disk, nothing is deleted, the item stays listed and a failure toast is shown.
        Observable.create(ObservableOnSubscribe<Any> {
            if (FileUtils.exists(File(mParentPath + DownloadConfig.getFileName(file)))) {
                val downloadTasks = mCourseWareDBHelper.courseWareInfo
                downloadTasks.forEach { dataFile ->
                    if (file.id == dataFile.id && file.name == dataFile.name && file.url == dataFile.url) {
                        Aria.download(this@CourseWareFragment).load(dataFile.taskId)
                            .cancel(true)
                        mCourseWareDBHelper.delete(dataFile)
                    }
                }
                it.onComplete()
            } else {
                it.onError(Throwable())
            }
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                override fun onComplete() {
                    // Removes the item by equality from mItems only; mCourseWareLists and
                    // mKeyFiles still hold it.
                    mItems.remove(file)
                    mAdapter.notifyDataSetChanged()
                    hideProgress()
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    ToastUtils.showShortFormat("删除失败")
                }

                override fun onSubscribe(d: Disposable) {
                    showProgress()
                    mRxManage.add(d)
                }

                override fun onNext(t: Any) {
                }
            })
    }

    /**
     * Sticky and on the main thread, so a list posted before this fragment registered is still
     * delivered when onViewCreated registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onVideoListEvent(event: CourseEvents.CourseFileEvent) {
        if (CollectionUtils.isNotEmpty(event.courseWares)) {
            mine_fg_ware_empty_view.visibility = View.GONE
            jalrenia_content.visibility = View.VISIBLE
            mCourseWareLists.addAll(event.courseWares)

            val downloadTasks = mCourseWareDBHelper.courseWareInfo

            // Items are keyed by url here, which is what the Aria callbacks look up.
            mCourseWareLists.forEach { courseWareInfo ->
                mKeyFiles.put(courseWareInfo.url, courseWareInfo)
                downloadTasks.forEach {
                    // Only the id is compared, unlike deleteFile. For example, a stored row with
                    // id 7 marks the item with id 7 as status 1 even if that item's url has
                    // changed.
                    if (it.id == courseWareInfo.id) {
                        courseWareInfo.downloadStatus = 1
                    }
                }
            }
            mItems.clear()
            mItems.addAll(mCourseWareLists)
            mAdapter.notifyDataSetChanged()
        } else {
            // An empty list shows the empty view but leaves any earlier items in mItems.
            mine_fg_ware_empty_view.visibility = View.VISIBLE
            jalrenia_content.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun saveDb(data: CourseWareInfo) {
        // Inserts the completed item as a stored row; errors are only printed.
        Observable.just(data)
            .map(Function<CourseWareInfo, CourseWareInfo> {
                mCourseWareDBHelper.insert(it)
                return@Function it
            }).observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(Consumer {

            }, Consumer {
                it.printStackTrace()
            })
    }

    private fun startDownloadCourseWare(data: CourseWareInfo) {
        // Set when an unfinished task already exists for this url, so that a second task is not
        // created for the same file.
        var isContinue = false
        val allNotCompleteTask = Aria.download(this@CourseWareFragment).allNotCompleteTask
        if (CollectionUtils.isNotEmpty(allNotCompleteTask)) {
            allNotCompleteTask.forEach {
                if (it.url == data.url) {
                    isContinue = true
                    // Each unfinished task whose url matches is resumed by its task id.
                    Aria.download(this@CourseWareFragment).load(it.id)
                        .resume()
                }
            }
        }
        if (!isContinue) {
            // A new task writes to the same path that openFile and deleteFile build; for example,
            // mParentPath "/a/" with file name "b.pdf" gives "/a/b.pdf".
            Aria.download(this@CourseWareFragment)
                .load(data.url)
                .setFilePath(mParentPath + DownloadConfig.getFileName(data))
                .create()
        }
    }

    private fun openFile(data: CourseWareInfo) {
        var intent: Intent? = null
        // Uses the same path rule as download and delete, so the file opened is the one that
        // startDownloadCourseWare wrote.
        val filePath = mParentPath + DownloadConfig.getFileName(data)
        // Only the listed types get an intent. For example, the type "pptx" has no branch, so it
        // ends at the unsupported-type toast and nothing opens.
        when (data.type) {
            "xls" -> {
                intent = FileIntents.getExcelFileIntent(filePath)
            }
            "xlsx" -> {
                intent = FileIntents.getExcelFileIntent(filePath)
            }
            "ppt" -> {
                intent = FileIntents.getPptFileIntent(filePath)
            }
            "doc" -> {
                intent = FileIntents.getWordFileIntent(filePath)
            }
            "docx" -> {
                intent = FileIntents.getWordFileIntent(filePath)
            }
            "txt" -> {
                intent = FileIntents.getTextFileIntent(filePath)
            }
            "pdf" -> {
                intent = FileIntents.getPdfFileIntent(filePath)
            }
            else -> {
                ToastUtils.showShortFormat("文件类型不支持")
                return
            }
        }

        // A null intent means the file is missing: the item goes back to status 0 so the user can
        // download it again.
        if (intent == null) {
            ToastUtils.showShortFormat("文件不存在")
            data.downloadStatus = 0
            mAdapter.notifyDataSetChanged()
        } else {
            try {
                // Starting the activity fails when no installed app handles the intent; that
                // failure is caught and reported instead of crashing.
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShortFormat("未找到支持读取此文件的应用")
                e.printStackTrace()
            }
        }
    }

    /**
     * Nothing is fetched here; the list comes only from the sticky event.
     */
    override fun loadData() {
    }

    /**
     * Both toolbar button hooks return true, and the base class decides what that value means.
     */
    override fun setupToolBarRightButton1(rightButton1: View?): Boolean {
        return true
    }

    override fun setupToolBarRightButton2(rightButton2: View?): Boolean {
        return true
    }
}
