// A stand-in for NeoForge's IPayloadContext: what a payload handler may do on the receiving side.
package net.neoforged.neoforge.network.handling;

/**
 * NeoForge's context also has player(), and its enqueueWork returns a future.
 */
public interface IPayloadContext {
    /** Runs the task on the receiving client's next turn (its next tick). */
    void enqueueWork(Runnable task);
}
