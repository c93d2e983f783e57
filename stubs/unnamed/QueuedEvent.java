package unnamed;

/**
 * Stands in for the ad SDK's queued event type: what EventQueueOwner's queue holds.
 */
interface QueuedEvent {
}
