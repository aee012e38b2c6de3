package com.cymerex.app.event;

public class DelTaskInfoEvent {

    public int taskId;
    public int position;

    /**
     * Carries the deleted task's id together with its position in the list.
     */
    public DelTaskInfoEvent(int taskId, int position) {
        this.taskId = taskId;
        this.position = position;
    }

}
