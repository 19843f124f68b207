/*
 * Contract for reading and storing config data, where a read may return null.
 */
package dallevik.repository.config

import dallevik.data.ConfigDatabaseData

interface ConfigDatabase {
    fun getConfigData(): ConfigDatabaseData?
    fun insertConfigData(configDatabaseData: ConfigDatabaseData)
}
