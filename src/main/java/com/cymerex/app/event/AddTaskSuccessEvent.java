/*
 * Holds no data; instances differ only by class, carrying nothing beyond type.
 */
package com.cymerex.app.event;

public class AddTaskSuccessEvent {
    public AddTaskSuccessEvent() {
    }
}
