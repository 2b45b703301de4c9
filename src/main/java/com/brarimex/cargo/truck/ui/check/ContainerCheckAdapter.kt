/*
 * Binds each check slot to a grid cell, showing its image and label. The finished marker is hidden
 * until the slot holds a photo URI, and it appears once the activity stores one and rebinds the
 * cell.
 */
package com.brarimex.cargo.truck.ui.check

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.truck.R

class ContainerCheckAdapter :
    BaseQuickAdapter<AiCheckItem, BaseViewHolder>(R.layout.item_container_ai_check, null) {
    override fun convert(helper: BaseViewHolder, item: AiCheckItem) {
        helper.setImageResource(R.id.image, item.image)
        helper.setText(R.id.text, item.name)
        if (item.photoPath != null) {
            helper.setGone(R.id.finishedView, false)
        } else {
            helper.setGone(R.id.finishedView, true)
        }
    }
}
