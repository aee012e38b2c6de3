/*
 * Carries a plan's list position, id, name and start and end time strings as a mutable event
 * object, each set by the constructor.
 */
package com.cymerex.app.event;

public class UpPlanInfoEvent {

    public int position;
    public int planId;
    public String name;
    public String startTime;
    public String endTime;

    public UpPlanInfoEvent(int position, int planId, String name, String startTime, String endTime) {
        this.position = position;
        this.planId = planId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

}
