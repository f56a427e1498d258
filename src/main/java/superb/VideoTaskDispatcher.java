/*
 * Starts each kind of task for a mark, or reuses the earlier one when the mark's task is already
 * done. Every request follows one shape: if TaskHandle.isDone(mark), findCached returns the cached
 * handle. Otherwise submit pairs a new task with the mark and a fixed id, and execute runs it on
 * the shared runner, with an argument for some requests. Exceptions are printed and swallowed, so
 * callers can get null and must check for it.
 */
package superb;

/**
 * 内部调度器
 */

public class VideoTaskDispatcher extends BaseTaskRequester {

    public VideoTaskDispatcher(AppContext2 context, TaskRunner taskRunner) {
        super(context, taskRunner);
    }

    public TaskHandle requestVideoInfo(EventListener listener, BaseTaskMark mark) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                // 存在task，且已经执行完。复用tastMark
                task = findCached(listener, mark);
            } else {
                // A mark in state 0 yields null and no new task; requestSiteList, addFavorSite and
                // removeFavorSite make the same check.
                if (mark.getState() != 0) {
                    task = submit(new ParseVideoInfoTask(appContext, listener), mark, 845600001L, null);
                    task.execute(taskRunner);
                }
            }
        } catch (Exception e) {
            // If execute throws, the handle from submit is still returned; if submit throws, null
            // is returned.
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestSiteGroups(EventListener listener, BaseTaskMark mark) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                // The site-group mark gets the shared InitFavorSiteTaskMark as its parent before
                // the task is submitted.
                mark.setParent(((MainActivity) appContext).getTaskMarkRegistry().getInitFavorSiteTaskMark());
                task = submit(new SortSiteListTask(appContext, listener), mark, 8975600014L, null);
                task.execute(taskRunner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestWithBytes(EventListener listener, BaseTaskMark mark, byte[] bytes) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                task = submit(new ParseVideoInfoTask(appContext, listener), mark, 845600005L, null);
                // The raw bytes are the task argument; unlike requestVideoInfo, there is no
                // state-0 check.
                task.execute(taskRunner, bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestSiteList(EventListener listener, BaseTaskMark mark) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                if (mark.getState() != 0) {
                    task = submit(new FetchSiteListTask(appContext, listener), mark, 845600002L, null);
                    task.execute(taskRunner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestSaveVideoItems(EventListener listener, BaseTaskMark mark, DownloadItem item) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                task = submit(new SaveVideoItemsTask(appContext, listener), mark, 845600008L, null);
                // The DownloadItem is the task argument; SaveVideoItemsTask later sets it as the
                // task output.
                task.execute(taskRunner, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle addFavorSite(EventListener listener, BaseTaskMark mark, SiteItem item) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                if (mark.getState() != 0) {
                    task = submit(new AddFavorSiteTask(appContext, listener), mark, 845600003L, null);
                    task.execute(taskRunner, item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle removeFavorSite(EventListener listener, BaseTaskMark mark, SiteItem item) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                if (mark.getState() != 0) {
                    task = submit(new RemoveFavorSiteTask(appContext, listener), mark, 845600004L, null);
                    task.execute(taskRunner, item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestEmpty(EventListener listener, BaseTaskMark mark, VideoItem videoItem) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                task = submit(new EmptyTask(appContext, listener), mark, 8975600012L, null);
                task.execute(taskRunner, videoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestUpdateJavascript(EventListener listener, BaseTaskMark mark, String scriptUrl) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                task = submit(new UpdateJavascriptTask(appContext, listener), mark, 8975600010L, null);
                task.execute(taskRunner, scriptUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    public TaskHandle requestSaveGroups(EventListener listener, BaseTaskMark mark) {
        TaskHandle task = null;
        try {
            if (TaskHandle.isDone(mark)) {
                task = findCached(listener, mark);
            } else {
                task = submit(new SaveGroupsTask(appContext, listener), mark, 845600006L, null);
                // Runs with no argument and without the state-0 check.
                task.execute(taskRunner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }


    /**
     * The JS module's weather request: its runner fetches and stores the weather, so the task
     * itself keeps nothing.
     */
    public TaskHandle requestWeather(EventListener listener, BaseTaskMark mark, String scriptUrl) {
        TaskHandle task = null;
        try {
            // There is no isDone check, so every call submits and runs a new task, even for a mark
            // whose task has finished.
            task = submit(new EmptyTask(appContext, listener), mark, 8975600020L, null);
            task.execute(taskRunner, scriptUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

}
