package com.amazon.device.ads;

import java.util.HashMap;

/**
 * An event passed to bridge listeners: a fixed type plus optional string properties.
 */
class BridgeEvent {
    public enum BridgeEventType {
        RENDERED, PLACED, VISIBLE, HIDDEN, DESTROYED, CLOSED, READY, RESIZED, BRIDGE_ADDED, BACK_BUTTON_PRESSED, VIEWABLE
    }
    
    private final HashMap<String, String> properties = new HashMap<String, String>();
    private final BridgeEventType type;
    
    /**
     * BridgeEvent constructor
     * 
     * @param type BridgeEventType
     */
    public BridgeEvent(BridgeEventType type) {
        this.type = type;
    }
    
    /**
     * Retrieves the event type
     * @return The type of event
     */
    public BridgeEventType getType() {
        return this.type;
    }

    /**
     * Sets implementation-specific data for a property to be used during notification.
     * 
     * @param name property name
     * @param value property value
     */
    public BridgeEvent setProperty(final String name, final String value) {
        this.properties.put(name, value);
        return this;
    }

    /**
     * Retrieves implementation-specific data that is associated with this event
     * 
     * @param name property name
     * @return Property value
     */
    public String getProperty(final String name) {
        return this.properties.get(name);
    }
}
