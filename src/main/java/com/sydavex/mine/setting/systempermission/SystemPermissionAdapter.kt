/*
 * Feeds a RecyclerView a fixed list of six permission rows. Each row has an icon, a translated
 * label, and an explanation taken from the second component of a constant in the base util
 * package. onCreateViewHolder inflates the item layout through data binding. onBindViewHolder
 * hands the row at its position to the holder. The holder fills the three views and sets a click
 * listener that passes that row's SystemPermissionInfo to the callback given to the constructor.
 */
package com.sydavex.mine.setting.systempermission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.util.ACCESS_FINE_LOCATION
import com.sydavex.base.util.CAMERA
import com.sydavex.base.util.CONTACTS
import com.sydavex.base.util.EXTERNAL_STORAGE
import com.sydavex.base.util.READ_PHONE_STATE
import com.sydavex.base.util.RECORD_AUDIO
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ItemSystemPermissionBinding
import com.sydavex.util.ResUtil

class SystemPermissionAdapter(val itemClickListener: (SystemPermissionInfo) -> Unit) : RecyclerView.Adapter<SystemPermissionAdapter.ViewHolder>() {

    /**
     * Built once, when the adapter is created, so ResUtil looks up the labels then rather than on
     * each bind. The list order is the display order, and granted keeps its default of true for
     * every row.
     */
    private val permissions = listOf(
        SystemPermissionInfo(
            R.drawable.ic_location_permission,
            ResUtil.getString(R.string.i18n_location_permission_text),
            ACCESS_FINE_LOCATION.second
        ),
        SystemPermissionInfo(
            R.drawable.ic_photo_album_permission,
            ResUtil.getString(R.string.i18n_camera_permission_text),
            CAMERA.second
        ),
        SystemPermissionInfo(
            R.drawable.ic_microphone_permission,
            ResUtil.getString(R.string.i18n_microphone_permission_text),
            RECORD_AUDIO.second
        ),
        SystemPermissionInfo(
            R.drawable.ic_read_phone_permission,
            ResUtil.getString(R.string.i18n_read_phone_permission_text),
            READ_PHONE_STATE.second
        ),
        SystemPermissionInfo(
            R.drawable.ic_read_contacts_permission,
            ResUtil.getString(R.string.i18n_read_contacts_permission_text),
            CONTACTS.second
        ),
        SystemPermissionInfo(R.drawable.ic_storage_permission, ResUtil.getString(R.string.i18n_storage_permission_text), EXTERNAL_STORAGE.second)
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the item root's layout params are resolved against it.
        val binding = DataBindingUtil.inflate<ItemSystemPermissionBinding>(
            LayoutInflater.from(parent.context), R.layout.item_system_permission, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position stays within 0 until permissions.size because getItemCount reports that same
        // size.
        holder.bind(position, permissions[position])
    }


    override fun getItemCount() = permissions.size


    /**
     * Inner so the holder can reach the adapter's itemClickListener.
     */
    inner class ViewHolder(private val item: ItemSystemPermissionBinding) :
        RecyclerView.ViewHolder(item.root) {

        fun bind(position: Int, info: SystemPermissionInfo) {
            item.ivLabelIcon.setImageResource(info.resId)
            item.tvLabelName.text = info.name
            item.tvExplanation.text = info.explanation
            // A fresh listener is set on every bind, so a recycled row view reports the info it
            // currently shows, not the one it was first bound to.
            item.root.setOnClickListener(object : XlClickListener {
                override fun viewClick(view: View) {
                    itemClickListener(info)
                }
            })
        }

    }
}
