/*
 * Measures a config's delay through the core library's measureDelay call.
 */
package com.belvetec.ang.util

import libv2ray.Libv2ray

object SpeedtestUtil {

    fun realPing(config: String): Long = Libv2ray.measureDelay(config)
}
