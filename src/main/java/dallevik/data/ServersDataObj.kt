/*
 * Describes one server with mutable fields; country defaults to "Unknown" and vip to false, while
 * the nullable ip, ccode, ping and endServer have no defaults and must still be passed, even as
 * null.
 */
package dallevik.data

data class ServersDataObj(var name: String,
                          var config: String,
                          var ip: String?,
                          var country:String="Unknown",
                          var ccode: String?,
                          var vip:Boolean=false,
                          var ping: Int?,
                          var endServer: String?)
