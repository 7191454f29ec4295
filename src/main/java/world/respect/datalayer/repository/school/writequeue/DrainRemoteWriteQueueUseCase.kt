/*
 * Drains pending remote writes by taking up to 100 pending queue items at a time and dispatching
 * each one by its model type. For each item, the entity is read from that model's local data
 * source, stored to its remote data source, and then the queue item is marked as sent. The loop
 * ends only when getPending returns an empty list, so it depends on markSent taking items out of
 * the pending set.
 */
package world.respect.datalayer.repository.school.writequeue

import world.respect.datalayer.SchoolDataSource
import world.respect.datalayer.repository.SchoolDataSourceRepository
import world.respect.datalayer.school.writequeue.RemoteWriteQueue
import world.respect.datalayer.school.writequeue.WriteQueueItem
import world.respect.datalayer.shared.RepositoryModelDataSource

class DrainRemoteWriteQueueUseCase(
    private val remoteWriteQueue: RemoteWriteQueue,
    private val dataSource: SchoolDataSource,
) {

    /**
     * Loads the queued entities from the local data source, stores them on the remote and then
     * marks the queue items as sent.
     */
    private suspend fun <T : Any> sendToRemote(
        modelDataSource: RepositoryModelDataSource<T>,
        writeQueueItems: List<WriteQueueItem>
    ){
        // The store runs before markSent, so if store throws, the item stays pending and will be
        // picked up again on a later drain.
        modelDataSource.remote.store(
            modelDataSource.local.findByUidList(writeQueueItems.map { it.uid }))

        val queueItemIds = writeQueueItems.map { it.queueItemId }
        remoteWriteQueue.markSent(queueItemIds)
    }

    suspend operator fun invoke() {
        // dataSource must actually be a SchoolDataSourceRepository, or this cast throws
        // ClassCastException.
        val repo = dataSource as SchoolDataSourceRepository
        do {
            val queueItems = remoteWriteQueue.getPending(limit = 100)

            if(queueItems.isEmpty())
                break

            // Each item is sent on its own, so a batch of 100 items makes 100 store calls and 100
            // markSent calls.
            queueItems.forEach { item ->
                when(item.model) {
                    WriteQueueItem.Model.PERSON ->
                        sendToRemote(repo.personDataSource, listOf(item))

                    WriteQueueItem.Model.CLASS ->
                        sendToRemote(repo.classDataSource, listOf(item))

                    WriteQueueItem.Model.ENROLLMENT ->
                        sendToRemote(repo.enrollmentDataSource, listOf(item))

                    WriteQueueItem.Model.PERSON_PASSWORD ->
                        sendToRemote(repo.personPasswordDataSource, listOf(item))

                    WriteQueueItem.Model.ASSIGNMENT ->
                        sendToRemote(repo.assignmentDataSource, listOf(item))

                    WriteQueueItem.Model.SCHOOL_APP ->
                        sendToRemote(repo.schoolAppDataSource, listOf(item))

                    WriteQueueItem.Model.SCHOOL_PERMISSION_GRANT ->
                        sendToRemote(repo.schoolPermissionGrantDataSource, listOf(item))
                }
            }
        }while(true)
    }
}
