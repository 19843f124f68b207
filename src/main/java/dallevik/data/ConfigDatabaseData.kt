/*
 * Stores a VPN-connected flag; id defaults to 1, so only vpnConnected must be passed.
 */
package dallevik.data

data class ConfigDatabaseData(

    var id: Int = 1,

    var vpnConnected: Boolean
)
