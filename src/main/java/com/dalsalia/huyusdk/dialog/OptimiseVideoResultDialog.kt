/*
 * Shows a result dialog after an optimised video ad, marking the second item with a right or error
 * icon depending on hasClick. The caller supplies hasClick, the ad slot and the listener through
 * the three-argument constructor, and onCreateView reads them when it builds the layout. The close
 * and noMore controls only dismiss the dialog. The enter control starts another VideoAD load with
 * the same slot and listener and then dismisses it.
 */
package com.dalsalia.huyusdk.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dalsalia.huyusdk.R
import com.dalsalia.huyusdk.VideoAD
import com.dalsalia.huyusdk.base.ADSlot
import com.dalsalia.huyusdk.base.video.IVideoADListener

/**
 * 优化视频结果 Dialog
 */
class OptimiseVideoResultDialog : DialogFragment{

    /**
     * Read only in onCreateView: true selects the right icon for item1, and false selects the
     * error icon.
     */
    var hasClick :Boolean =false

    var adSlot: ADSlot? = null
    var listener:IVideoADListener? =null

    /**
     * The fragment system recreates the dialog through this constructor, and in that case
     * hasClick, adSlot and listener keep their defaults.
     */
    constructor(){
    }

    constructor(
        hasClick: Boolean,
        adSlot: ADSlot,
        listener: IVideoADListener
    ) : this() {
        this.hasClick = hasClick
        this.adSlot = adSlot
        this.listener = listener
    }

    /**
     * Back presses and outside touches cannot close the dialog, so it closes only through close,
     * noMore or enter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * The dialog window exists by onStart, so its width and background can be set here; the
     * default window background is replaced with transparent.
     */
    override fun onStart() {
        super.onStart()
        //Dialog宽度充满全屏
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.hys_dialog_optimise_video, container, false)

        view.findViewById<ImageView>(R.id.item0Icon).visibility =View.VISIBLE
        view.findViewById<TextView>(R.id.item0Content).text
        view.findViewById<TextView>(R.id.item0Desc).text

        view.findViewById<ImageView>(R.id.item1Icon).visibility =View.VISIBLE
        // The icon is chosen once, when the view is created; changing hasClick afterwards does not
        // update a view that is already shown.
        view.findViewById<ImageView>(R.id.item1Icon).setImageResource(if(hasClick)R.mipmap.hys_right
            else R.mipmap.hys_error)

        view.findViewById<TextView>(R.id.item1Content).text
        view.findViewById<TextView>(R.id.item1Desc).text

        // Closing here starts no new load and makes no listener call.
        view.findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        view.findViewById<TextView>(R.id.desc).visibility =View.GONE

        view.findViewById<TextView>(R.id.noMore).visibility =View.VISIBLE
        view.findViewById<TextView>(R.id.noMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // The label set in the layout is overwritten here, and this is the only control that
        // reuses adSlot and listener.
        view.findViewById<TextView>(R.id.enter).text ="再看一个"
        view.findViewById<TextView>(R.id.enter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This starts a new load with the same slot and listener before dismissing. A
                // detached fragment passes a null activity instead of throwing.
                VideoAD().loadVideoAD(activity,adSlot, listener);
                dismiss()
            }
        })


        return view
    }
}
