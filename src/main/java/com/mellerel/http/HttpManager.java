/*
 * Limits how many HTTP requests run at once. submit wraps each Http in a new thread and starts it
 * immediately while fewer than run_thread_size are running; otherwise it queues the thread in
 * wait_run. next removes a finished request's thread from running and starts the oldest waiting
 * one, in FIFO order. The shutdown methods cancel queued threads by dropping them before they
 * start, and the Now variants also try to stop running ones. List access is synchronized on the
 * instance, and getHttpManager throws until an init method has created the singleton.
 */
package com.mellerel.http;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HttpManager {

	// 等待线程集合
	List<Thread> wait_run = new LinkedList<>();

	// 正在运行的线程
	List<Thread> running = new ArrayList<>();

	// 程序可用的线程数目<核心数目/2>默认
	int run_thread_size;

	static HttpManager httpManager;

	int priority = Thread.MAX_PRIORITY;

	public static HttpManager getHttpManager() {
		if (httpManager != null) {
			return httpManager;
		} else {
			throw new RuntimeException("you need user init method");
		}
	}

	public static HttpManager init() {
		if (httpManager == null) {
			synchronized (HttpManager.class.getName()) {
				if (httpManager == null) {
					// Half the processor count, at least one: 8 cores give 4, and a single core
					// gives 0, which becomes 1.
					int size = Runtime.getRuntime().availableProcessors() >> 1;
					if (size <= 0) {
						size = 1;
					}
					httpManager = new HttpManager(size);
				}
			}
		}
		return httpManager;
	}

	/**
	 * The size is taken as given, and once the singleton exists later init calls return it and
	 * ignore their argument.
	 */
	public static HttpManager init(int run_thread_size) {
		if (httpManager == null) {
			synchronized (HttpManager.class.getName()) {
				if (httpManager == null) {
					httpManager = new HttpManager(run_thread_size);
				}
			}
		}
		return httpManager;
	}

	/**
	 * 停止一个请求<br>
	 * 如果该请求已经运行将不会被取消<br>
	 * 返回true：停止成功，返回false：停止失败<br>
	 * */
	public synchronized boolean shutdown(Http http) {
		Thread thread = http.getThread();
		if (wait_run.contains(thread)) {
			wait_run.remove(thread);
			return true;
		}
		return false;
	}

	/**
	 * 停止所有在等待中的工作线程<br>
	 * 运行中的线程保持运行
	 * */
	public synchronized void shutdownAll() {
		if (wait_run.size() > 0) {
			wait_run.clear();
		}
	}

	/**
	 * 停止所有正在运行和等待中的线程
	 * */
	public synchronized void shutdownNowAll() {
		// 清除等待存储的线程
		shutdownAll();

		// 清除正在运行中的线程；停不下的线程留在集合中
		if (running.size() > 0) {
			// Iterating over a copy lets threads be removed from running inside the loop; a thread
			// whose stop throws stays in the list.
			for (Thread thread : new ArrayList<>(running)) {
				try {
					thread.stop();
					running.remove(thread);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 停止一个请求，无论是运行中还是等待中的<br>
	 * 如果在运行中将不能保证是否能停止成功<br>
	 * 返回true：停止成功，返回false：停止失败<br>
	 * */
	public synchronized boolean shutdownNow(Http http) {
		if (shutdown(http)) {
			return true;
		}
		Thread thread = http.getThread();
		if (running.contains(thread)) {
			try {
				thread.stop();
				running.remove(thread);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return false;
	}

	/**
	 * 提交一个HTTP请求
	 * */
	public synchronized void submit(Http http) {
		Thread thread = new Thread(http);

		http.setThread(thread);

		thread.setPriority(priority);

		if (running.size() < run_thread_size) {
			thread.start();
			running.add(thread);
		} else {
			wait_run.add(thread);
		}

	}

	// 下一个
	synchronized void next(Http http) {

		// 在正在运行的 集合中移除
		running.remove(http.getThread());

		if (wait_run.size() > 0) {

			Thread thread = wait_run.get(0);

			wait_run.remove(0);

			thread.start();

			running.add(thread);
		}

	}

	public int getPriority() {
		return priority;
	}

	/**
	 * 线程的优先级<br>
	 * priority 1~10<br>
	 * 1表示最小，10表示最大
	 * */
	public void setPriority(int priority) {
		// Out-of-range values are clamped rather than rejected, so 0 becomes 1 and 15 becomes 10.
		if (priority < Thread.MIN_PRIORITY) {
			priority = Thread.MIN_PRIORITY;
		} else if (priority > Thread.MAX_PRIORITY) {
			priority = Thread.MAX_PRIORITY;
		}
		this.priority = priority;
	}

	private HttpManager(int run_thread_size) {
		this.run_thread_size = run_thread_size;
	}

}
