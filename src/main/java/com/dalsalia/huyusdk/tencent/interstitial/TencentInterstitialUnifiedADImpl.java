/*
 * Draws a Tencent unified native ad as an interstitial. showAD builds a Dialog from
 * hys_tencent_dialog, fills in the picture, the optional icon, the title and the description,
 * binds the ad so those three are clickable, and shows the dialog. Every dismissal reports
 * onADDismissed through the dialog's dismiss listener. destroy releases the data and takes the
 * dialog down without that report.
 */
package com.dalsalia.huyusdk.tencent.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.tencent.R;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;

/**
 * A Tencent self-render (unified native) ad drawn as an interstitial: a dialog with its picture,
 * icon, title and description, and a close view.
 */
public class TencentInterstitialUnifiedADImpl extends BaseAD implements IInterstitialAD {
    private NativeUnifiedADData mData;
    private InterstitialListenerWithAD mInterstitialListener;
    private Dialog mDialog;

    public TencentInterstitialUnifiedADImpl(NativeUnifiedADData data) {
        mData = data;
    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD listener) {
        mInterstitialListener = listener;
    }

    @Override
    public void showAD(Activity activity) {
        // Inflated with no parent because the dialog becomes its parent through setContentView.
        NativeAdContainer root = (NativeAdContainer) LayoutInflater.from(activity).inflate(R.layout.hys_tencent_dialog, null);
        ImageView image = root.findViewById(R.id.hys_image);
        TextView title = root.findViewById(R.id.hys_title);
        TextView des = root.findViewById(R.id.hys_des);
        PicassoUtils.load(mData.getImgUrl()).into(image);
        // The icon is optional; with a null or empty URL the icon view keeps its layout default.
        if (!TextUtils.isEmpty(mData.getIconUrl())) {
            PicassoUtils.load(mData.getIconUrl()).into((ImageView) root.findViewById(R.id.hys_ad_icon));
        }
        title.setText(mData.getTitle());
        des.setText(mData.getDesc());

        // Each showAD makes a new dialog and replaces mDialog, so destroy reaches only the latest
        // one.
        mDialog = new Dialog(activity);
        mDialog.setContentView(root);
        // The single place dismissal is reported, whether it comes from the close view or from a
        // back press cancelling the dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADDismissed();
                }
            }
        });
        root.findViewById(R.id.hys_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the dismiss listener, so the close view needs no report of its own.
                mDialog.dismiss();
            }
        });
        // The close view is left out of the clickable list, so closing never counts as an ad
        // click.
        mData.bindAdToView(activity, root, null, Arrays.<View>asList(image, title, des));
        mData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADPresent(TencentInterstitialUnifiedADImpl.this);
                }
            }

            @Override
            public void onADClicked() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADClicked(TencentInterstitialUnifiedADImpl.this);
                }
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        mDialog.show();
    }

    /** Takes the ad down without a dismissal event. */
    @Override
    public void destroy() {
        mData.destroy();
        if (mDialog != null) {
            // Cleared first because dismiss would otherwise run it and report a dismissal.
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
    }
}
