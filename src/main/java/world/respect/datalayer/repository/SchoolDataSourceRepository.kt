/*
 * Groups one local/remote source pair per school model into a SchoolDataSource. Parameter order
 * matches WriteQueueItem.Model order, so position i pairs with the enum entry of ordinal i.
 */
package world.respect.datalayer.repository

import world.respect.datalayer.SchoolDataSource
import world.respect.datalayer.shared.RepositoryModelDataSource

class SchoolDataSourceRepository(
    val personDataSource: RepositoryModelDataSource<*>,
    val classDataSource: RepositoryModelDataSource<*>,
    val enrollmentDataSource: RepositoryModelDataSource<*>,
    val personPasswordDataSource: RepositoryModelDataSource<*>,
    val assignmentDataSource: RepositoryModelDataSource<*>,
    val schoolAppDataSource: RepositoryModelDataSource<*>,
    val schoolPermissionGrantDataSource: RepositoryModelDataSource<*>,
) : SchoolDataSource
