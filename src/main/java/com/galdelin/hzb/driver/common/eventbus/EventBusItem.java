package com.galdelin.hzb.driver.common.eventbus;

/**
 * An EventBus event; subscribers tell events apart by name.
 */
public class EventBusItem {

    private final String name;

    public EventBusItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
