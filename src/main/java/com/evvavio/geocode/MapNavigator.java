/*
 * Singleton bridge between the map UI layer and the NavManager state machine. String command lists
 * arriving through onMessage are dispatched by their first element into NavManager calls. The
 * handler forwards state codes to the host callback, loading the offline map config first when an
 * idle code arrives. Fragment changes switch NavManager between IdleState and MapState, and city
 * lists given to onCityListReady are relayed to the same callback. Nothing reaches the host until
 * callback is set.
 */
package com.evvavio.geocode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dx.location.LocationManager2;
import com.velsanix.foundation.utils.Constants;
import com.velsanix.foundation.utils.IndoorConfig;
import com.velsanix.map.fragment.DXBaseFragment;
import com.velsanix.map.fragment.FragmentChangeListener;
import com.velsanix.map.interfaces.MapBridgeImpl;
import com.velsanix.map.interfaces.MapConfig;
import com.velsanix.map.interfaces.MessageCallback;
import com.evvavio.navstate.IdleState;
import com.evvavio.navstate.MapState;
import com.evvavio.navstate.NavManager;
import com.evvavio.navstate.NavState;
import com.evvavio.navigation.TextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Offline Map Navigator
 */
public class MapNavigator implements FragmentChangeListener, MessageCallback, OnCityListListener
{
	public static int CODE_NONE = -1;
	public static int CODE_0 = 0;// 单室内地图
	public static int CODE_1 = 1;// 单室外地图
	public static int CODE_2 = 2;// 室内定位
	public static int CODE_3 = 3;// 室外定位
	public static int CODE_4 = 4;// 目的地为室外,起始点为当前定位(室外)
	public static int CODE_5 = 5;// 目的地为室内,起始点为当前定位(室内)
	public static int CODE_6 = 6;// 目的地为室内,起始点为室外任意一个点(室内+室外)
	public static int CODE_7 = 7;// 目的地为室外,起始地为室外任意一个点(室外+室内)
	public static int CODE_8 = 8;// 当前定位室内
	public static int CODE_9 = 9;// 当前定位室外
	public static int CODE_9_ALT = 9;// 当前定位室外
	public static int CODE_10 = 10;// 目的地为室内,起始地为室外定位(室外+室内)
	public static int CODE_11 = 11;// 目的地为室外，起始地为室内定位(室内+室外)
	public static int CODE_12 = 12;// 目的地为室内，起始地为室内(室内)
	public static int CODE_13 = 13;// 目的地为室内，起始地为室内连续导航(室内)
	public static int CODE_14 = 14;
	public static int CODE_15 = 15;

	/**
	 * Host-side receiver for what this class reports: state codes from the handler, STATE_PAUSED
	 * on InitFinshed, city lists, and back events from onGoBack.
	 */
	public static interface NavigationCallback
	{
		public void onMessage(final Context context, int code);

		public void onJsEvent(String event, HashMap<String, String> params);

		public void onCityListReady(List<TextHolder> list);

		/**
		 * 处理返回事件
		 */
		public boolean handleBack(int mode);
	}

	/**
	 * Created on the first getInstance call and never reset in this class.
	 */
	private static MapNavigator instance = null;
	private FragmentActivity activity = null;
	private Fragment fragment = null;
	/**
	 * Captured once when the singleton is built. initMapData reads floorName through
	 * NavManager.getInstance() directly.
	 */
	private NavManager mapEngine = NavManager.getInstance();

	public HashMap<String, String> params = new HashMap<String, String>();

	private boolean initialized = false;
	private boolean started = false;

	private CityGeocodeListener geocodeListener = null;

	/**
	 * 回调函数
	 */
	public NavigationCallback callback = null;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
	 * first getInstance call must run on a thread with a Looper, normally the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Map data is loaded before the code is forwarded, so the callback sees idle only
			// after loading succeeded, and the error code when it failed.
			int code = msg.what;
			if (code == Constants.STATE_IDLE && !initMapData())
			{
				code = Constants.STATE_ERROR;
			}

