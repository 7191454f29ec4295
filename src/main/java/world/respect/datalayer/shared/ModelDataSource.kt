/*
 * Batch lookup by uid and batch storage for one model type.
 */
package world.respect.datalayer.shared

interface ModelDataSource<T : Any> {

    suspend fun findByUidList(uids: List<String>): List<T>

    suspend fun store(list: List<T>)
}
