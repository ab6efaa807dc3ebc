/*
 * Shows locally recorded courseware downloads as a pull-to-refresh list and lets the user open or
 * delete each file. onCreate wires the adapter callbacks and refresh handler, then requests
 * storage permissions, and only a grant sets mParentPath and triggers the first load.
 * getLocalDataList reads records on the io scheduler and replaces mItems on the main thread, and
 * the adapter uses that same list. openFile and deleteFile both build a file path from mParentPath
 * plus the record's file name, so they rely on the permission step having run.
 */
package com.jalrenia.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.arialyy.aria.core.Aria
import com.drakeet.multitype.MultiTypeAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalrenia.base.BaseModel
import com.jalrenia.base.BasePresenter
import com.jalrenia.base.ToolBarActivity
import com.jalrenia.common.entity.CourseWareInfo
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.CourseWareViewBinder
import com.jalrenia.support.PtrRefreshHandler
import app.util.CallUtils
import app.util.FileUtils
import app.util.ToastUtils
import `in`.srain.cube.views.ptr.PtrClassicDefaultHeader
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.core.AppGlobals
import java.io.File
import io.reactivex.Observable
import app.db.CourseWareDBHelper
import app.download.DownloadConfig
import app.download.FileIntents
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/mine/coursewarefile")
class CourseWareFileActivity : ToolBarActivity<BasePresenter<Any, Any>, BaseModel>() {

    /**
     * Created on first use; both database readers call it inside Observables subscribed on the io
     * scheduler.
     */
    private val mCourseWareDBHelper by lazy { CourseWareDBHelper.getInstance(AppGlobals.boxStore) }
    private val mAdapter = MultiTypeAdapter()
    /**
     * Handed to the adapter in onCreate, so changing it and calling notifyDataSetChanged is how
     * the view updates.
     */
    private val mItems = ArrayList<Any>()
    /**
     * Stays empty until storage permission is granted, so earlier paths would be just the bare
     * file name.
     */
    private var mParentPath = ""

