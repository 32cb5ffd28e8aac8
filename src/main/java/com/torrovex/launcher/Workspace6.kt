/*
 * Dialog button handler that only closes the dialog it was clicked in.
 */
package com.torrovex.launcher

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
