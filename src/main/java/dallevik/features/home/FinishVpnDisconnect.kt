/*
 * Closes the disconnecting dialog and shows a disconnect interstitial; it stops the VPN itself
 * only when full_before_disconnect is off.
 */
package dallevik.features.home

fun HomeFragment.finishVpnDisconnect(){
    vpnDisconnectingDialog?.dismiss()
    vpnDisconnectingDialog = null
    showInterstitial(disconnect = true)
    if(!configData.ads.full_before_disconnect){
        stopVpn()
    }
}
