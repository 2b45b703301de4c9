// Stand-in for the AMap navigation SDK's AMapNaviListener (com.amap.api.navi): the engine's callbacks as
// the project implements them. Every method is a no-op default, so a listener overrides what it uses.
package com.amap.api.navi;

import com.amap.api.navi.model.*;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Every method here has an empty default body, unlike the AMap navigation SDK's AMapNaviListener,
 * whose methods are abstract, so an implementation there must define each one.
 */
public interface AMapNaviListener {
    default void onInitNaviFailure() {}
    default void onInitNaviSuccess() {}
    default void onStartNavi(int type) {}
    default void onTrafficStatusUpdate() {}
    default void onLocationChange(AMapNaviLocation location) {}
    default void onGetNavigationText(int type, String text) {}
    default void onGetNavigationText(String text) {}
    default void onEndEmulatorNavi() {}
    default void onArriveDestination() {}
    default void onCalculateRouteFailure(int errorCode) {}
    default void onCalculateRouteFailure(AMapCalcRouteResult result) {}
    default void onCalculateRouteSuccess(int[] routeIds) {}
    default void onCalculateRouteSuccess(AMapCalcRouteResult result) {}
    default void onReCalculateRouteForYaw() {}
    default void onReCalculateRouteForTrafficJam() {}
    default void onArrivedWayPoint(int wayId) {}
    default void onGpsOpenStatus(boolean enabled) {}
    default void onNaviInfoUpdate(NaviInfo naviInfo) {}
    default void onNaviInfoUpdated(AMapNaviInfo naviInfo) {}
    default void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {}
    default void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {}
    default void onServiceAreaUpdate(AMapServiceAreaInfo[] areaInfos) {}
    default void showCross(AMapNaviCross cross) {}
    default void hideCross() {}
    default void showModeCross(AMapModelCross modelCross) {}
    default void hideModeCross() {}
    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}
    default void showLaneInfo(AMapLaneInfo laneInfo) {}
    default void hideLaneInfo() {}
    default void notifyParallelRoad(int parallelRoadType) {}
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {}
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {}
    default void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {}
    default void updateAimlessModeStatistics(AimLessModeStat stat) {}
    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}
    default void onPlayRing(int ringType) {}
    default void onNaviRouteNotify(AMapNaviRouteNotifyData data) {}
}
