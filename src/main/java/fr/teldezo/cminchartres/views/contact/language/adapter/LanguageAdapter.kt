/*
 * Displays AppLanguage rows in a RecyclerView through ListAdapter diffing, highlights the selected
 * row and reports taps to an optional LanguageListener. When only isSelected differs between two
 * versions of a row, the diff callback returns a true payload. The payload-aware bind then
 * recolours the row without rebinding its text or click handler, and any other change triggers a
 * full bind.
 */
package fr.teldezo.cminchartres.views.contact.language.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import fr.teldezo.cminchartres.R

import kotlinx.android.synthetic.main.item_language.view.*

class LanguageAdapter(private var listener: LanguageListener? = null) : ListAdapter<AppLanguage, LanguageAdapter.LanguageHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        // Full binds go through the payload overload with an empty list, which always takes the
        // bind branch.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // A Boolean first payload comes from getChangePayload below and means that only the
        // selection flag changed.
        if (payloads.isNotEmpty() && payloads[0] is Boolean) {
            item?.let { holder.update(it) }
        } else {
            item?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        return LanguageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<AppLanguage> = object : DiffUtil.ItemCallback<AppLanguage>() {

            // For example, old isSelected false and new true gives payload true, so the row is
            // only recoloured; equal flags fall back to the default payload.
            override fun getChangePayload(oldItem: AppLanguage, newItem: AppLanguage): Any? {
                return if (oldItem.isSelected != newItem.isSelected) {
                    true
                } else {
                    super.getChangePayload(oldItem, newItem)
                }
            }

            // Rows are matched by locale, so a selection change keeps the same item rather than
            // being treated as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: AppLanguage, newItem: AppLanguage): Boolean = oldItem.apiLanguage.locale == newItem.apiLanguage.locale

            // Data class equality compares both the ApiLanguage and isSelected.
            override fun areContentsTheSame(oldItem: AppLanguage, newItem: AppLanguage): Boolean = oldItem == newItem
        }
    }

    inner class LanguageHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AppLanguage) {
            with(view) {
                if (item.isSelected) {
                    container.setBackgroundColor(ContextCompat.getColor(view.context, R.color.btnPrimary))
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
                }
                languageItem.text = item.apiLanguage.name
                container.setOnClickListener {
                    // layoutPosition is read when the tap happens, not at bind time, so the index
                    // reflects where the row currently sits.
                    listener?.onLanguageClicked(item, this@LanguageHolder.layoutPosition)
                }
            }
        }

        /**
         * Uses the same colour rule as bind but leaves the text and click listener from the
         * earlier full bind untouched.
         */
        fun update(item: AppLanguage) {
            with(view) {
                if (item.isSelected) {
                    container.setBackgroundColor(ContextCompat.getColor(view.context, R.color.btnPrimary))
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
                }
            }
        }
    }
}
