package com.cymerex.app.event;

public class DelPlanInfoEvent {

    public int planId;
    public int position;

    /**
     * Carries the deleted plan's id together with its position in the list.
     */
    public DelPlanInfoEvent(int planId, int position) {
        this.planId = planId;
        this.position = position;
    }

}
