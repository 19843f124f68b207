/*
 * Declares suspend reading, plus inserting and clearing, of stored server entries.
 */
package dallevik.repository.servers

import dallevik.data.ServersDataObj

interface ServersDatabase {
    suspend fun getServers(): List<ServersDataObj>
    fun insertServer(serversDataObj: ServersDataObj)
    fun clearCachedServers()
}
