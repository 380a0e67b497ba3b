/*
 * Runs Runnables one after another on a single worker thread, with its own FIFO queue. addTask
 * submits at once when idle, otherwise it appends. Each task must call runTask when it ends, which
 * clears the running state and submits the queue's head. taskList is the lock for the queue, the
 * running flag, the current task and its future; callers that read or edit the queue lock it too.
 */
package com.belletra.net.service;

import com.belletra.base.info.debug.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskRunManager {
	private final static String LOG_TAG = "TaskRunManager";
	private ExecutorService executorService; // 任务管理线程池
	/**
	 * True from the moment a task is submitted until that task calls runTask.
	 */
	private volatile boolean running = false; // 标记线程是否在运行
	private List<Runnable> taskList; // 未执行的任务队列
	private Future<?> futureTask;
	/**
	 * The most recently submitted task; it is not cleared when the queue empties.
	 */
	private Runnable currentunnable;
	
	public TaskRunManager() {
		taskList = new ArrayList<Runnable>();
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * 向线程池添加任务
	 */
	public void addTask(Runnable runnable) {
		ZLog.d(LOG_TAG, "addTask(runnable)...task size:" + taskList.size() + " runing:" + running + " task type:" + runnable.getClass());
		synchronized (taskList) {
			// Example: while A runs, adding B and C queues [B, C]; A's runTask submits B, and B's
			// runTask submits C.
			if (taskList.isEmpty() && running == false) {
				ZLog.d(LOG_TAG, "taskList isEmpty,run it");
				running = true;
				currentunnable = runnable;
				futureTask = executorService.submit(runnable);
			} else {
				taskList.add(runnable); //入队列
			}
		}
		ZLog.d(LOG_TAG, "addTask(runnable) done... .task size:" + taskList.size());
	}

	/**
	 * 获取最近提交执行的runnable
	 * 
	 * @return 最近提交执行的runnable
	 */
	public Runnable getCurrentRunnable() {
		return currentunnable;
	}

	/**
	 * 获取当前执行任务的Future
	 * 
	 * @return 当前执行任务的Future
	 */
	public Future<?> getFutureTask() {
		return futureTask;
	}

	/**
	 * 获取未执行的任务队列
	 * 
	 * @return 未执行的任务队列
	 */
	public List<Runnable> getTaskList() {
		return taskList;
	}

	/**
	 * 执行任务
	 */
	public void runTask() {
		ZLog.d(LOG_TAG, "runTask()...task size:" + taskList.size());
		synchronized(taskList)
		{
			// Reset first, so that when the queue is empty the next addTask submits directly.
			running = false;
			futureTask = null;
			if(!taskList.isEmpty()) {
				Runnable runnable = taskList.get(0);
				taskList.remove(0);
				running = true;
				currentunnable = runnable;
				futureTask = executorService.submit(runnable);
			}
		}
		ZLog.d(LOG_TAG, "runTask()...done task size:" + taskList.size());
	}

	/**
	 * 线程提交
	 */
	public Future submit(Runnable command) {
		Future result = null;
		// Bypasses the queue and the running flag; returns null if the executor is shut down or
		// the command is null.
		if (!executorService.isTerminated() && !executorService.isShutdown() && command != null) {
			result = executorService.submit(command);
		}
		return result;
	}
}
