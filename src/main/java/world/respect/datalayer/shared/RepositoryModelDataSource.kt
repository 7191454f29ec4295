/*
 * Pairs a local and a remote source for one model type.
 */
package world.respect.datalayer.shared

class RepositoryModelDataSource<T : Any>(
    val local: ModelDataSource<T>,
    val remote: ModelDataSource<T>,
)