			if (callback != null)
			{
				callback.onMessage(activity, code);
			}
		}
	};

	/**
	 * 导航控制参数解析
	 * 
	 * @param dm
	 *            导航控制指令
	 */
	@Override
	public void onMessage(ArrayList<String> dm)
	{
		// Index 0 names the action and later indices carry its arguments as strings. A list
		// shorter than a branch reads throws IndexOutOfBoundsException, and a non-numeric argument
		// throws NumberFormatException.
		String act = dm.get(0);
		if (act.equals("openMap"))
		{
			mapEngine.setCameraAttachMode(0);
			mapEngine.switchToMapState();
		}
		else if (act.equals("toOutDoorMap"))
		{
			double x = Double.parseDouble(dm.get(1));
			double y = Double.parseDouble(dm.get(2));
			// The level is parsed as a double and then truncated, so "15.7" gives 15.
			int level = (int) Double.parseDouble(dm.get(3));

			mapEngine.setCameraAttachMode(0);
			mapEngine.moveCamera(x, y, level, 0.0, "", false);
		}
		else if (act.equals("toLocate"))
		{
			int mode = Integer.parseInt(dm.get(1));
			// Mode 0 is raised to 1, so toLocate never sets attach mode 0, while outdoorToLocate
			// passes its value through unchanged.
			if (mode == 0)
			{
				mode = 1;
			}

			mapEngine.setCameraAttachMode(mode);
			mapEngine.showMapPage();
		}
		else if (act.equals("outdoorToLocate"))
		{
			int mode = Integer.parseInt(dm.get(1));
			mapEngine.setCameraAttachMode(mode);

			// When indoor positioning is active, a map event is dispatched instead of calling
			// showLookAt.
			if (LocationManager2.getInstance().isIndoor())
			{
				mapEngine.dispatchMapEvent(0, 3);
			}
			else
			{
				mapEngine.showLookAt();
			}
		}
		else if (act.equals("locationModeChanged"))
		{

		}
		else if (act.equals("showPoi"))
		{
			// The flag at index 6 picks the branch. For outdoor POIs, indices 2 and 3 are parsed
			// as numbers and indices 4 and 5 are passed as text. Otherwise only index 1 is used.
			String flag = dm.get(6);
			if ("outdoorpoi".equalsIgnoreCase(flag))
			{
				mapEngine.showOutdoorPoi(dm.get(4), dm.get(5), Double.valueOf(dm.get(2)).doubleValue(), Double.valueOf(dm.get(3)).doubleValue());
			}
			else
			{
				String name = dm.get(1);
				mapEngine.showIndoorPoi(name);
			}
		}
		else if (act.equals("inputStartPosition"))
		{
			mapEngine.showStartEditPage();
		}
		else if (act.equals("takeToThere"))
		{
			String category = dm.get(1);
			double x = Double.parseDouble(dm.get(2));
			double y = Double.parseDouble(dm.get(3));
			String name = dm.get(4);
			String floor = dm.get(5);
			String priv = dm.get(6);

			// The outdoorEnabled flag comes from the config loaded in initMapData, so this branch
			// depends on that load having run.
			if (IndoorConfig.getInstance().outdoorEnabled)
			{
				mapEngine.setDestination(category, x, y, name, floor, priv);
			}
			else
			{
				mapEngine.startRouteFromDefault(category, x, y, name, floor, priv);
			}
		}
		else if (act.equals("startNavigation"))
		{
			mapEngine.switchToRouteState();
		}
		else if (act.equals("startSimulate"))
		{
			mapEngine.switchToStepState();
		}
		else if (act.equals("goBack"))
		{
			mapEngine.queryMapState(true);
		}
		else if (act.equals("onGoBack"))
		{
			// The boolean that handleBack returns is not used here.
			if (callback != null)
			{
				int code = Integer.parseInt(dm.get(1));
				callback.handleBack(code);
			}
		}
		else if (act.equals("onNavigationFinished"))
		{
			finishNavigation();
		}
		else if (act.equalsIgnoreCase("selectStartPoint"))
		{
			MapBridgeImpl.getInstance().showFragment("selectStartPoint", null);
		}
		else if (act.equalsIgnoreCase("sharedMyPos"))
		{
			// The shared target fields are written before refreshState so that the refresh sees
			// the new position.
			mapEngine.targetLon = Double.parseDouble(dm.get(1));
			mapEngine.targetLat = Double.parseDouble(dm.get(2));
			mapEngine.targetFloorId = dm.get(3);
			mapEngine.myLocationLabel = dm.get(4);
			mapEngine.refreshState();
		}
		else
		{
			// Matches "InitFinshed" in any case. Any other unknown action is ignored without
			// effect.
			if (act.equalsIgnoreCase("InitFinshed"))
			{
				if (callback != null)
					callback.onMessage(activity, Constants.STATE_PAUSED);
			}
		}
	}

	public static MapNavigator getInstance()
	{
		if (instance == null)
		{
			instance = new MapNavigator();
		}

		return instance;
	}

	/**
	 * 初始化离线地图
	 *
	 * @return false when the config could not be read
	 */
	private boolean initMapData()
	{
		// Built from the external storage root and the current floorName, for example
		// <root>/indoor_navi/map_data/<floor>/io_navi.json when SEPARATOR is "/". floorName must
		// therefore be set before an idle code arrives.
		String path = Environment.getExternalStorageDirectory().toString() + Constants.SEPARATOR + "indoor_navi" + Constants.SEPARATOR + "map_data"
				+ Constants.SEPARATOR + NavManager.getInstance().floorName + Constants.SEPARATOR + "io_navi.json";

		try
		{
			// The config must load first because the steps below read cityName and outdoorEnabled
			// from it. On a JSON or IO failure the remaining steps are skipped and false is returned.
			IndoorConfig.getInstance().loadConfig(path);

			LocationManager2.getInstance().sentinel = IndoorConfig.getInstance().cityName;

			// 启动或停止传感器
			if (IndoorConfig.getInstance().outdoorEnabled)
			{
				LocationManager2.getInstance().startSensors();
			}
			else
			{
				LocationManager2.getInstance().stopSensors();
			}

			// 启动室内定位
			LocationManager2.getInstance().startIndoorLocation(NavManager.getInstance().floorName);
			// 开放出室外地图
			MapConfig.getInstance().setReady(IndoorConfig.getInstance().outdoorEnabled);
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取当前模式
	 */
	public int getMode()
	{
		return mapEngine.queryMapState(false);
	}

	/**
	 * 启动地图和导航
	 */
	public void startMapSession()
	{
		// The state is queried with true first, and only then is a fresh IdleState installed and
		// started, so each session starts from idle.
		mapEngine.queryMapState(true);

		mapEngine.setState(new IdleState());
		mapEngine.startState();
	}

	/**
	 * 结束导航
	 */
	public void finishNavigation()
	{
		mapEngine.stopState();
	}

	/**
	 * 保存状态
	 */
	public void saveState(boolean restore, Bundle savedInstanceState)
	{
		// One call serves both saving and restoring; the restore flag is passed through to the
		// current state.
		mapEngine.dispatchToState(restore, savedInstanceState);
	}

	@Override
	public void onFragmentChanged(Fragment fragment)
	{
		// Nothing changes until NavManager has a state. Tags are compared ignoring case, and a
		// null tag matches none of them.
		NavState state = mapEngine.getState();

		if (state != null)
		{
			// The exact class comparison means a subclass of MapState does not trigger the return
			// to idle.
			if ("mainpage".equalsIgnoreCase(fragment.getTag()) && state.getClass() == MapState.class)
			{
				mapEngine.setState(new IdleState());
			}

			// A fragment tagged 2dmap must be a DXBaseFragment, or the cast throws
			// ClassCastException.
			if ("2dmap".equalsIgnoreCase(fragment.getTag()) && "mappage".equalsIgnoreCase(((DXBaseFragment) fragment).page))
			{
				mapEngine.setState(new MapState());
			}

			if ("amap".equalsIgnoreCase(fragment.getTag()))
			{
				mapEngine.setState(new MapState());
			}
		}
	}

	@Override
	public void onCityListReady(List<TextHolder> list)
	{
		if (callback != null)
		{
			callback.onCityListReady(list);
		}
	}
}
