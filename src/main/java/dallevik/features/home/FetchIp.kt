/*
 * Collects ipGetterRepository.ip(), posts each result to ipData and shows it in userIpTxt on the
 * main scope; if the flow fails, the error text is shown instead.
 */
package dallevik.features.home

import dallevik.common.coroutineScopeMain
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch

suspend fun HomeFragment.fetchIp(yourIpString: String, errorString: String){
    // The 600 ms wait happens only when no IP has been stored yet.
    if(ipGetterRepository.ipData.value == null) {
        delay(600)
    }
    ipGetterRepository.ip().catch {
        coroutineScopeMain {
            binding.userIpTxt.text = "$yourIpString $errorString"
        }
    }
        .collect {
            ipGetterRepository.ipData.postValue(it)
            coroutineScopeMain{
                binding.userIpTxt.text = "$yourIpString ${it.clientIp}"
            }
        }
}
