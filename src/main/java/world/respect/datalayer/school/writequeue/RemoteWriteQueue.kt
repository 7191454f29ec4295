/*
 * Reads up to limit pending writes, then marks sent ones by queue item id.
 */
package world.respect.datalayer.school.writequeue

interface RemoteWriteQueue {

    suspend fun getPending(limit: Int): List<WriteQueueItem>

    suspend fun markSent(queueItemIds: List<Long>)
}
