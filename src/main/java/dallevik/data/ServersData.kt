/*
 * Pairs a status flag with a server list that, like each of its entries, may be null.
 */
package dallevik.data

data class ServersData(var status: Boolean,
                       var servers:List<ServersDataObj?>?)
