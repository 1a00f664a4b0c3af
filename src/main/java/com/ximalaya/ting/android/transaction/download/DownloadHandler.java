/*
 * Keeps one process-wide download queue: a single instance holds the in-memory task list, saves
 * tasks through DownloadTableHandler, and runs them one at a time on a one-thread
 * ThreadPoolExecutor fed by the static workQueue. Insert, pause, resume and delete methods change
 * task status codes and the list under listLock, write the changes to the table, then send list
 * snapshots to a UI Handler as Messages and call registered DownloadSoundsListener objects.
 * getInstance must run first, since start() builds downloadPool and loads downloadList. Query
 * methods group tasks by status code and sort them for the list screens.
 */
package com.ximalaya.ting.android.transaction.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.database.DownloadTableHandler;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.download.PercentUpdatePacket;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadHandler {
    /**
     * Static monitor held around structural changes to downloadList and around sorts. Several
     * readers test for emptiness outside it as a fast exit, then test again inside it before
     * iterating.
     */
    private static final     Object   listLock            = new Object();
    /**
     * Volatile so the double-checked null tests in getInstance and getInstance2 see a fully
     * published reference.
     */
    private static volatile  DownloadHandler instance = null;
    public                   Context  appContext = null;

    public                   DownloadTableHandler downloadTableHandler = null;
    private                  Handler            uiHandler;
    /**
     * The executor is built with core and maximum size 1 on workQueue, so queued tasks run one at
     * a time in queue order. The same workQueue object is handed to every executor this class
     * creates, which is why removing a task from workQueue keeps a queued task from running.
     */
    public static volatile   ThreadPoolExecutor downloadPool;
    public static BlockingQueue<Runnable>       workQueue            = new LinkedBlockingQueue<Runnable>();
    /**
     * Flag accepted by the getInstance overloads that also requeue stopped tasks; any other value
     * makes them skip resuming.
     */
    public static final int    RESUME_DOWNLOAD = 161;

    /**
     * updateDownloadInfo receives the count from getIncompleteTaskCount; onTaskDelete is called
     * after deletions; updateActionInfo is called after favorite changes. All are called directly
     * on the caller's thread, not through uiHandler.
     */
    public interface DownloadSoundsListener{
        public void updateDownloadInfo(int toDownloadNum);
        public void onTaskDelete();
        public void onTaskComplete();
        public void updateActionInfo();
    }
    public List<DownloadSoundsListener> downloadListeners = new ArrayList<DownloadSoundsListener>();

    /**
     * Starts with an empty list; start() replaces it with the rows read from the table.
     */
    private DownloadHandler(Context context) {
        this.appContext = context;
        downloadTableHandler = new DownloadTableHandler(context);
        downloadList = new ArrayList<DownloadTask>();
        currentExcutingTask = null;
    }

    /**
     * Lazy creation with a double null check: the app directory is created, then the instance is
     * built and start() runs inside the class lock, so the first caller pays for the table read
     * and the pool creation.
     */
    public static DownloadHandler getInstance(Context appContext) {
        if (instance == null) {
            synchronized (DownloadHandler.class) {
                if (instance == null) {
                    ToolUtil.createAppDirectory();
                    instance = new DownloadHandler(appContext);
                    instance.start();
                }
            }
        }
        return instance;
    }

    /**
     * With RESUME_DOWNLOAD this creates the instance if needed and requeues every task with status
     * 2 or 3 through resumeAllIncomplete. Any other flag neither creates nor resumes anything and
     * returns the static field as it stands, which is null if nothing has built it yet.
     */
    public static DownloadHandler getInstance(Context context,int flag) {
        switch (flag) {
            case RESUME_DOWNLOAD:
                DownloadHandler instance = getInstance(context);
                if(instance!=null){
                    instance.resumeAllIncomplete();
                }
                break;
            default:
                break;
        }
        return instance;
    }

    /**
     * Acts only for RESUME_DOWNLOAD. If no instance exists at the inner check, it builds one, runs
     * start(), builds a fresh executor and reloads the list, passing the flag to readDownloadList.
     * If another thread created the instance between the outer and inner checks, the else branch
     * resumes stopped tasks instead. If the instance already existed at the outer check, nothing
     * is resumed.
     */
    public static DownloadHandler getInstance2(Context context,int flag) {
        if(RESUME_DOWNLOAD==flag){
            if (instance == null) {
                synchronized (DownloadHandler.class) {
                    if (instance == null) {
                        ToolUtil.createAppDirectory();
                        instance = new DownloadHandler(context);
                        instance.start();
                        // Replaces the executor start() just created with a new one on the same
                        // workQueue before the list is reloaded with the flag.
                        downloadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, workQueue);
                        if(instance.downloadTableHandler!=null){
                            synchronized (listLock){
                                if(instance.downloadTableHandler!=null){
                                    // The list read here replaces the one start() loaded moments
                                    // earlier.
                                    instance.downloadList = instance.downloadTableHandler.readDownloadList(downloadPool,flag);
                                    Logger.log("1122-2", "[getInstance2]===" + instance.downloadList.size());
                                }
                            }
                        }
                    } else {
                        instance.resumeAllIncomplete();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the current singleton without creating it, so the result is null until some
     * getInstance call has built it.
     */
    public static DownloadHandler getCurrentInstance() {
        return instance;
    }

    /**
     * Only drops the reference; unlike releaseOnExit it neither pauses tasks nor shuts the pool
     * down.
     */
    public static void releaseCurrentInstance() {
        instance = null;
    }

    public void setHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * Runs once from instance creation. It detects storage if needed, creates the executor, seeds
     * an empty table from a JSON backup on the SD card, then loads downloadList from the table
     * under listLock.
     */
    public void start() {
        // Storage detection runs only while StorageUtils.count is zero or below, so later starts
        // don't repeat it.
        if (StorageUtils.count <= 0){
            StorageUtils.determineStorageUtils(appContext);
        }
        downloadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, workQueue);

        Logger.log("1122-2","[start]==1===" + downloadList.size());
        String localData = null;
        // The SD backup is read only when the table has no rows; a table that already has rows
        // always takes priority over the file.
        if(downloadTableHandler==null||downloadTableHandler.getCount()<=0){
            localData =  MyFileUtils.getDownloadSoundFromSD();
            Logger.log("1122-2","[start]==2===[" + localData + "]");
        }
        if(Utilities.isNotBlank(localData)){
            // Parse or save errors are caught and ignored, so startup goes on with whatever the
            // table already holds.
            try {
                List<DownloadTask> tasks = JSON.parseArray(localData, DownloadTask.class);
                downloadTableHandler.save(tasks);
                Logger.log("1122-2","[start]==3===[" + tasks.size() + "]");
            }catch (Exception e){
            }
        }

        synchronized (listLock) {
            // readDownloadList receives the new executor, and the list it returns replaces
            // downloadList entirely.
            downloadList = downloadTableHandler.readDownloadList(downloadPool);
            Logger.log("1122-2","[start]==4===" + downloadList.size());
        }
    }

    /**
     * Only pauses, through cancelAll; the executor and the list stay in place.
     */
    public void stop() {
        cancelAll();
    }

    private final void shutdownAndAwaitTermination() {
        if(downloadPool!=null){
            downloadPool.shutdown(); // Disable new tasks from being submitted
            try {
                // Wait a while for existing tasks to terminate
                if (!downloadPool.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    downloadPool.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!downloadPool.awaitTermination(1000, TimeUnit.MILLISECONDS))
                        System.err.println("Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                // (Re-)Cancel if current thread also interrupted
                downloadPool.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            // Set to null even when termination timed out, so any execute call needs a rebuilt
            // pool. delAllDownloadTask rebuilds it; releaseOnExit leaves it null.
            downloadPool = null;
        }
    }

    /**
     * Order matters: tasks are paused first so the running task has isRunning set false before the
     * pool is shut down, then the list is cleared and the singleton dropped, so the next
     * getInstance builds a fresh object and runs start() again.
     */
    public static final void releaseOnExit() {
        if(instance!=null){
            instance.stop();
            instance.shutdownAndAwaitTermination();
            instance.currentExcutingTask = null;
            instance.downloadList.clear();
            // After this the released object must not be used, because its list is null and most
            // methods iterate it without a null check.
            instance.downloadList = null;
            instance = null;
        }
    }

    /**
     * Holds both finished and unfinished tasks. insert, insertAll and resume put tasks at index 0,
     * but getDownloadPageList sorts this same list in place, so its order is not fixed.
     */
    public ArrayList<DownloadTask> downloadList;
    /**
     * startNow and the pause methods treat this as the task the executor is currently running; in
     * this class it is only ever reset to null.
     */
    public DownloadTask currentExcutingTask;


    public DownloadResult insert(DownloadTask task) {
        return insert(task,true);
    }

    /**
     * The trackId is checked against the table twice, once outside listLock and again inside it,
     * so a duplicate is skipped and still reports ENUM_SUCCESS. Without network it returns
     * ENUM_NONE_NETWORK; if the table save fails it returns ENUM_SAVE_FAILED. Exceptions are only
     * logged, and the listener count is pushed in every case.
     */
    public DownloadResult insert(DownloadTask task ,boolean execute) {
        DownloadResult rst = DownloadResult.ENUM_SUCCESS;
        Logger.log("2013-08-29", "insert(+)" + workQueue.size() + ", " + downloadPool.getQueue().size());

        try {
            if(downloadTableHandler != null )
            {
                if(!downloadTableHandler.contains(task.trackId))
                {

                    synchronized (listLock) {
                        if(downloadTableHandler != null )
                        {
                            if(!downloadTableHandler.contains(task.trackId))
                            {
                                if (!NetworkUtils.isNetworkAvaliable(appContext)) {
                                    rst = DownloadResult.ENUM_NONE_NETWORK;
                                } else {
                                    // Status -1 is set before the row is saved. The final status,
                                    // 0 when queued or 2 when execute is false, is written
                                    // afterward by updateSoundRecord.
                                    task.downloadStatus = -1;
                                    if(downloadTableHandler.save(task)) {
                                        // The task goes into the list before it is queued, so the
                                        // sorted unfinished list sent to the UI already contains
                                        // it.
                                        downloadList.add(0, task);
                                        if(execute){
                                            task.downloadStatus = 0;
                                            downloadPool.execute(task);
                                        }else{
                                            task.downloadStatus = 2;
                                        }
                                        refreshUnfinishedDownloadListUI();
                                        downloadTableHandler.updateSoundRecord(task);
                                    } else {
                                        rst = DownloadResult.ENUM_SAVE_FAILED;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        catch(Exception e) {
            Logger.log("DownloadHandler", e.getMessage());
        }
        String str = "====DownloadSoundsListForAlbumFragment========after INSERT downloadList: ";
        Logger.log("0814", str + downloadList.size());
        Logger.log("2013-08-29", "===insert(-)" + workQueue.size()
                + ", "
                + downloadPool.getQueue().size());
        gotoUpdateUI();
        return rst;
    }

    public final DownloadResult insertAll(List<DownloadTask> taskList) {
        return  insertAll(taskList,true);
    }

    /**
     * Null or empty input gives ENUM_EMPTY_LIST, and a missing table handler gives
     * ENUM_SAVE_FAILED. save returns one Boolean per task. If that count doesn't match the input,
     * nothing is added to the list and the result is ENUM_SAVE_FAILED, even if some rows were
     * written. Unlike insert, there is no duplicate check and no updateSoundRecord call, and
     * exceptions are swallowed without logging.
     */
    public final DownloadResult insertAll(List<DownloadTask> taskList,boolean execute) {

        DownloadResult rst = DownloadResult.ENUM_SUCCESS;

        if((null == taskList) || (taskList.size() <= 0))
        {
            rst = DownloadResult.ENUM_EMPTY_LIST;
        }
        else if(null == downloadTableHandler)
        {
            rst = DownloadResult.ENUM_SAVE_FAILED;
        }
        else
        {
            try {
                synchronized (listLock) {
                    if (!NetworkUtils.isNetworkAvaliable(appContext)) {
                        rst = DownloadResult.ENUM_NONE_NETWORK;
                    } else {
                        List<Boolean> rsts = downloadTableHandler.save(taskList);
                        if(rsts != null && (rsts.size() > 0) && (rsts.size() == taskList.size()))
                        {
                            for(int i = 0; i < rsts.size();i++)
                            {
                                boolean success = rsts.get(i);
                                if(success)
                                {
                                    DownloadTask task = taskList.get(i);
                                    // Each saved task is inserted at index 0 in input order, so
                                    // input [A, B, C] leaves the list starting C, B, A, while the
                                    // pool still runs A first.
                                    downloadList.add(0, task);
                                    if(execute){
                                        task.downloadStatus = 0;
                                        downloadPool.execute(task);
                                    }else{
                                        task.downloadStatus = 2;
                                    }
                                }
                            }
                            // The UI refresh and the listener count run only on the success path;
                            // the failure branches return without notifying anyone.
                            refreshUnfinishedDownloadListUI();
                            gotoUpdateUI();
                        }
                        else
                        {
                            rst = DownloadResult.ENUM_SAVE_FAILED;
                        }
                    }
                }

            }
            catch(Exception e) {
            }
        }

        return rst;
    }

    /**
     * Counts tasks whose status is -1, 0, 1, 2 or 3; status 4 and any other code are not counted.
     * For example, statuses [0, 2, 4, 3] give 3.
     */
    public final int getIncompleteTaskCount() {
        int unfinished = 0;
        if (null == downloadList || (0 >= downloadList.size())) {
            return unfinished;
        }

        if (null == downloadList || (0 >= downloadList.size())) {
            return unfinished;
        }

        synchronized (listLock) {
            if (null == downloadList || (0 >= downloadList.size())) {
                return unfinished;
            }
            for (DownloadTask task : downloadList) {
                switch (task.downloadStatus) {
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        unfinished++;
                        break;
                    default:
                        break;
                }
            }
            return unfinished;
        }
    }

    /**
     * True when any task has status 0 or 1. The pre-check goes through getIncompleteTaskCount,
     * which takes the lock on its own, so the list can change between that check and this scan.
     */
    public final boolean isDownloading() {
        if ((0 >= getIncompleteTaskCount()) || (null == downloadList || (0 >= downloadList.size()))) {
            return false;
        }

        synchronized (listLock) {
            if (null == downloadList || (0 >= downloadList.size())) {
                return false;
            }
            for (DownloadTask task : downloadList) {
                if ((1 == task.downloadStatus) || (0 == task.downloadStatus)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True when any task has status 2, the code the pause paths and insert(task, false) set.
     */
    public final boolean hasPauseTasks() {
        if ((0 >= getIncompleteTaskCount()) || (null == downloadList || (0 >= downloadList.size()))) {
            return false;
        }
        synchronized (listLock) {
            if (null == downloadList || (0 >= downloadList.size())) {
                return false;
            }
            for (DownloadTask task : downloadList) {
                if (2 == task.downloadStatus) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The loop counts anything but 4, but the pre-check counts only -1 through 3, so a list whose
     * tasks all carry other codes returns false before the loop runs.
     */
    public final boolean hasUnfinishedTask() {
        if ((0 >= getIncompleteTaskCount()) || (null == downloadList || (0 >= downloadList.size())) ) {
            return false;
        }
        synchronized (listLock) {
            if (null == downloadList || (0 >= downloadList.size())) {
                return false;
            }
            for (DownloadTask task : downloadList) {
                if (4 != task.downloadStatus) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Skipped when the list is null; otherwise each non-null listener gets the incomplete count
     * synchronously on the calling thread.
     */
    public void gotoUpdateUI()
    {
        if(downloadList != null)
        {
            int unfinished = getIncompleteTaskCount();
            for(DownloadSoundsListener listener : downloadListeners)
            {
                if(listener != null){
                    listener.updateDownloadInfo(unfinished);
                }
            }
        }
    }

    /**
     * Deletes the table row, then the file named by the MD5 of downLoadUrl inside
     * downloadLocation. File errors are ignored; only the table result is returned.
     */
    public final boolean delLocalData(DownloadTask task) {
        boolean flag = downloadTableHandler.deleteRecord(task.trackId) ;
        Logger.log("2013-08-30", "deleteRecord=[" + task.trackId + ", " + task.title + "]===" + flag + "======");
        try {
                MyFileUtils.deleteFile(new File(task.downloadLocation, ToolUtil.md5(task.downLoadUrl)));
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Finds the task by trackId, then searches again under the lock. isRunning is cleared on the
     * list element found by trackId, but the queue and list removals use the passed object. The
     * local row and file are deleted even when no match is found. Returns 0 on a match, -1
     * otherwise, and calls no listeners.
     */
    public int delDownloadTask2(DownloadTask task) {
        int rst = -1;
        TaskSearchResult rsts = containsTask(task);
        int pos = rsts.getIndex();
        boolean existing = rsts.isFound();
        debugMonitorWorkQueue("delDownloadTask[+]: " + task.trackId + ", " + task.title);
        if (existing) {
            synchronized (listLock) {
                TaskSearchResult result = containsTask(task);
                pos = result.getIndex();
                existing = result.isFound();
                if (existing) {
                    DownloadTask downloadTask = downloadList.get(pos);
                    workQueue.remove(task);
                    downloadTask.isRunning = false;
                    downloadList.remove(task);
                    rst = 0;
                }
            }
        }
        debugMonitorWorkQueue("delDownloadTask[-]");
        delLocalData(task);
        return rst;
    }

    /**
     * Matches by contains on the list and removes the task from the queue and the list under the
     * lock, clearing its cached large cover. The table row and file are deleted and listeners are
     * notified even when the task was not listed. Returns 0 if removed, -1 otherwise.
     */
    public int delDownloadTask(DownloadTask task) {
        int rst = -1;
        debugMonitorWorkQueue("delDownloadTask[+]: " + task.trackId + ", " + task.title);

        if (downloadList.contains(task)) {
            synchronized (listLock) {
                if (downloadList.contains(task)) {
                    workQueue.remove(task);
                    task.isRunning = false;
                    if(task.coverLarge != null){
                        // Falls back to the application context so the cover cache can still be
                        // cleared when appContext was never set.
                        if(appContext == null){
                            appContext = MyApplication.getAppContext();
                        }
                        if(appContext != null)
                            ImageManager2.from(appContext).deleteBitmapFromDownloadCache(task.coverLarge);
                    }
                    downloadList.remove(task);
                    rst = 0;
                }
            }
        }
        debugMonitorWorkQueue("delDownloadTask[-]");
        delLocalData(task);
        gotoUpdateUI();
        for(DownloadSoundsListener listener : downloadListeners)
        {
            if(listener != null){
                listener.onTaskDelete();
            }
        }
        return rst;
    }

    /**
     * The pool is shut down and rebuilt here. Between those steps downloadPool is null, and any
     * other thread calling execute in that window would fail. The rebuild at the end runs only
     * when no executor is present, so an empty list keeps the existing executor.
     */
    public void delAllDownloadTask() {
        if(instance!=null && downloadList!=null && !downloadList.isEmpty())
        synchronized (listLock) {
            if(instance!=null && downloadList!=null && !downloadList.isEmpty()){
                cancelAll();
                instance.shutdownAndAwaitTermination();
                instance.downloadList.clear();
            }
        }
        // The table rows, downloaded files and image files are wiped even when the in-memory list
        // was already empty.
        if(instance!=null&&instance.downloadTableHandler!=null){
            instance.downloadTableHandler.deleteAllRows();
        }
        StorageUtils.cleanAllDownloadFiles();
        MyFileUtils.deleteFileForImage();
        if(downloadPool == null)
            downloadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, workQueue);
        if(downloadListeners !=null){
            for(DownloadSoundsListener listener : downloadListeners)
            {
                if(listener != null){
                    listener.onTaskDelete();
                }
            }
        }

        gotoUpdateUI();
    }

    /**
     * Deletes one task at a time, so each task triggers its own listener count and onTaskDelete
     * round.
     */
    public void delDownloadTasks1(List<DownloadTask> downloadTasks) {
        if (null != downloadTasks && 0 < downloadTasks.size()){
            for (DownloadTask task : downloadTasks){
                delDownloadTask(task);
            }
        }
    }

    /**
     * Batch form: it first unqueues each task and clears isRunning, then removes them all from the
     * list under the lock, deletes the table rows in one call, clears covers and files per task,
     * and notifies each listener once. Null or empty input does nothing, and tasks are not checked
     * for list membership.
     */
    public void delDownloadTasks(List<DownloadTask> downloadTasks){
        if (null != downloadTasks && 0 < downloadTasks.size()){
            for (DownloadTask task : downloadTasks){
                pauseDownload(task);
            }
            synchronized (listLock) {
                downloadList.removeAll(downloadTasks);
            }
            downloadTableHandler.deleteRecords(downloadTasks);

            for (DownloadTask task : downloadTasks){
                if(task.coverLarge != null){
                    if(MyApplication.getAppContext() != null)
                        ImageManager2.from(MyApplication.getAppContext()).deleteBitmapFromDownloadCache(task.coverLarge);
                }
                try {
                    MyFileUtils.deleteFile(new File(task.downloadLocation, ToolUtil.md5(task.downLoadUrl)));
                } catch (Exception e) {
                }
            }
            for(DownloadSoundsListener listener : downloadListeners)
            {
                if(listener != null){
                    listener.onTaskDelete();
                }
            }
            gotoUpdateUI();
        }
    }


    public void delAllIncompleteTasks() {
        // getUnfinishedTasks returns a fresh list, so removeAll in delDownloadTasks does not
        // change the list it was built from. It takes tasks with statuses -1 through 3.
        delDownloadTasks(getUnfinishedTasks());
    }

    public void delAllCompleteTasks() {
        // Takes only tasks with status 4, the code getFinishedTasks treats as finished.
        delDownloadTasks(getFinishedTasks());
    }

    /**
     * Logs the queue contents. Each element is cast to DownloadTask, so workQueue must never hold
     * another Runnable type. The LinkedBlockingQueue iterator is weakly consistent, so concurrent
     * changes don't throw here.
     */
    public void debugMonitorWorkQueue(String deb) {
        Iterator<Runnable> it = workQueue.iterator();
        DownloadTask task = null;
        Logger.log(deb, "debugMonitorWorkQueue====" + deb + "======");
        while (it.hasNext()) {
            task = (DownloadTask) it.next();
            Logger.log(deb, "="+task.trackId +", " + task.title);
        }
    }

    /**
     * Moves a queued task to the front. It needs a non-null task with a positive trackId and
     * status 0, and a network type other than -1; otherwise it returns silently. Example: X
     * running and queue [A, B, C]; startNow(B) leaves queue [B, A, C] and pauses X, so the single
     * thread picks up B next.
     */
    public void startNow(final DownloadTask pTask) {
        if (pTask == null || pTask.trackId <= 0)
            return;

        if (pTask.downloadStatus != 0)
            return;

        if (appContext == null || NetworkUtils.getNetType(appContext) == -1)
            return;

        debugMonitorWorkQueue("startNow[+]");

        try {
            ArrayList drop = new ArrayList();
            // The queue is copied and emptied so the next execute call places pTask at the head of
            // an empty queue.
            drop.addAll(workQueue);
            workQueue.clear();

            // pTask is skipped when it is already the running task, so it is not queued a second
            // time behind itself.
            if (currentExcutingTask==null||currentExcutingTask.trackId!= pTask.trackId)
                downloadPool.execute(pTask);

            for (DownloadTask task : (ArrayList<DownloadTask>) drop) {
                // The old entries are requeued in their old order; pTask's earlier entry is
                // dropped by trackId.
                if (task.trackId != pTask.trackId) {
                    downloadPool.execute(task);
                }
            }
            if(currentExcutingTask!=null&&currentExcutingTask.trackId!=pTask.trackId){
                pauseDownload(currentExcutingTask);
            }
            Logger.log("2013-08-29", "=<excute>=, workQueueSize: " + workQueue.size());
        } catch (Exception e) {
            Logger.log("DownloadHandler", e.getMessage());
        }
        debugMonitorWorkQueue("startNow[-]");
    }

    /**
     * Only clears isRunning and removes the task from the queue; downloadStatus is left unchanged.
     * A null task is ignored.
     */
    public void pauseDownload(DownloadTask task) {
         if(task != null){
             task.isRunning = false;
             workQueue.remove(task);
         }
    }

    /**
     * Iterates the list without listLock and touches only tasks with status 0 or 1, leaving their
     * status codes unchanged.
     */
    public void pauseAllDownload2() {
        Logger.log("dl_download", "[pauseAllDownload]==================");
        for (DownloadTask task : downloadList) {
            if ((0 == task.downloadStatus) || (task.downloadStatus == 1)) {
                task.isRunning = false;
                workQueue.remove(task);
            }
        }
    }
    /**
     * Reads currentExcutingTask's fields before anything else, so it requires a running task. Only
     * tasks that were in the queue get status 2; list entries outside the queue keep their codes.
     */
    public void pauseAllDownload1() {
        Logger.log("dl_download", "[pauseAllDownload]==================" + currentExcutingTask.title + ", " + workQueue.size());
                    Logger.log("1122", "[pauseAllDownload]==================" + currentExcutingTask.title + "=" + currentExcutingTask.downloadStatus + ", " + workQueue.size());
                    for (Runnable runnable : workQueue) {
                        DownloadTask task = (DownloadTask) runnable;
                        Logger.log("1122", "[pauseAllDownload]===" + task.title + ", " + task.downloadStatus);
                    }
                    Logger.log("1122", "==================" + downloadList.size());
                    for (DownloadTask task : downloadList) {
                        Logger.log("1122", "[pauseAllDownload]===" + task.title + ", " + task.downloadStatus);
                    }
                    ArrayList drop = new ArrayList();
                    drop.addAll(workQueue);
                    workQueue.clear();
                    for (DownloadTask task : (ArrayList<DownloadTask>) drop) {
                        if(task.equals(currentExcutingTask))continue;
                        if ((0 == task.downloadStatus) || (task.downloadStatus == 1)) {
                            task.isRunning = false;
                            task.downloadStatus = 2;
                        }
                    }
                    pauseDownload(currentExcutingTask);
                    refreshUnfinishedDownloadListUI();
                    Logger.log("1122", "[]==================" + currentExcutingTask.title + "=" + currentExcutingTask.downloadStatus + ", " + workQueue.size());
                    for (Runnable runnable : workQueue) {
                       DownloadTask task = (DownloadTask) runnable;
                        Logger.log("1122", "[]===" + task.title + ", " + task.downloadStatus);
                    }
                    Logger.log("1122", "[]==================" + downloadList.size());
                    for (DownloadTask task : downloadList) {
                        Logger.log("1122", "[]===" + task.title + ", " + task.downloadStatus);
                    }
    }
    /**
     * The queue is emptied, then every listed task with status 0 or 1 other than the current one
     * gets isRunning false and status 2. The current task only gets isRunning false through
     * pauseDownload and keeps its status code. A null current task is allowed because
     * pauseDownload ignores null.
     */
    public void pauseAllDownload() {
                    Logger.log("dl_download", "[pauseAllDownload]==================");
                    ArrayList<Runnable> drop = new ArrayList<Runnable>();
                    drop.addAll(workQueue);
                    workQueue.clear();
                    for (DownloadTask task : downloadList) {
                        if(task.equals(currentExcutingTask))continue;
                        if ((0 == task.downloadStatus) || (task.downloadStatus == 1)) {
                            task.isRunning = false;
                            task.downloadStatus = 2;
                        }
                    }
                    pauseDownload(currentExcutingTask);
                    refreshUnfinishedDownloadListUI();
    }

    /**
     * Acts on every listed task whatever its status: it clears isRunning and is_playing and
     * unqueues it, without changing status codes.
     */
    public void cancelAll2() {
        Logger.log("dl_download", "[pauseAllAndExit]==================");
        for (DownloadTask task : downloadList) {
            task.isRunning = false;
            workQueue.remove(task);
            task.is_playing = false;
        }
    }

    /**
     * stop, delAllDownloadTask and releaseOnExit all pause through this method.
     */
    public void cancelAll() {
        Logger.log("dl_download", "[pauseAllAndExit]==================");
        pauseAllDownload();
    }

    public void resumeFromPause(DownloadTask task) {
        resume(task);
    }

    /**
     * Does nothing without network (getNetType -1). Otherwise it sets status 0 and moves the task
     * to the front of the list, so a task not yet listed is added. The record is updated before
     * the task is queued on downloadPool.
     */
    public void resume(DownloadTask task) {
        if (appContext == null || NetworkUtils.getNetType(appContext) == -1){
            return;
        }
        task.isRunning = true;
        task.downloadStatus = 0;
        synchronized (listLock) {
            downloadList.remove(task);
            downloadList.add(0, task);
        }
        refreshUnfinishedDownloadListUI();
        downloadTableHandler.updateSoundRecord(task);
        downloadPool.execute(task);
    }

    /**
     * Requeues every task with status 2 or 3. Because add(0, ...) reverses order, list [A(2),
     * B(4), C(3)] builds [C, A], so C runs first. Exceptions are swallowed, for example when
     * downloadPool is null after a shutdown. Unlike resume, it neither reorders the list nor
     * updates table records.
     */
    public void resumeAllIncomplete() {
        if (appContext == null || NetworkUtils.getNetType(appContext) == -1) {
            return;
        }
        try {
            ArrayList<DownloadTask> drop = new ArrayList<DownloadTask>();
            for (DownloadTask task : downloadList) {
                if ((task.downloadStatus == 2) || (task.downloadStatus == 3)) {
                    drop.add(0, task);
                }
            }
            for (DownloadTask task : drop) {
                task.isRunning = true;
                task.downloadStatus = 0;
                downloadPool.execute(task);
            }
            refreshUnfinishedDownloadListUI();
        } catch (Exception e) {
        }
    }

    public void resumeFromFailed(DownloadTask task) {
        resume(task);
    }

    /**
     * Returns the live downloadList itself, sorted in place, not a copy, so callers and later
     * index lookups see the sorted order.
     */
    public ArrayList<DownloadTask> getDownloadPageList() {
        return sortDownloadList(downloadList);
    }

    /**
     * This sorts the shared list in place while holding listLock. Sort failures are rethrown
     * through Logger.throwRuntimeException instead of being ignored.
     */
    private final ArrayList<DownloadTask> sortDownloadList(ArrayList<DownloadTask> data) {
        // Lists of zero or one element are returned untouched.
        if (null != data && 1 < data.size()) {
            try {
                synchronized (listLock) {
                    Collections.sort(data, new DownloadListSorter(this));
                }
            } catch (Exception e) {
                Logger.throwRuntimeException("下载列表排序算法异常： " + Logger.getLineInfo());
            }
            if ( downloadList == null || downloadList.size() <= 0) {
                Logger.log("0814", "====DownloadHandler======== ! ! ! ! ! !");
            }
        }
        return data;
    }


    /**
     * Maps status to a sort rank: 2→0, 1→1, 0→2, 3→3, anything else→4. A task with status 2
     * therefore gets the lowest key and a finished task with status 4 the highest.
     */
    final void initSortKeyword(DownloadTask task) {
        switch (task.downloadStatus) {
            case 0:task.sortKeyword = 2;break;
            case 1:task.sortKeyword = 1;break;
            case 2: task.sortKeyword = 0;break;
            case 3: task.sortKeyword = 3;break;
            default: task.sortKeyword = 4;break;
        }
    }


    /**
     * Returns a new list on every call and never returns null. It keeps tasks with statuses -1
     * through 3 in downloadList order.
     */
    public final ArrayList<DownloadTask> getUnfinishedTasks() {
        ArrayList<DownloadTask> unfinishedDownloadList = new ArrayList<DownloadTask>();

        if ((null == downloadList) || (downloadList.size() <= 0))
        {
            return unfinishedDownloadList;
        }

        synchronized (listLock) {
            if ((null == downloadList) || (downloadList.size() <= 0))
            {
                return unfinishedDownloadList;
            }
            for (DownloadTask task : downloadList) {
                switch (task.downloadStatus) {
                    case -1:
                    case 0:
                    case 2:
                    case 3:
                    case 1:
                        unfinishedDownloadList.add(task);
                        break;
                    default:
                        break;
                }
            }
        }

        return unfinishedDownloadList;
    }

    /**
     * Returns a new, possibly empty list of tasks with status 4, in list order.
     */
    public final ArrayList<DownloadTask> getFinishedTasks() {
        ArrayList<DownloadTask> completedDownloadList = new ArrayList<DownloadTask>();

        if ((null == downloadList) || (downloadList.size() <= 0))
        {
            return completedDownloadList;
        }
        synchronized (listLock) {
            if ((null == downloadList) || (downloadList.size() <= 0))
            {
                return completedDownloadList;
            }
            for (DownloadTask task : downloadList) {
                switch (task.downloadStatus) {
                    case 4:
                        completedDownloadList.add(task);
                        break;
                    default:
                        break;
                }
            }
        }
        return completedDownloadList;
    }

    /**
     * Sorts a private copy, so listLock is not needed; a sort failure is rethrown through
     * Logger.throwRuntimeException.
     */
    public final ArrayList<DownloadTask> getSortedUnfinishedDownloadList() {
        ArrayList<DownloadTask> data = getUnfinishedTasks();

        if (null != data && 1 < data.size()) {
            try {
                Collections.sort(data, new UnfinishedTaskSorter(this));
            } catch (Exception e) {
                Logger.throwRuntimeException("下载列表排序算法异常： "
                        + Logger.getLineInfo());
            }
        }
        return data;
    }

    /**
     * Sorts the caller's list in place under listLock. Unlike the other sorts, exceptions are not
     * caught here.
     */
    public final void sortData(List<DownloadTask>  data) {
        synchronized (listLock) {
        Collections.sort(data, new DownloadDataSorter(this));
        }
    }

    public final ArrayList<DownloadTask> getSortedFinishedDownloadList() {
        ArrayList<DownloadTask> data = getFinishedTasks();

        if (null != data && 1 < data.size()) {
            try {
                synchronized (listLock) {
                Collections.sort(data, new FinishedTaskSorter(this));
                }
            } catch (Exception e) {
                Logger.throwRuntimeException("下载列表排序算法异常： "
                        + Logger.getLineInfo());
            }
        }

        return data;
    }

    /**
     * Returns null when there are no finished tasks at all, but an empty list when finished tasks
     * exist and none match albumId. A null comparator keeps the FinishedTaskSorter order;
     * otherwise the matches are sorted again with cp.
     */
    public  ArrayList<DownloadTask> getLocalAlbumRelateSound(long albumId,Comparator<DownloadTask> cp) {
        ArrayList<DownloadTask> relateData = null;
        ArrayList<DownloadTask> data = getSortedFinishedDownloadList();
        if(data==null||data.size()==0){
            return  relateData;
        }
        relateData = new ArrayList<DownloadTask>();
        for(DownloadTask task:data){
            if(task.albumId == albumId){
                relateData.add(task);
            }
        }
        if(cp!=null){
            Collections.sort(relateData,cp);
        }
        return  relateData;
    }


    /**
     * Silently dropped when there is no instance or no uiHandler. Both branches send the same
     * message code with a PercentUpdatePacket, but they differ in what the packet carries.
     */
    public final void informUI(int whatTodo, DownloadTask task) {
        if ((null == instance) || (null == uiHandler)){
            return;
        }

        if (null == uiHandler) {
            return;
        }

        Logger.log("dl_download", "[Action: informUI]--" + whatTodo + ", " + task.title + "--" + task.getDownloadPercent() + "%");

        // A task counts as complete when its status is 4 or its downloaded equals filesize, which
        // includes downloaded 0 with filesize 0. Its status is then forced to 4 and the full
        // sorted list is attached with action 4, instead of progress numbers.
        if ((4 == task.downloadStatus) || (task.downloaded == task.filesize)) {
            PercentUpdatePacket packet = new PercentUpdatePacket();
            task.downloadStatus = 4;
            packet.trackId = task.trackId;
            packet.action = 4;
            // This sorts the live list under listLock on whatever thread calls informUI.
            packet.downloadList =  getDownloadPageList();

            Message msg = new Message();
            msg.what = 2147422211;
            msg.obj = packet;
            uiHandler.sendMessage(msg);
        } else {
            PercentUpdatePacket packet = new PercentUpdatePacket();
            packet.percentage = task.getDownloadPercent();
            packet.trackId = task.trackId;
            packet.action = whatTodo;
            packet.downloaded = task.downloaded;
            packet.filesize = task.filesize;

            Message msg = new Message();
            msg.what = 2147422211;
            msg.obj = packet;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the live, in-place-sorted downloadList, not a copy, so the receiver shares the object
     * the handler keeps changing.
     */
    public final void refreshDownloadListUI() {
        if ((null == instance) || (null == uiHandler)){
            return;
        }

        {
            PercentUpdatePacket packet = new PercentUpdatePacket();
            packet.downloadList =  getDownloadPageList();

            Message msg = new Message();
            msg.what = 2147422212;
            msg.obj = packet;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The finished list sent here is a fresh sorted copy.
     */
    public final void refreshFinishedDownloadListUI() {
        if ((null == instance) || (null == uiHandler)){
            return;
        }

        {
            PercentUpdatePacket packet = new PercentUpdatePacket();
            packet.downloadList =  getSortedFinishedDownloadList();

            Message msg = new Message();
            msg.what = 2147422213;
            msg.obj = packet;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Called after every insert, pause and resume. It sends a fresh copy of the unfinished tasks,
     * sorted by UnfinishedTaskSorter.
     */
    public final void refreshUnfinishedDownloadListUI() {
        if ((null == instance) || (null == uiHandler)){
            return;
        }

        {
            PercentUpdatePacket packet = new PercentUpdatePacket();
            packet.downloadList =  getSortedUnfinishedDownloadList();

            Message msg = new Message();
            msg.what = 2147422214;
            msg.obj = packet;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * A non-blank URL matches, case-insensitively, either playUrl64 or playUrl32 of a task with
     * status 4. Blank input returns false. The list is scanned without listLock.
     */
    public final boolean isDownloadCompleted(String str)
    {
        if(Utilities.isNotBlank(str))
        {
            for(DownloadTask task :downloadList)
            {
                if((str.equalsIgnoreCase(task.playUrl64) && (task.downloadStatus == 4))
                        || str.equalsIgnoreCase(task.playUrl32) && (task.downloadStatus == 4))
                {
                    return true;
                }
            }
        }

        return false;
    }

    // #########------------LOCAL-FILE-DETECTION-------------##########
    public final boolean isDownloadCompleted(SoundInfo sound)
    {

       for(DownloadTask task :downloadList)
       {
            if(sound.trackId == task.trackId && task.downloadStatus == 4)
            {
                return true;
            }
       }

        return false;
    }

    /**
     * Counts statuses -1, 0, 1 and 2 but not 3, so it is narrower than getIncompleteTaskCount.
     */
    public boolean isDownloading(SoundInfo sound){
        for(DownloadTask task :downloadList)
        {
            if(task.trackId == sound.trackId &&
                    (task.downloadStatus == 1 ||task.downloadStatus == 2
                            ||task.downloadStatus == -1   ||task.downloadStatus == 0))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Locks on this object, not listLock. Any exception during the scan, such as a concurrent list
     * change, ends in false.
     */
    public final synchronized boolean isInDownloadList(long trackId) {
        try {
            for (DownloadTask task : downloadList) {
                if (trackId == task.trackId) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the file for the first trackId match that has a non-blank URL and location. Neither
     * the status nor the file's existence is checked; the result is null when nothing matches.
     */
    public final File getDownloadFile(SoundInfo sound)
    {
        File file = null;
        for(DownloadTask task : downloadList)
        {
            if(sound.trackId == task.trackId && Utilities.isNotBlank(task.downLoadUrl) && Utilities.isNotBlank(task.downloadLocation))
            {
                file = new File(task.downloadLocation, ToolUtil.md5(task.downLoadUrl));
                break;
            }
        }
        return file;
    }

    /**
     * Paths containing AppConstants.downloadDir count as downloaded without touching the disk.
     * Strings containing http need a finished task with that URL and an existing file from
     * PlayTools. Anything else gives false. The getInstance call may create the singleton as a
     * side effect.
     */
    public static boolean hasDownloaded(String str, Context context){
        boolean isDownloaded = false;
        if(!Utilities.isBlank(str)){
            if(str.contains(AppConstants.downloadDir)){
                isDownloaded = true;
            }else if(str.contains("http")){
                DownloadHandler d = DownloadHandler.getInstance(context);
                if(d != null && d.isDownloadCompleted(str)){
                    File toPlay = PlayTools.getDownloadFile(str);
                    if(toPlay != null && toPlay.exists())
                        isDownloaded = true;
                }
            }
        }
        return isDownloaded;
    }

    /**
     * Same as hasDownloaded, but it accepts either of the two file names PlayTools derives, with
     * and without an extension.
     */
    public static boolean hasDownloaded2(String str, Context context){
        boolean isDownloaded = false;
        if(!Utilities.isBlank(str)){
            if(str.contains(AppConstants.downloadDir)){
                isDownloaded = true;
            }else if(str.contains("http")){
                DownloadHandler d = DownloadHandler.getInstance(context);
                if(d != null && d.isDownloadCompleted(str)){
                    File toPlay = PlayTools.getDownloadFileWithExpandedName(str);
                    File toPlay1 = PlayTools.getDownloadFileWithoutExpandedName(str);
                    if(toPlay != null && toPlay.exists())
                        isDownloaded = true;
                    else  if(toPlay1 != null && toPlay1.exists()){
                        isDownloaded = true;
                    }
                }
            }
        }
        return isDownloaded;
    }
    // #########------------END--LOCAL-FILE-DETECTION-------------##########

    private class TaskSearchResult{
        private boolean found;
        private int index;
        public TaskSearchResult(boolean found, int index) {
            this.found = found;
            if(found){
                this.index = index;
            }
        }
        public boolean isFound() {
            return found;
        }
        public int getIndex() {
            return index;
        }
    }

    /**
     * Linear scan by trackId without listLock, returning the position of the first match.
     */
    private TaskSearchResult containsTask(DownloadTask queryTask) {
        int pos = 0;
        for (DownloadTask task : downloadList) {
            if (task.trackId == queryTask.trackId) {
                return new TaskSearchResult(true, pos);
            }
            pos ++;
        }
        return new TaskSearchResult(false, -1);
    }

    public boolean containsTask(long trackId) {
        for (DownloadTask task : downloadList) {
            if (task.trackId == trackId) {
                return true;
            }
        }
        return false;
    }
    /**
     * The listener list is unsynchronized and allows duplicates; a listener added twice is called
     * twice and one remove takes out a single copy.
     */
    public void removeDownloadListeners(DownloadSoundsListener listener){
        downloadListeners.remove(listener);
    }
    public void addDownloadListeners(DownloadSoundsListener listener) {
        downloadListeners.add(listener);
    }

    /**
     * Updates every listed task with that trackId, not only the first, then calls updateActionInfo
     * on each listener.
     */
    private void updateFavoritedInfo(long trackId,boolean flag) {
        for (DownloadTask task : downloadList) {
            if (task.trackId == trackId) {
                task.is_favorited = flag;
            }
        }
        for (DownloadSoundsListener listener : downloadListeners) {
            if (listener != null) {
                listener.updateActionInfo();
            }
        }
    }
    /**
     * Recreates the table handler if it is missing, and always writes the flag to the database.
     * In-memory tasks and listeners are updated only when isChangeUIState is true; otherwise
     * listed tasks keep the old is_favorited until the list is reloaded.
     */
    public void updateFavorited(long trackId,boolean flag,boolean isChangeUIState) {
        if(downloadTableHandler==null){
            downloadTableHandler = new DownloadTableHandler(appContext);
        }
        downloadTableHandler.updateFavoritedInDB(trackId,flag);
        if(isChangeUIState){
            updateFavoritedInfo(trackId,flag);
        }
    }
}
