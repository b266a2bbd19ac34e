package com.mellevo.data.network;

/**
 * Enum to represent the connectivity of internet in the device.
 */
public enum ApplicationMode {
    UNDEFINED, //Initial state
    ONLINE,
    OFFLINE
}
