/*
 * Default factory returns null; the subclasses override createSteps to build real step lists.
 */
package com.evvavio.navi;

import com.evvavio.overlay.DXNaviPath;
import com.evvavio.navstate.NavState;

import java.util.List;

public class StepFactory {
	
	public List<NaviStep> createSteps(DXNaviPath.DXRoutePath route, NavState event)
	{
		return null;
	}
}
