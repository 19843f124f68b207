/*
 * Shows a searchable list of servers from ServersRepository and measures a real ping for each one
 * through a v2ray config. getServers cancels pending pings and collects the repository flow. It
 * keeps the non-null servers, posts them to serversData and calls showServers, which builds the
 * adapter and starts getPing. Search text filters the held list by country and hands the result to
 * the adapter. Ping results are written into the shared ServersDataObj instances. Ping coroutines
 * are children of urlTestJob, so stopPingTask and onStop can cancel them, and onStop also disposes
 * the flow launches.
 */
package dallevik.features.servers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belvetec.ang.databinding.FragmentServersBinding
import com.belvetec.ang.util.SpeedtestUtil
import com.belvetec.ang.util.Utils
import com.belvetec.ang.util.V2rayConfigUtil

import dallevik.base.BaseFragment
import dallevik.common.FlowCompositeDisposable
import dallevik.common.JSON
import dallevik.common.Singelton
import dallevik.common.coroutineScope
import dallevik.common.coroutineScopeMain
import dallevik.common.isInternetConnected
import dallevik.common.launch
import dallevik.data.ServersDataObj
import dallevik.repository.servers.ServersRepository

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

import org.koin.android.ext.android.inject

class ServersFragment : BaseFragment() {

    lateinit var binding: FragmentServersBinding
    /**
     * Guards getServers so a refresh requested while a load is running is ignored; onCompletion
     * clears it on the main thread.
     */
    var gettingServer: Boolean = false
    lateinit var serversAdapter: ServersAdapter
    /**
     * Full, unfiltered list that searches filter from and pings write into; null until the first
     * collect.
     */
    var servers: List<ServersDataObj>? = null
    val flowCompositeDisposable = FlowCompositeDisposable()
    val serversRepository: ServersRepository by inject()
    /**
     * Parent of every ping coroutine; cancelChildren leaves this job active, so later pings can
     * still attach to it.
     */
    var urlTestJob: CompletableJob = Job()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentServersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a config, no listeners are set and nothing is loaded.
        getConfig()?.let {
            configData = it
            Singelton.seenRewarded = false
            setup()
        }
    }

    private fun setup() {
        binding.searchLocationEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Rebuilt on every keystroke with a case-insensitive substring match on
                    // country, so "ge" keeps "Germany" and "Georgia", and empty text keeps every
                    // server.
                    val filteredList = ArrayList<ServersDataObj>()
                    servers?.forEach {
                        if (s != null) {
                            if (it.country.lowercase().contains(s.toString().lowercase())) {
                                filteredList.add(it)
                            }
                            // This runs after each server is checked, so the adapter holds the
                            // complete filtered list once the loop ends. If servers is null or
                            // empty, nothing changes. If the adapter is not built yet, the
                            // lateinit access throws and the catch ignores it.
                            if (filteredList.isEmpty()) {
                                showNoResult(true)
                            } else {
                                showNoResult(false)
                            }
                            serversAdapter.filterList(filteredList)
                        }
                    }
                } catch (e: Throwable) {
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.serversTlb.closeToolbarBtnListener = View.OnClickListener {
            requireActivity().onBackPressed()
        }

        binding.serversTlb.actionToolbarBtnListener = View.OnClickListener {
            // Clears the shared serversData before fetching again.
            serversRepository.serversData.value = null
            getServers()
        }
        getServers()
    }

    override fun onStart() {
        super.onStart()
        if (!isAdded) return
        // Re-pings only when a list already exists, for example after onStop cancelled earlier
        // pings.
        servers?.let { serversItems ->
            if (serversItems.isNotEmpty())
                coroutineScope.launch(flowCompositeDisposable) {
                    try {
                        getPing()
                    } catch (e: Throwable) {
                    }
                }
        }
    }

    fun getServers() {
        if (!gettingServer) {
            // Earlier ping coroutines are cancelled before servers is replaced, so they stop
            // writing into the old list.
            stopPingTask()
            gettingServer = true
            showLoadingView(true)
            showNoResult(false)
            binding.serversRecycler.visibility = View.GONE

            coroutineScope.launch(flowCompositeDisposable) {
                serversRepository.servers()
                    .onCompletion { coroutineScopeMain { gettingServer = false; showLoadingView(false) } }
                    .catch {
                        // On failure the error view is shown, and onCompletion still resets
                        // gettingServer and the loader.
                        coroutineScopeMain {
                            showNoResult(true)
                            showConnectionErrorMessage(this@ServersFragment)
                        }
                    }
                    .collect {
                        // Null entries are dropped, and an empty or null result takes the
                        // no-result branch below.
                        servers = it.servers?.filterNotNull()
                        coroutineScopeMain {
                            if (!servers.isNullOrEmpty()) {
                                // Only a non-empty result is published to serversData.
                                serversRepository.serversData.postValue(it)
                                showServers()
                            } else {
                                binding.serversRecycler.visibility = View.GONE
                                showNoResult(true)
                            }
                        }
                    }
            }
        }
    }

    fun showServers() {
        // Even with loaded servers, no connectivity shows the error instead of the list.
        if (requireContext().isInternetConnected()) {
            binding.serversRecycler.visibility = View.VISIBLE
            binding.serversRecycler.layoutManager = LinearLayoutManager(context,
                RecyclerView.VERTICAL, false)
            (binding.serversRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            // Reached from getServers only after servers proved non-empty, so the !! holds there.
            // The adapter is rebuilt on each load with the currently selected server's config.
            serversAdapter =
                ServersAdapter(servers!!, this@ServersFragment,
                    serversRepository.getServerSelected()?.config)
            binding.serversRecycler.adapter = serversAdapter
            coroutineScope.launch(flowCompositeDisposable) {
                try {
                    getPing()
                } catch (e: Throwable) {
                }
            }
        } else {
            showNoResult(true)
            showConnectionErrorMessage(this)
        }
    }

    fun stopVpn() {
        // Failures while stopping the service are swallowed, so selection still goes ahead.
        if (Singelton.vpnIsRunning) {
            try {
                Singelton.stopVpnFromServers = true
                Utils.stopVService(requireContext())
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Any running VPN is stopped before the new selection is stored and the screen closes.
     */
    override fun selectServer(serversDataObj: ServersDataObj) {
        stopVpn()
        serversRepository.setServerSelected(serversDataObj)
        requireActivity().onBackPressed()
    }

    suspend fun getPing() {
        servers?.forEach {
            // Old values are reset to 0 and every row is redrawn before the new measurements
            // arrive.
            it.ping = 0
        }

        coroutineScopeMain {
            try {
                serversAdapter.notifyDataSetChanged()
            } catch (e: Throwable) {
            }
        }

        try {
            // One coroutine per server runs on Dispatchers.Default, so three servers give three
            // concurrent pings. awaitAll suspends until all finish, and a cancellation or failure
            // it rethrows is caught below.
            servers?.map { serverObject ->
                coroutineScope.async(Dispatchers.Default + urlTestJob) {
                    val index = servers!!.indexOf(serverObject)
                    val serverItem = servers!![index]
                    val config = serverItem.config
                    val (isConfigValid, v2rayConfig) =
                        if (config.startsWith(JSON)) {
                            V2rayConfigUtil.getV2rayConfigFromJson(requireContext(), config)
                        } else {
                            V2rayConfigUtil.getV2rayConfigFromLink(requireContext(), config)
                        }
                    // -1 marks a server whose config could not be built
                    val ping = if (isConfigValid) {
                        SpeedtestUtil.realPing(v2rayConfig)
                    } else {
                        -1L
                    }
                    // The ping result is written and the row refreshed on the main thread, because
                    // the adapter must only be touched there. The row is looked up in the adapter's
                    // current list, which a search may have filtered; a hidden server has no row.
                    coroutineScopeMain {
                        // The -1L marker becomes -1 here.
                        serverItem.ping = ping.toInt()
                        serversAdapter.data.indexOf(serverItem).let { if (it >= 0) serversAdapter.notifyItemChanged(it) }
                    }
                }
            }?.awaitAll()
        } catch (e: Throwable) {
        }
    }

    fun stopPingTask() {
        // Cancels in-flight pings, which then end in cancellation inside getPing's try.
        urlTestJob.cancelChildren()
    }

    /**
     * A retry from the message action reloads the list.
     */
    override fun callbackMessageAction() {
        getServers()
    }

    override fun onStop() {
        // Pings are cancelled first, then the launches tied to flowCompositeDisposable are
        // disposed before the superclass stops.
        stopPingTask()
        flowCompositeDisposable.dispose()
        super.onStop()
    }
}
