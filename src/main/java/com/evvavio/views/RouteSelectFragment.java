/*
 * Presents route choices between a start and the target. A three-slot layout holds the map in slot
 * 0, trip-mode tabs in slot 1, and a container in slot 2 with two result lists, one for drive,
 * taxi and walk and one for bus and subway. Choosing a tab stores the trip mode in PageManager,
 * shows the matching list and asks RouteManager for routes, with this fragment as the callback.
 * The show*Routes callbacks clear the outdoor map, build one overlay per path that has an outdoor
 * step, and load list items whose tag holds that overlay. Selecting an item restyles overlays and
 * calls RouteManager.selectRoute. Tapping an item opens a dialog that dispatches goBack and then
 * starts simulated or real navigation.
 */
package com.evvavio.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.foundation.utils.GeoUtils;
import com.velsanix.map.fragment.DXBaseFragment;
import com.velsanix.map.interfaces.PageManager;
import com.velsanix.map.interfaces.TripModeType;
import com.evvavio.control.NaviManager;
import com.evvavio.dialog.CommomDialog;
import com.evvavio.navstate.NavManager;
import com.evvavio.overlay.BusRouteOverlay;
import com.evvavio.overlay.DXNaviPath;
import com.evvavio.overlay.DriveRouteOverlay;
import com.evvavio.route.RouteManager;
import com.evvavio.utlis.BusPathTextUtils;
import com.evvavio.utlis.ViewHelper;
import com.evvavio.views.component.DXGenericListViewLayout;
import com.evvavio.views.component.DXMapView;
import com.evvavio.views.component.RouteStrategyTabView;
import com.evvavio.views.component.RouteTransitListView;
import com.evvavio.views.component.SubwayRouteTransitListView;

import java.util.ArrayList;
import java.util.List;

