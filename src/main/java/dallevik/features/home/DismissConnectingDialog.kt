/*
 * Dismisses the connecting dialog and clears the reference, so repeated calls do nothing.
 */
package dallevik.features.home

fun HomeFragment.dismissConnectingDialog() {
    vpnConnectingDialog?.dismiss()
    vpnConnectingDialog = null
}
