/*
 * Starts the socket connection during startup, as a network-type task. It declares NetworkTask and
 * DependUidTasks as its dependencies. run2 prints a start line, calls SocketInterface.initSocket
 * with the stored context, and prints the elapsed milliseconds for that one call.
 */
package com.sohu.ai.system.tasks.starttasks;

import android.content.Context;

import com.sohu.ai.control.push.SocketInterface;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;

import java.util.LinkedList;
import java.util.List;

public class SocketInitTask extends BaseStartTask {

    private Context context;

    public SocketInitTask(Context context) {
        this.context = context;
    }

    @Override
    public List<TaskName> getDependencies() {
        // A new list is built on every call, so a caller that changes the returned list does not
        // affect later calls.
        List<TaskName> tasks = new LinkedList<>();
        tasks.add(TaskName.NetworkTask);
        tasks.add(TaskName.DependUidTasks);
        return tasks;
    }

    @Override
    public TaskType getType() {
        return TaskType.NET;
    }

    @Override
    public void run2() {
        long start = System.currentTimeMillis();
        System.out.println("startUp SocketInitTask start");
        //init Socket
        SocketInterface.initSocket(context);
        long end = System.currentTimeMillis();
        System.out.println("startUp SocketInitTask step1，cost " + (end - start) + "ms");
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.SocketInitTask;
    }

    @Override
    public String getStatName() {
        return "work_socket";
    }
}
