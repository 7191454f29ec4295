/*
 * Tests draining the write queue by having the test class act as the queue itself, with in-memory
 * sets for each model's local and remote source. enqueue writes an entity locally and queues it;
 * the tests then check that draining copies entities to the matching remote and empties the queue.
 */
package world.respect.datalayer.repository.school.writequeue

import kotlinx.coroutines.runBlocking
import world.respect.datalayer.repository.SchoolDataSourceRepository
import world.respect.datalayer.school.writequeue.RemoteWriteQueue
import world.respect.datalayer.school.writequeue.WriteQueueItem
import world.respect.datalayer.shared.ModelDataSource
import world.respect.datalayer.shared.RepositoryModelDataSource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DrainRemoteWriteQueueUseCaseTest : RemoteWriteQueue {

    class MemorySource : ModelDataSource<String> {
        val uids = mutableSetOf<String>()
        /**
         * The parameter shadows the field, so this.uids is the stored set; only requested uids
         * already stored are returned.
         */
        override suspend fun findByUidList(uids: List<String>) = uids.filter { it in this.uids }
        override suspend fun store(list: List<String>) {
            // Throws IllegalStateException when the batch contains "fail", which the second test
            // uses to simulate a remote failure.
            check("fail" !in list)
            uids += list
        }
    }

    private val pending = mutableListOf<WriteQueueItem>()
    override suspend fun getPending(limit: Int) = pending.take(limit)
    override suspend fun markSent(queueItemIds: List<Long>) {
        pending.removeAll { it.queueItemId in queueItemIds }
    }

    private val locals = List(7) { MemorySource() }
    private val remotes = List(7) { MemorySource() }
    private val sources = List(7) { RepositoryModelDataSource(locals[it], remotes[it]) }
    private val drain = DrainRemoteWriteQueueUseCase(this, SchoolDataSourceRepository(
        sources[0], sources[1], sources[2], sources[3], sources[4], sources[5], sources[6]))

    private fun enqueue(model: WriteQueueItem.Model, uid: String) {
        // The model ordinal indexes the source lists, matching the constructor argument order.
        // Queue ids run 0, 1, 2... in enqueue order.
        locals[model.ordinal].uids += uid
        pending += WriteQueueItem(model, uid, pending.size.toLong())
    }

    @Test
    fun sendsEveryPendingEntityToItsModelsRemote() = runBlocking {
        // Item i goes to model i % 7, so uid "8" goes to CLASS.
        repeat(150) { enqueue(WriteQueueItem.Model.entries[it % 7], "$it") }
        drain()
        assertEquals(emptyList(), pending)
        assertEquals(locals.map { it.uids }, remotes.map { it.uids })
    }

    @Test
    fun itemStaysPendingWhenRemoteStoreThrows() = runBlocking {
        enqueue(WriteQueueItem.Model.CLASS, "fail")
        assertFailsWith<IllegalStateException> { drain() }
        assertEquals(listOf("fail"), pending.map { it.uid })
    }
}
