/*
 * Pairs a status flag with a notifications list that, like each of its entries, may be null.
 */
package dallevik.data

data class NotificationsData(var status: Boolean,
                             var notifications:List<NotificationsDataObj?>?)
