// A stand-in for Cobblemon's ActorType: who a battle side is.
package com.cobblemon.mod.common.api.battles.model.actor;

public enum ActorType {
    PLAYER,
    WILD
}
