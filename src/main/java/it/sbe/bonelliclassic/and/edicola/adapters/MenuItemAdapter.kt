/*
 * Fills a side-menu list in which each row shows an icon and a title and sends taps to a single
 * OnMenuLeftItemClick. Icons are looked up by name among the app's drawable resources, and unknown
 * names fall back to ic_home. Items of type "social" show only their icon.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.sbe.bonelliclassic.and.databinding.MenuItemRowBinding
import it.sbe.bonelliclassic.and.edicola.listeners.OnMenuLeftItemClick
import it.sbe.bonelliclassic.and.edicola.models.MenuLeftItem

class MenuItemAdapter(var items: ArrayList<MenuLeftItem>, val menuItemClickListener:OnMenuLeftItemClick) : RecyclerView.Adapter<MenuItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
        val binding = MenuItemRowBinding.inflate(layout)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position]);
    }

    /**
     * Android resource names cannot contain '-' or '.', so both become '_', as in "menu-item.home"
     * → "menu_item_home". An unknown name makes getIdentifier return 0, getDrawable(0) then throws
     * NotFoundException, and the catch loads ic_home instead.
     */
    fun getIconDrawable(context: Context, pDrawableName: String) : Drawable?  {
        var _pDrawableName = pDrawableName.replace("-", "_").replace(".", "_")
        val resources: Resources = context.resources
        val resourceId: Int = resources.getIdentifier(
            _pDrawableName, "drawable",
            context.packageName
        )
        var drawable: Drawable? = null
        try {
            drawable = resources.getDrawable(resourceId, context.theme)
        } catch (e: Resources.NotFoundException) {
            drawable = resources.getDrawable(
                resources.getIdentifier(
                    "ic_home", "drawable",
                    context.packageName)
            )
        }

        return drawable;
    }

    inner class ViewHolder(val binding: MenuItemRowBinding) : RecyclerView.ViewHolder(binding.root)  {
        fun bind(item: MenuLeftItem) {
            // Social items show their icon alone, because the title view is hidden and never set.
            if(!item.type.equals("social")) binding.txtMenuItem.text = item.title
            binding.txtMenuItem.visibility = if(!item.type.equals("social")) View.VISIBLE else View.GONE
            binding.iconImmagine.setImageDrawable(getIconDrawable(binding.root.context, item.icon))
            binding.menuItemContainer.setOnClickListener{ v -> menuItemClickListener.onClick(item) }
        }
    }
}
