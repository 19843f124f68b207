/*
 * Fills RecyclerView rows from a list of server entries, showing name, country, flag, VIP badge
 * and ping status, and passes row taps to baseInterface.selectServer. filterList can swap the
 * list, which rebinds every row. A row's radio button is checked when its entry's config equals
 * serverSelectedConfig, which is fixed when the adapter is built. Flag images load through an
 * ImageLoadingService injected by Koin.
 */
package dallevik.features.servers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import dallevik.base.BaseInterface
import dallevik.common.springTouchAnimation
import dallevik.data.ServersDataObj
import dallevik.service.image.ImageLoadingService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The data list is replaced by filterList. A null serverSelectedConfig leaves every row unchecked.
 */
class ServersAdapter(
    var data: List<ServersDataObj>,
    val baseInterface: BaseInterface,
    val serverSelectedConfig: String?
) : RecyclerView.Adapter<ServersAdapter.ServersViewHolder>(), KoinComponent {

    /**
     * Koin resolves this lazily, on the first bind that loads an image.
     */
    val imageLoadingService: ImageLoadingService by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServersViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_server, parent, false)
        return ServersViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Stores the given list reference and calls notifyDataSetChanged, so all visible rows are
     * rebound against it.
     */
    fun filterList(filteredList: List<ServersDataObj>) {
        data = filteredList
        notifyDataSetChanged()
    }

    inner class ServersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val serverItem: View = itemView.findViewById(R.id.server_item)
        val serverSelected: RadioButton = itemView.findViewById(R.id.server_selected_view)
        val serverCountryImg: ImageView = itemView.findViewById(R.id.server_country_img)
        val serverName: TextView = itemView.findViewById(R.id.server_name_txt)
        val serverCountryName: TextView = itemView.findViewById(R.id.server_country_name_txt)
        val serverOkImg: ImageView = itemView.findViewById(R.id.server_ok_img)
        val serverBadImg: ImageView = itemView.findViewById(R.id.server_bad_img)
        val serverVipImg: ImageView = itemView.findViewById(R.id.server_vip_img)
        val serverPingTxt: TextView = itemView.findViewById(R.id.server_ping_txt)
    }

    override fun onBindViewHolder(holder: ServersViewHolder, position: Int) {
        val context = holder.itemView.context

        holder.serverName.text = data[position].name
        holder.serverCountryName.text = data[position].country

        // Determine if this is the selected server based on serverSelectedConfig
        if (serverSelectedConfig != null) {
            // Rows are recycled, so both branches set isChecked explicitly. Otherwise a reused
            // holder could keep a stale check.
            holder.serverSelected.isChecked = data[position].config == serverSelectedConfig
        } else {
            holder.serverSelected.isChecked = false
        }

        // A tap only acts on an unchecked row. A VIP entry is passed to selectServer without its
        // radio button being checked. Checking one row here does not uncheck any other row.
        holder.serverItem.setOnClickListener {
            if (!holder.serverSelected.isChecked) {
                if (!data[position].vip) {
                    holder.serverSelected.isChecked = true
                }
                baseInterface.selectServer(data[position])
            }
        }

        holder.serverItem.springTouchAnimation()

        if (data[position].ccode != null) {
            imageLoadingService.loadSvgImage(
                holder.serverCountryImg,
                "file:///android_asset/flags/${data[position].ccode!!.lowercase()}.svg"
            )
        } else {
            imageLoadingService.loadLocalImage(
                holder.serverCountryImg,
                R.drawable.ic_country
            )
        }

        if (data[position].vip) {
            holder.serverVipImg.visibility = View.VISIBLE
        } else {
            holder.serverVipImg.visibility = View.GONE
        }

        // A ping of 0 hides all ping views. A negative ping shows the bad icon with red text, and
        // a positive one shows the OK icon with green text; for example, 120 shows "120 MS". A
        // null ping leaves these views as the recycled holder had them.
        data[position].ping?.let {
            if (it == 0) {
                holder.serverBadImg.visibility = View.GONE
                holder.serverOkImg.visibility = View.GONE
                holder.serverPingTxt.visibility = View.GONE
                holder.serverPingTxt.text = ""
            } else {
                if (it < 0) {
                    holder.serverBadImg.visibility = View.VISIBLE
                    holder.serverOkImg.visibility = View.GONE
                    holder.serverPingTxt.setTextColor(
                        ContextCompat.getColor(context, R.color.red)
                    )
                } else {
                    holder.serverBadImg.visibility = View.GONE
                    holder.serverOkImg.visibility = View.VISIBLE
                    holder.serverPingTxt.setTextColor(
                        ContextCompat.getColor(context, R.color.green)
                    )
                }
                holder.serverPingTxt.visibility = View.VISIBLE
                holder.serverPingTxt.text = "$it MS"
            }
        }
    }
}
