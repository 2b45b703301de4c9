// Stand-in for the AMap navigation SDK's AMapNavi engine (com.amap.api.navi), which is a native engine
// on a device. Here: each added listener gets onInitNaviSuccess (posted); calculateDriveRoute builds a
// path of straight segments from the start through the way points to the end (one step per segment,
// great-circle lengths, times at the emulator speed) and posts onCalculateRouteSuccess; startNavi reports
// the start and walks the path once a second at the emulator speed (in GPS mode too, there is no GPS
// here) with onLocationChange/onNaviInfoUpdate, then onArriveDestination. Callbacks run on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private AMapCarInfo carInfo;
    private int speed = 60;             // km/h
    private int naviType;               // 0 while not navigating
    private double walked;              // metres along the path
    private final Runnable walk = this::step;

    private AMapNavi() {}

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener l) {
        if (l == null || listeners.contains(l)) return;
        listeners.add(l);
        handler.post(() -> { if (listeners.contains(l)) l.onInitNaviSuccess(); });
    }

    /**
     * Empty in this stub, so no speech is ever produced, unlike the SDK, where passing true turns
     * on its built-in voice announcements.
     */
    public void setUseInnerVoice(boolean use) {}

    /** The vehicle the routes are calculated for (the stand-in's routes ignore its restrictions). */
    public void setCarInfo(AMapCarInfo info) { carInfo = info; }
    public AMapCarInfo getCarInfo() { return carInfo; }

    public void setEmulatorNaviSpeed(int kmh) { speed = kmh; }

    /** The chosen options as bits: congestion 1, avoid cost 2, avoid highway 4, prefer highway 8, multiple routes 16. */
    public int strategyConvert(boolean congestion, boolean avoidCost, boolean avoidHighway, boolean highway, boolean multiple) {
        // The SDK maps these choices to its own table of strategy numbers, while this stub only
        // ORs one bit per option, so its values are not the SDK's strategy codes.
        return (congestion ? 1 : 0) | (avoidCost ? 2 : 0) | (avoidHighway ? 4 : 0) | (highway ? 8 : 0) | (multiple ? 16 : 0);
    }

    public AMapNaviPath getNaviPath() { return naviPath; }

    public int getNaviType() { return naviType; }

    /**
     * The strategy argument is ignored here, unlike the SDK, which uses it to choose among routes.
     */
    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy) {
        stopNavi();
        List<NaviPoi> pois = new ArrayList<>();
        pois.add(from);
        if (wayPoints != null) pois.addAll(wayPoints);
        pois.add(to);
        List<AMapNaviStep> steps = new ArrayList<>();
        List<NaviLatLng> ways = new ArrayList<>();
        for (int i = 0; i + 1 < pois.size(); i++) {
            LatLng a = pois.get(i).getCoordinate(), b = pois.get(i + 1).getCoordinate();
            int length = Math.round(AMapUtils.calculateLineDistance(a, b));
            int icon = 15;
            if (i + 2 < pois.size()) {
                float turn = bearing(b, pois.get(i + 2).getCoordinate()) - bearing(a, b);
                turn = (turn + 540) % 360 - 180;
                icon = Math.abs(turn) < 30 ? 9 : turn < 0 ? 2 : 3;
                ways.add(new NaviLatLng(b.getLatitude(), b.getLongitude()));
            }
            String name = pois.get(i + 1).getName();
            steps.add(new AMapNaviStep(Arrays.asList(new NaviLatLng(a.getLatitude(), a.getLongitude()),
                    new NaviLatLng(b.getLatitude(), b.getLongitude())), length, (int) Math.round(length * 3.6 / speed),
                    icon, name == null || name.isEmpty() ? "途经点" + (i + 1) : name));
        }
        LatLng s = from.getCoordinate(), e = to.getCoordinate();
        naviPath = new AMapNaviPath(new NaviLatLng(s.getLatitude(), s.getLongitude()),
                new NaviLatLng(e.getLatitude(), e.getLongitude()), ways, steps);
        AMapCalcRouteResult result = new AMapCalcRouteResult();
        handler.post(() -> { for (AMapNaviListener l : copy()) l.onCalculateRouteSuccess(result); });
        return true;
    }

    /** One smooth stretch per step. */
    public List<AMapTrafficStatus> getTrafficStatuses(int start, int length) {
        // Both start and length are ignored here, unlike the SDK, which reports the traffic for
        // that stretch of the path: every call gives the whole path, one smooth entry per step.
        List<AMapTrafficStatus> list = new ArrayList<>();
        if (naviPath != null) for (AMapNaviStep step : naviPath.getSteps()) list.add(new AMapTrafficStatus(1, step.getLength()));
        return list;
    }

    public boolean startNavi(int type) {
        if (naviPath == null) return false;
        stopNavi();
        naviType = type;
        walked = 0;
        for (AMapNaviListener l : copy()) {
            l.onStartNavi(type);
            l.onGetNavigationText(1, "开始导航，全程" + naviPath.getAllLength() + "米");
        }
        handler.post(walk);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(walk);
        naviType = 0;
    }

    public void destroy() {
        stopNavi();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        naviPath = null;
        synchronized (AMapNavi.class) { if (instance == this) instance = null; }
    }

    private void step() {
        List<AMapNaviStep> steps = naviPath.getSteps();
        int total = naviPath.getAllLength();
        walked = Math.min(walked, total);
        int i = 0;
        double before = 0;   // length of the steps already passed
        while (i < steps.size() - 1 && before + steps.get(i).getLength() < walked) before += steps.get(i++).getLength();
        AMapNaviStep cur = steps.get(i);
        NaviLatLng a = cur.getCoords().get(0), b = cur.getCoords().get(1);
        double t = cur.getLength() > 0 ? (walked - before) / cur.getLength() : 1;
        NaviLatLng here = new NaviLatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
        AMapNaviLocation location = new AMapNaviLocation(here,
                bearing(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude())));
        NaviInfo info = new NaviInfo();
        info.setCurStep(i);
        info.setCurStepRetainDistance((int) Math.round(before + cur.getLength() - walked));
        info.setPathRetainDistance((int) Math.round(total - walked));
        info.setIconType(cur.getIconType());
        info.setNextRoadName(cur.getRoadName());
        boolean arrived = walked >= total;
        for (AMapNaviListener l : copy()) {
            l.onLocationChange(location);
            l.onNaviInfoUpdate(info);
        }
        if (arrived) {
            int type = naviType;
            stopNavi();
            for (AMapNaviListener l : copy()) {
                l.onGetNavigationText(1, "到达目的地");
                l.onArriveDestination();
                if (type == NaviType.EMULATOR) l.onEndEmulatorNavi();
            }
            return;
        }
        walked += speed / 3.6;
        handler.postDelayed(walk, 1000);
    }

    private List<AMapNaviListener> copy() { return new ArrayList<>(listeners); }

    private static float bearing(LatLng a, LatLng b) {
        float[] r = new float[2];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), r);
        return (r[1] + 360) % 360;
    }
}
