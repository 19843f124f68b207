/*
 * Holds one shared server API client, built from serverBaseUrl at initialisation.
 */
package dallevik.service.api

object RealTimeApiServices {
    var serverBaseUrl = "http://203.0.113.10/DalleVikApi5/"
    var apiService = serverApiServiceInstance(serverBaseUrl)
}
