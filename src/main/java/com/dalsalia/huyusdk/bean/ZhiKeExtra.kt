/*
 * Captures the SSID of the Wi-Fi connection that is current at construction time and prints it as
 * a short Extra text block.
 */
package com.dalsalia.huyusdk.bean

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

import com.dalsalia.huyusdk.utils.AndroidUtils

import java.io.Serializable

class ZhiKeExtra :Serializable {

    //当前连接的 wifi ssid
    lateinit  var ssid:String

    constructor(){
        // The SSID is read once here, so a later network change is not reflected in ssid.
        val wifiManager = AndroidUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        ssid = wifiInfo.ssid
    }

    override fun toString(): String {
        return ("Extra{\n" + "        ssid=" + ssid + "\n" + "}").trim()
    }

}