    private fun deleteFile(file: CourseWareInfo) {
        // 删除本地文件
        Observable.create<Any> {
            // mParentPath is joined directly to the name from DownloadConfig, with no separator
            // added here.
            val dataFile = File("$mParentPath${DownloadConfig.getFileName(file)}")
            if (FileUtils.delete(dataFile)) {
                // 删除数据库中的信息
                val courseWareInfo = mCourseWareDBHelper.courseWareInfo
                // Every record whose id, name and url all equal the item's is handled, so
                // duplicate records are all removed.
                for (storedCourseWare in courseWareInfo) {
                    if (file.id == storedCourseWare.id && file.name == storedCourseWare.name && file.url == storedCourseWare.url) {
                        // The downloader task stored under the record's taskId is cancelled before
                        // the record itself is deleted.
                        Aria.download(this)
                            .load(storedCourseWare.taskId)
                            .cancel()
                        mCourseWareDBHelper.delete(storedCourseWare)
                    }
                }
                // The database is touched only when the file delete succeeds; a failed delete
                // leaves the record and emits a bare Throwable.
                it.onComplete()
            } else {
                it.onError(Throwable())
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    // Runs on the main thread and removes the item by equality from the shown
                    // list.
                    mItems.remove(file)
                    mAdapter.notifyDataSetChanged()

                    hideProgress()
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    ToastUtils.showShortFormat("删除失败")
                }

                override fun onNext(t: Any) {
                }

                override fun onSubscribe(d: Disposable) {
                    // The progress indicator shown here is hidden in both onComplete and onError.
                    showProgress()
                    mRxManage.add(d)
                }

            })
    }

    internal fun getLocalDataList() {
        // Emits the full record list once and then completes; any exception while reading becomes
        // an error.
        Observable.create<List<CourseWareInfo>> {
            try {
                val courseWareInfo = mCourseWareDBHelper.courseWareInfo
                it.onNext(courseWareInfo)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<CourseWareInfo>> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    // A read failure shows the loading-error state instead of the list.
                    contentLoadingError()
                }

                override fun onNext(dataFiles: List<CourseWareInfo>) {
                    mItems.clear()
                    mItems.addAll(dataFiles)
                    mAdapter.notifyDataSetChanged()
                    // Ends the pull-to-refresh state that onRefreshBegin started.
                    findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content).refreshComplete()


                    // The state follows the replaced list, e.g. zero records gives the empty view
                    // and three records the normal content.
                    if (mItems.isEmpty()) {
                        contentLoadingEmpty()
                    } else {
                        contentLoadingComplete()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mRxManage.add(d)
                    // The loading state is shown as soon as the read is subscribed, before any
                    // data arrives.
                    contentLoading()
                }

            })
    }

    internal fun openFile(courseWareInfo: CourseWareInfo) {
        val path = "$mParentPath${DownloadConfig.getFileName(courseWareInfo)}"
        // Types are matched exactly, so "PDF" or "pptx" fall to the else branch and show the
        // unsupported toast.
        val intent = when (courseWareInfo.type) {
            "doc" -> FileIntents.getWordFileIntent(path)
            "docx" -> FileIntents.getWordFileIntent(path)
            "pdf" -> FileIntents.getPdfFileIntent(path)
            "ppt" -> FileIntents.getPptFileIntent(path)
            "txt" -> FileIntents.getTextFileIntent(path)
            "xls" -> FileIntents.getExcelFileIntent(path)
            "xlsx" -> FileIntents.getExcelFileIntent(path)
            else -> {
                ToastUtils.showShortFormat("文件类型不支持")
                return
            }
        }
        // A null intent (a missing file) removes the item only from the shown list, not from the
        // database, so the next refresh shows it again.
        if (intent == null) {
            ToastUtils.showShortFormat("文件不存在")
            mItems.remove(courseWareInfo)
            mAdapter.notifyDataSetChanged()
            return
        }
        try {
            // startActivity throws when no installed app handles the intent; the catch turns that
            // into a toast.
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShortFormat("未找到支持读取此文件的应用")
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_ac_courseware_file)
        // Download clicks are ignored on this screen; only open and delete do anything.
        mAdapter.register(CourseWareInfo::class.java, CourseWareViewBinder(object : CourseWareViewBinder.OnDownloadCourseWareClickListener {
            override fun onDownloadClick(dataFile: CourseWareInfo) {
            }

            override fun onOpenFileClick(dataFile: CourseWareInfo) {
                openFile(dataFile)
            }

            override fun onDelete(dataFile: CourseWareInfo) {
                // The file is deleted only from the confirm button; the other button just
                // dismisses the dialog.
                CallUtils.showConfirmDialog(supportFragmentManager, "提示", "是否删除此文件？", "删除", "取消", false, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    deleteFile(dataFile)
                }, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
            }

        }))
        mAdapter.items = mItems
        val recyclerview = findViewById<RecyclerView>(R.id.yun_yang_recycle_view)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        val refreshLayout = findViewById<PtrClassicFrameLayout>(R.id.jalrenia_content)
        val header = PtrClassicDefaultHeader(this)
        refreshLayout.headerView = header
        refreshLayout.addPtrUIHandler(header)
        // A pull reloads from the database through the same path as the first load.
        refreshLayout.setPtrHandler(object : PtrRefreshHandler(recyclerview) {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                getLocalDataList()
            }
        })


        // The callback gets true only when both storage permissions are granted; otherwise nothing
        // is loaded.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it) {
                mParentPath = DownloadConfig.getParentDir(this)
                // The emptiness check stops a grant from reloading a list that a refresh has
                // already filled.
                if (mItems.isEmpty()) {
                    getLocalDataList()
                }
            } else {
                ToastUtils.showShortFormat("缺少文件操作权限")
            }

        }
    }


    override fun setupToolBarTitle(): String {
        return getString(R.string.mine_course_ware_file)
    }

    override fun setupToolBarLeftButton(leftButton: View?): Boolean {
        // A tap on the left toolbar button behaves like the system back action.
        leftButton?.setOnClickListener {
            onBackPressed()
        }
        return true
    }
}
