/*
 * Holds one client's network details as nine mutable, non-null values, all of which must be given
 * on construction.
 */
package dallevik.data

data class IpData(var asOrganization: String,
                  var asn: Int,
                  var clientIp: String,
                  var colo: String,
                  var country: String,
                  var hostname: String,
                  var httpProtocol: String,
                  var latitude: String,
                  var longitude: String)
