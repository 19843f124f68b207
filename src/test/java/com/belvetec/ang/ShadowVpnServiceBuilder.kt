package com.belvetec.ang

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Robolectric's VpnService.Builder has no package service to check apps against and establishes no tunnel (null):
 * apps are checked against the test's PackageManager, and the tunnel is /dev/null.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @field:RealObject
    private lateinit var builder: VpnService.Builder
    /**
     * This list belongs to one shadow, and each builder has its own, so one builder's apps never
     * reach another's tunnel.
     */
    private val disallowed = mutableListOf<String>()

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder {
        // This throws NameNotFoundException for a package the test's PackageManager doesn't know,
        // as the real builder does.
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
        disallowed += packageName
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        // A copy is taken, so later additions to this builder don't change what the test reads.
        disallowedApplications = disallowed.toList()
        return ParcelFileDescriptor.open(File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE)
    }

    companion object {
        /** The apps left out of the last tunnel established (kept across tests until set again). */
        @JvmStatic
        var disallowedApplications: List<String>? = null
    }
}
