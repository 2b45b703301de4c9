// Stand-in for the AMap navigation SDK's NaviType (com.amap.api.navi.enums): the startNavi modes.
package com.amap.api.navi.enums

object NaviType {
    const val GPS = 1
    const val EMULATOR = 2
}
