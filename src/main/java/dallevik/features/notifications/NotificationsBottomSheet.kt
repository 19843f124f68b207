/*
 * Loads the user's notifications from the repository and shows them in a vertical list, or an
 * empty state when none come back. A loading view stays visible until the notification flow ends.
 * If the flow fails, the sheet closes and a connection error message opens instead. A non-empty
 * result also stores the newest date, clears pending notifications from the local config, saves it
 * and hides the badge through baseInterface. The collecting coroutine is launched with
 * flowCompositeDisposable, which is disposed in setOnDismissListener.
 */
package dallevik.features.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.databinding.BottomsheetNotificationsBinding
import dallevik.base.BaseBottomSheet
import dallevik.base.BaseInterface
import dallevik.common.FlowCompositeDisposable
import dallevik.common.coroutineScope
import dallevik.common.coroutineScopeMain
import dallevik.common.launch
import dallevik.data.ConfigData
import dallevik.features.messages.MessageBottomSheet
import dallevik.repository.notification.NotificationRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationsBottomSheet(context: Context, val baseInterface: BaseInterface, val configData: ConfigData) :
    BaseBottomSheet(context), KoinComponent {
    /**
     * Assigned in onCreate before setup runs, so setup can use it.
     */
    private lateinit var binding: BottomsheetNotificationsBinding

    val notificationRepository: NotificationRepository by inject()

    /**
     * Passed to launch in setup and disposed in setOnDismissListener.
     */
    val flowCompositeDisposable = FlowCompositeDisposable()

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomsheetNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setup()
    }


    private fun setup() {
        binding.notificationsTlb.closeToolbarBtnListener = View.OnClickListener {
            dismiss()
        }
        // Starting state: loading is visible and the empty view is hidden until the flow reports.
        showLoadingView(true)
        showNoResult(false)
        coroutineScope.launch(flowCompositeDisposable) {
            // onCompletion runs whether the flow ends normally or with an error, so the loading
            // view is hidden in both cases.
            notificationRepository.notifications().onCompletion {
                coroutineScopeMain { showLoadingView(false) }
            }.catch {
                coroutineScopeMain {
                    dismiss()
                    MessageBottomSheet(
                        context,
                        context.getString(R.string.connection_error),
                        context.getString(R.string.connection_error_message)
                    ).show()
                }
            }.collect {
                // Null entries are dropped; a null list stays null and gets the same empty-state
                // branch as an empty one.
                val notifications = it.notifications?.filterNotNull()
                coroutineScopeMain {
                    if (!notifications.isNullOrEmpty()) {
                        notificationRepository.notificationsData.postValue(it)
                        // Saves the date of the last list element, for example index 2 of a
                        // three-item list.
                        configRepository.setLastDateNotif(notifications[notifications.size - 1].date)
                        // Pending notifications are cleared before the config is saved, so the
                        // stored config no longer holds them.
                        configData.notifications = null
                        configRepository.setLocalConfig(configData)
                        baseInterface.setGoneNotificationBadge()
                        binding.notificationsRecycler.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        // The sheet itself is handed to the adapter; openLink below is the sheet's
                        // override.
                        binding.notificationsRecycler.adapter =
                            NotificationsAdapter(notifications, this@NotificationsBottomSheet)
                    } else {
                        this@NotificationsBottomSheet.showNoResult(true)
                    }
                }
            }

        }

    }

    override fun openLink(url: String) {
        openUrl(url)
    }

    // Setting a dismiss listener also cancels the running notification flows
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        flowCompositeDisposable.dispose()
        super.setOnDismissListener(listener)
    }

}