public class RouteSelectFragment extends DXBaseFragment implements RouteManager.RouteCallback,
        RouteStrategyTabView.RouteStrategyListener, RouteTransitListView.RouteTransitListener,
        SubwayRouteTransitListView.SubwayRouteTransitListener {

    // 组合的路由选择视图
    protected View rootView;
    /**
     * Its outdoor map is cleared at the start of every route result and of showRouteError, so
     * overlays from a previous mode or request never remain.
     */
    protected DXMapView mapView;
    protected RouteStrategyTabView strategyTabView;
    protected RouteTransitListView busListView;
    protected SubwayRouteTransitListView subwayListView;

    protected Context context;
    
    protected DXGenericListViewLayout contentLayout;   // 路线选择主视图

    protected RelativeLayout transitContainer;   // 线路列表容器
    /**
     * One dialog is shared by both lists. onPageEvent and onInfoClick only show it, and the
     * dialog's button decides what happens next.
     */
    private CommomDialog confirmDialog;          // 导航确认对话框


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        initViews(getActivity(), savedInstanceState);
        // 导航对话框
        confirmDialog = new CommomDialog(getActivity(), "请选择导航模式", "模拟导航", "开始导航",  new CommomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(CommomDialog dialog, int which) {
                super.onButtonClick(dialog, which);
                // Button 0 starts simulation, and any other button starts real navigation. Both
                // dispatch goBack first so this screen is left before navigation begins.
                if(which == 0) {
                    NaviManager.getInstance().dispatch(ViewHelper.singleStringList("goBack"));
                    NaviManager.getInstance().dispatch( ViewHelper.singleStringList("startSimulate"));
                }else {
                    NaviManager.getInstance().dispatch(ViewHelper.singleStringList("goBack"));
                    NaviManager.getInstance().dispatch( ViewHelper.singleStringList("startNavigation"));
                }
            }
        });

        loadBundle((Bundle) null);
        return rootView;
    }

    public void initViews(Context context, Bundle savedInstanceState) {
        this.context = context;
        // layout is an inherited field. It becomes rootView at the end of this method, and
        // onCreateView returns that view.
        layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(rootLayoutParams);

        // The 3 is the slot count. The code below uses child 0 for the map, child 1 for the tabs
        // and child 2 for the list container.
        DXGenericListViewLayout contentLayout = new DXGenericListViewLayout(context, 3);
        contentLayout.attachToParament(layout);

        this.contentLayout = contentLayout;

        // 获取最优的选择交通方式
        int defaultTripMode = IndoorConfig.getInstance().defaultTripMode;

        // Measures the distance from NavManager's target coordinate to its POI coordinate, with
        // arguments in longitude, latitude order.
        double currentPointDistance = GeoUtils.distanceMeters( NavManager.getInstance().targetLon,  NavManager.getInstance().targetLat,
                NavManager.getInstance().poiLon,  NavManager.getInstance().poiLat);

        // 不超过2000米时优先步行
        if( currentPointDistance <= 2000 ) {
            // Walk replaces the configured default only if it is one of the configured modes. At
            // 1500 m with walk configured, walk is used. At 2500 m, or with walk absent, the
            // default stays.
            for( int i = 0; i < IndoorConfig.getInstance().tripModes.length; i++ ) {
                if( IndoorConfig.getInstance().tripModes[i] == TripModeType.TripModeTypeWalk.Value()) {
                    defaultTripMode = TripModeType.TripModeTypeWalk.Value();
                    break;
                }
            }
        }

        int startedIndex = 0;
        // The loop has no break, so the last matching position wins. If the default mode is not
        // configured, startedIndex stays 0 and the first tab is selected.
        for( int i = 0; i < IndoorConfig.getInstance().tripModes.length; i++ ) {
            if( IndoorConfig.getInstance().tripModes[i] == defaultTripMode) {
                startedIndex = i;
            }
        }

        // The list is built in an instance initializer of an anonymous ArrayList subclass, one tab
        // per configured mode in configured order. tripModeNames is indexed by the mode value
        // rather than the loop position, so it needs an entry for every configured value.
        ArrayList<RouteStrategyTabView.RouteStrategyInfo> allStrategies = new ArrayList<RouteStrategyTabView.RouteStrategyInfo>(){
            {
                for( int i = 0; i < IndoorConfig.getInstance().tripModes.length; i++ ) {
                    int tripMode = IndoorConfig.getInstance().tripModes[i];
                    String title = IndoorConfig.getInstance().tripModeNames[tripMode];

                    RouteStrategyTabView.RouteStrategyInfo item = new RouteStrategyTabView.RouteStrategyInfo(tripMode, title);
                    add( item );
                }
            }};

        RouteStrategyTabView routeStrategyTabView = new RouteStrategyTabView(context, allStrategies);
        // 设置目的地名称
        routeStrategyTabView.setTargetName(NavManager.getInstance().poiName);
        routeStrategyTabView.setStartName(NavManager.getInstance().myLocationLabel);
        routeStrategyTabView.setOnRouteStrategyListener(this);
        routeStrategyTabView.setLayoutParams(ViewHelper.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.getChild(1).addView(routeStrategyTabView);

        // 添加地图
        DXMapView dxMapView = new DXMapView(context);
        ViewGroup.MarginLayoutParams dxMapParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dxMapView.setLayoutParams(dxMapParams);
        dxMapView.initialize(savedInstanceState, 2);
        contentLayout.getChild(0).addView(dxMapView);
        mapView = dxMapView;

        // The list area is 130 dp tall, and both list views fill it.
        transitContainer = ViewHelper.createRelativeLayout(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(130));
        transitContainer.setBackgroundColor( Color.WHITE );
        contentLayout.getChild(2).addView(transitContainer);

        busListView = new RouteTransitListView(context);
        busListView.setRouteTransitListener(this);
        busListView.setLayoutParams( ViewHelper.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both lists start hidden. onStrategySelected shows exactly one of them.
        busListView.setVisibility(View.GONE);
        transitContainer.addView(busListView);

        subwayListView = new SubwayRouteTransitListView(context);
        subwayListView.setSubwayRouteTransitListener(this);
        subwayListView.setLayoutParams( ViewHelper.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        subwayListView.setVisibility( View.GONE );
        transitContainer.addView(subwayListView);

        // This stays after both list views are built, because onStrategySelected uses them.
        routeStrategyTabView.setSelectedIndex(startedIndex);

        rootView = layout;
    }

    @Override
    public void onStrategySelected(RouteStrategyTabView.RouteStrategyInfo item) {
        // item.index is used as an ordinal of TripModeType. Configured mode values must match the
        // enum's declaration order, or this throws.
        PageManager.getInstance().tripMode = TripModeType.values()[item.index];

        // The remaining checks use the TripModeType just stored.
        TripModeType currentTripMode = PageManager.getInstance().tripMode;

        // 驾车、打车、步行切换到 交通路线规划页面
        if((currentTripMode == TripModeType.TripModeTypeDrive
                || currentTripMode == TripModeType.TripModeTypeTaxi
                || currentTripMode == TripModeType.TripModeTypeWalk)) {

            // Both lists are reset on every tab change, so no items from the previous mode remain.
            // A mode in neither branch leaves visibility unchanged but still sends the request
            // below.
            busListView.Reset();
            busListView.setVisibility(View.VISIBLE);

            subwayListView.setVisibility(View.GONE);
            subwayListView.Reset();

        }
        // 公交车、地铁切换到 公交地铁路线页面
        else if((currentTripMode == TripModeType.TripModeTypeBus
                || currentTripMode == TripModeType.TripModeTypeSubway) ) {

            subwayListView.Reset();
            busListView.setVisibility( View.GONE );

            subwayListView.setVisibility(View.VISIBLE);
            busListView.Reset();
        }

        // RouteManager replies through one of the show*Routes methods or showRouteError on this
        // fragment.
        RouteManager.getInstance().requestRoute( PageManager.getInstance().tripMode, null, null,  this );
    }

    @Override
    public void onBackClicked() {
        NaviManager.getInstance().goBack();
    }

    /**
     * 选择路径
     * @param paths 路线列表
     * @param index 选中的路线序号
     */
    @Override
    public void onRouteChanged(List<RouteTransitListView.RouteTransitPathInfo> paths, int index) {
        // Every item tag must be a DriveRouteOverlay, which holds because only drive, walk and
        // taxi results fill busListView. Unselected routes stay drawn at alpha 0.5 and z-index 5.
        // The selected one gets alpha 1 and z-index 1000, so it draws on top.
        for( int i = 0; i < paths.size(); i++ ) {
            DriveRouteOverlay routeOverlay = (DriveRouteOverlay)paths.get(i).tag;

            if( i == index ) {
                routeOverlay.setAlpha(1.0f);
                routeOverlay.setZIndex( 1000.0f );
                routeOverlay.show();

            } else {
                routeOverlay.setAlpha(0.5f);
                routeOverlay.setZIndex( 5.0f );
            }
        }

        RouteManager.getInstance().selectRoute(index);
    }

    @Override
    public void onPageEvent(RouteTransitListView.RouteTransitPathInfo path) {
        confirmDialog.show();
    }

    @Override
    public void onInfoChanged(SubwayRouteTransitListView.SubwayInfo newSel,
                                         SubwayRouteTransitListView.SubwayInfo oldSel) {
        // The old overlay only gets prepare(). The new one gets prepare(), clear() and show() in
        // that order.
        if( oldSel != null && oldSel.tag != null ) {
            BusRouteOverlay oldOverlay = (BusRouteOverlay)oldSel.tag;
            oldOverlay.prepare();
        }

        if( newSel != null && newSel.tag != null ) {
            BusRouteOverlay newOverlay = (BusRouteOverlay)newSel.tag;
            newOverlay.prepare();

            newOverlay.clear();
            newOverlay.show();
        }

        // sequence is the route's position in the RouteManager result, set in showBusRoutes or
        // showSubwayRoutes.
        RouteManager.getInstance().selectRoute( newSel.sequence );
    }

    @Override
    public void onInfoClick(SubwayRouteTransitListView.SubwayInfo path) {
        BusRouteOverlay busRouteOverlay = (BusRouteOverlay)path.tag;

        confirmDialog.show();
    }

    @Override
    public void onRouteFailed(DXNaviPath.DXRouteResult result, int errorCode) {

    }

    @Override
    public void showDriveRoutes(DXNaviPath.DXRouteResult result, int type) {
        // The counter i advances for every path, including paths without an outdoor step, so index
        // and the plan label follow the position in result.getPaths(). If path 0 has no outdoor
        // step, the first item gets index 1 and the label 方案2.
        mapView.getOutdoorMap().clear();
        List<RouteTransitListView.RouteTransitPathInfo> paths = new ArrayList<RouteTransitListView.RouteTransitPathInfo>();
        int i = 0;
        for (DXNaviPath.DXRoutePath path : result.getPaths()) {
            DXNaviPath.DXRouteStep outdoorStep = path.getOutdoorStep();
            if( outdoorStep != null ) {
                // The cast relies on drive results carrying DXRouteDriveStep outdoor steps. There
                // is no instanceof check here.
                DXNaviPath.DXRouteDriveStep step = (DXNaviPath.DXRouteDriveStep)outdoorStep;

                DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(context, mapView.getOutdoorMap(), step.naviPath);
                driveRouteOverlay.setLineWidth( ViewHelper.toPixels(13));
                driveRouteOverlay.setVisible(false);
                driveRouteOverlay.prepare();
                driveRouteOverlay.draw();
                driveRouteOverlay.show();

                RouteTransitListView.RouteTransitPathInfo displayItem = new RouteTransitListView.RouteTransitPathInfo();
                displayItem.index = i;
                // Plans are labelled from 1, so i = 0 gives 方案1.
                displayItem.strategy = "方案" + Integer.toString(i + 1);
                displayItem.distance = ViewHelper.formatDistance(path.getDistance());
                displayItem.time = ViewHelper.formatDuration(path.getDuration());
                displayItem.tag = driveRouteOverlay;

                paths.add(displayItem);
            }
            i++;
        }

        // With no drawable path, the list shows the message instead of items and nothing is
        // selected.
        if(paths.size() == 0) {
            busListView.SetErrorText("无可通行路线，请选择其他交通方式。");

        }else {

            busListView.LoadData(paths);
            // Preselects the first route in the list.
            busListView.selectIndex( 0 );
        }
    }

    @Override
    public void showBusRoutes(DXNaviPath.DXRouteResult result, int type) {
        mapView.getOutdoorMap().clear();

        List<SubwayRouteTransitListView.SubwayInfo> paths = new ArrayList<SubwayRouteTransitListView.SubwayInfo>();

        int i = 0;

        for (DXNaviPath.DXRoutePath path : result.getPaths()) {
            DXNaviPath.DXRouteStep outdoorStep = path.getOutdoorStep();
            // The instanceof check skips non-bus outdoor steps, but i still advances, so sequence
            // keeps matching the position in the result.
            if (outdoorStep != null && outdoorStep instanceof DXNaviPath.DXRouteBusStep) {
                DXNaviPath.DXRouteBusStep dxRouteBusStep = (DXNaviPath.DXRouteBusStep)outdoorStep;
                DXNaviPath.DXBusPath busPath = dxRouteBusStep.mBusPath;

                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(context, mapView.getOutdoorMap(), dxRouteBusStep.mBusPath,
                        outdoorStep.mStartPoint.getPosition(), outdoorStep.mEndPoint.getPosition());
                busRouteOverlay.setVisible(true);
                // Transit lines are drawn 7 units wide, against 13 for the drive, walk and taxi
                // overlays.
                busRouteOverlay.setLineWidth(ViewHelper.toPixels(7));
                busRouteOverlay.show();

                SubwayRouteTransitListView.SubwayInfo subwayRouteItem = new SubwayRouteTransitListView.SubwayInfo();
                subwayRouteItem.sequence = i;
                subwayRouteItem.title = BusPathTextUtils.getTitle(busPath);
                subwayRouteItem.subtitle = BusPathTextUtils.getSubtitle(busPath);
                subwayRouteItem.tag = busRouteOverlay;

                paths.add(subwayRouteItem);
            }

            i++;
        }

        if( paths.size() == 0 ) {
            subwayListView.SetErrorText("无可通行路线，请选择其他交通方式。");

        } else {
            subwayListView.loadData(paths);
            subwayListView.selectIndex(0);
        }
    }

    @Override
    public void showWalkRoutes(DXNaviPath.DXRouteResult result, int type) {
        mapView.getOutdoorMap().clear();

        // Walk routes reuse the drive overlay and busListView, which keeps them compatible with
        // the cast in onRouteChanged.
        List<RouteTransitListView.RouteTransitPathInfo> paths = new ArrayList<RouteTransitListView.RouteTransitPathInfo>();

        int i = 0;
        for (DXNaviPath.DXRoutePath path : result.getPaths()) {
            DXNaviPath.DXRouteStep step = path.getOutdoorStep();
            if( step != null )
            {
                // The cast relies on walk results carrying DXRouteWalkStep outdoor steps.
                DXNaviPath.DXRouteWalkStep walkStep = (DXNaviPath.DXRouteWalkStep)step;

                DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(context, mapView.getOutdoorMap(), walkStep.naviPath);
                driveRouteOverlay.setLineWidth( ViewHelper.toPixels(13));
                driveRouteOverlay.setVisible(false);
                driveRouteOverlay.prepare();
                driveRouteOverlay.draw();
                driveRouteOverlay.show();

                RouteTransitListView.RouteTransitPathInfo displayItem = new RouteTransitListView.RouteTransitPathInfo();
                displayItem.index = i;
                displayItem.strategy = "方案" + Integer.toString(i + 1);
                displayItem.distance = ViewHelper.formatDistance(path.getDistance());
                displayItem.time = ViewHelper.formatDuration(path.getDuration());
                displayItem.tag = driveRouteOverlay;

                paths.add(displayItem);
            }

            i++;
        }

        if( paths.size() == 0 ) {
            busListView.SetErrorText("无可通行路线，请选择其他交通方式。");

        } else {

            busListView.LoadData(paths);
            busListView.selectIndex(0);
        }
    }

    @Override
    public void showTaxiRoutes(DXNaviPath.DXRouteResult result, int type) {
        // Taxi results are handled like drive results: DXRouteDriveStep casts, drive overlays and
        // busListView.
        mapView.getOutdoorMap().clear();

        List<RouteTransitListView.RouteTransitPathInfo> paths = new ArrayList<RouteTransitListView.RouteTransitPathInfo>();


        int i = 0;

        for (DXNaviPath.DXRoutePath path : result.getPaths()) {
            DXNaviPath.DXRouteStep outdoorStep = path.getOutdoorStep();
            if( outdoorStep != null ) {
                DXNaviPath.DXRouteDriveStep drivePath = (DXNaviPath.DXRouteDriveStep)outdoorStep;

                DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(context, mapView.getOutdoorMap(), drivePath.naviPath);
                driveRouteOverlay.setLineWidth( ViewHelper.toPixels(13));
                driveRouteOverlay.setVisible(false);
                driveRouteOverlay.prepare();
                driveRouteOverlay.draw();
                driveRouteOverlay.show();

                RouteTransitListView.RouteTransitPathInfo displayItem = new RouteTransitListView.RouteTransitPathInfo();
                displayItem.index = i;
                displayItem.strategy = "方案" + Integer.toString(i + 1);
                displayItem.distance = ViewHelper.formatDistance(path.getDistance());
                displayItem.time = ViewHelper.formatDuration(path.getDuration());
                displayItem.tag = driveRouteOverlay;

                paths.add(displayItem);
            }
            i++;
        }

        if( paths.size() == 0 ) {
            busListView.SetErrorText("无可通行路线，请选择其他交通方式。");

        } else {

            busListView.LoadData(paths);
            busListView.selectIndex(0);
        }
    }

    @Override
    public void showSubwayRoutes(DXNaviPath.DXRouteResult result, int type) {
        // Subway results are handled like bus results, with DXRouteBusStep filtering and
        // subwayListView.
        mapView.getOutdoorMap().clear();

        List<SubwayRouteTransitListView.SubwayInfo> paths = new ArrayList<SubwayRouteTransitListView.SubwayInfo>();

        int i = 0;

        for (DXNaviPath.DXRoutePath path : result.getPaths()) {
            DXNaviPath.DXRouteStep outdoorStep = path.getOutdoorStep();
            if( outdoorStep != null && outdoorStep instanceof DXNaviPath.DXRouteBusStep) {
                DXNaviPath.DXRouteBusStep dxRouteBusStep = (DXNaviPath.DXRouteBusStep)outdoorStep;
                DXNaviPath.DXBusPath busPath = dxRouteBusStep.mBusPath;

                BusRouteOverlay busRouteOverlay = new BusRouteOverlay(context, mapView.getOutdoorMap(), dxRouteBusStep.mBusPath,
                        outdoorStep.mStartPoint.getPosition(), outdoorStep.mEndPoint.getPosition());
                busRouteOverlay.setVisible(true);
                busRouteOverlay.setLineWidth(ViewHelper.toPixels(7));
                busRouteOverlay.show();

                SubwayRouteTransitListView.SubwayInfo subwayRouteItem = new SubwayRouteTransitListView.SubwayInfo();
                subwayRouteItem.sequence = i;
                subwayRouteItem.title = BusPathTextUtils.getTitle(busPath);
                subwayRouteItem.subtitle = BusPathTextUtils.getSubtitle(busPath);
                subwayRouteItem.tag = busRouteOverlay;

                paths.add(subwayRouteItem);
            }

            i++;
        }

        if( paths.size() == 0 ) {
            subwayListView.SetErrorText("无可通行路线，请选择其他交通方式。");

        } else {
            subwayListView.loadData(paths);
            subwayListView.selectIndex(0);
        }
    }

    @Override
    public void showRouteError(String error) {
        mapView.getOutdoorMap().clear();

        // The error is written to both lists, so it shows whichever list is visible.
        busListView.SetErrorText(error);
        subwayListView.SetErrorText(error);
    }


    @Override
    public void onMyPositionClicked() {

        // goBack is dispatched first, so this screen closes before the start-position input opens.
        NaviManager.getInstance().dispatch( ViewHelper.singleStringList("goBack"));
        NaviManager.getInstance().dispatch( ViewHelper.singleStringList("inputStartPosition"));
    }
}
