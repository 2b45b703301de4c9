// Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo: only named by a
// listener method the project overrides.
package com.autonavi.tbt

class TrafficFacilityInfo
