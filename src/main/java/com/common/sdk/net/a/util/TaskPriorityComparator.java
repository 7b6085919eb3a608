/*
 * Orders tasks with higher downloadPriority first, and among equal priorities puts the earlier
 * request start time first.
 */
package com.common.sdk.net.a.util;

import com.common.sdk.net.a.request.task.ApkDownloadTask;

import java.util.Comparator;

public class TaskPriorityComparator implements Comparator<ApkDownloadTask> {

	@Override
	public int compare(ApkDownloadTask lhs, ApkDownloadTask rhs) {
		// For example, a priority-10 task precedes a priority-5 one. Two priority-5 tasks started
		// at 100 and 200 compare to -1, so the one at 100 comes first.
		if (lhs.getDownloadPriority() > rhs.getDownloadPriority()) {
			return -1;
		} else if (lhs.getDownloadPriority() == rhs.getDownloadPriority()) {
			if (lhs.getRequestStartTime() > rhs.getRequestStartTime()) {
				return 1;
			} else if (lhs.getRequestStartTime() == rhs.getRequestStartTime()) {
				return 0;
			} else {
				return -1;
			}
		} else {
			return 1;
		}
	}
}
