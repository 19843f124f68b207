/*
 * Looks up an IpGetterRepository in the given component's Koin scope on every invoke, passing the
 * optional qualifier and parameters through unchanged. Nothing is cached here, so whether callers
 * get a shared instance depends on the Koin definition.
 */
package dallevik.features.home

import android.content.ComponentCallbacks

import dallevik.repository.ip.IpGetterRepository

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IpGetterRepositoryProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?
) : () -> IpGetterRepository {
    override fun invoke(): IpGetterRepository = callbacks.getKoinScope().get(
        IpGetterRepository::class,
        qualifier,
        parameters
    )
}
