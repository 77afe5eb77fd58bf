// A stand-in for Cobblemon's Priority: how strongly a created ability is held.
package com.cobblemon.mod.common.api;

public enum Priority {
    NORMAL
}
