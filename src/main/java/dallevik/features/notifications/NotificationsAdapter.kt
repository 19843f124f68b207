/*
 * Shows notifications in a RecyclerView. Each row shows the message and its date, plus a link
 * button when the entry has a url; that button opens the link through baseInterface.
 */
package dallevik.features.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.databinding.ItemNotificationBinding
import dallevik.base.BaseInterface
import dallevik.data.NotificationsDataObj

class NotificationsAdapter(
    val notifications: List<NotificationsDataObj>,
    val baseInterface: BaseInterface
) : RecyclerView.Adapter<NotificationsAdapter.NotificationsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        // attachToParent is false because the RecyclerView adds the row itself.
        val binding = ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    inner class NotificationsViewHolder(val binding: ItemNotificationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: NotificationsViewHolder, position: Int) {
        val notification = notifications[position]
        holder.binding.notifText.text = notification.message
        holder.binding.notifdateText.text = notification.date

        // A recycled row may carry an earlier entry's button, so it is set on every bind.
        val url = notification.url
        /**
         * A null url and an empty url both hide the button.
         */
        if (!url.isNullOrEmpty()) {
            holder.binding.openurlBtn.visibility = View.VISIBLE
            holder.binding.openurlBtn.setOnClickListener {
                // url is a non-null local here, so the click opens the link from this bind.
                baseInterface.openLink(url)
            }
        } else {
            holder.binding.openurlBtn.visibility = View.GONE
            // Clearing the listener stops a hidden recycled button from still opening an older
            // entry's link.
            holder.binding.openurlBtn.setOnClickListener(null)
        }
    }
}
