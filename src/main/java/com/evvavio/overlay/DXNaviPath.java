/*
 * Defines plain data holders for a route search result. A DXRouteResult holds DXRoutePath entries,
 * and each path holds an ordered list of DXRouteStep objects whose subclasses add mode-specific
 * data such as an AMapNaviPath or a DXBusPath. Bus plans nest further into DXBusStep with walk,
 * bus line, railway and taxi items. Steps are duplicated through clone, which builds an empty
 * instance of the runtime class and passes it to copyFrom; each override calls super first and
 * then copies its own fields, so copies share lists and nested objects with the source. Most
 * fields are public and set directly.
 */
package com.evvavio.overlay;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.core.LatLonPoint;
import com.evvavio.utlis.DXLatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DXNaviPath {

    /**
     * Base step holding the shape, texts and endpoints shared by every travel mode; it is
     * Serializable but declares no serialVersionUID, unlike its subclasses.
     */
    public static class DXRouteStep implements Serializable {
        /**
         * Ordered points of the step's shape; getLineStr serializes it, and copyFrom hands this
         * same list object to the copy, so edits made through either step show in both.
         */
        public List<DXLatLonPoint> mPolyline = new ArrayList<DXLatLonPoint>();
        public int mRouteType		= -1;
        public String mBDID			= "";
        public String mView			= "";
        public String mRoad			= "";
        public String mInstruction	= "";
        public String mAction		= "";
        public String mButtonText	= "";
        public int routeState 		= 0;
        public DXPointInfo mStartPoint;
        public DXPointInfo mEndPoint;

        public boolean mHandleLocationTypeChange = false;

        /**
         * Starts at -1 and the base copyFrom does not copy it, so a cloned DXRouteStep,
         * DXRouteABConnectStep, DXRouteBusStep, DXRouteSubwayStep or DXRouteIndoorWalkStep keeps
         * -1; only DXRouteDriveStep.copyFrom, inherited by walk and taxi steps, carries it over.
         */
        public int id = -1;
        
        /**
         * Writes longitude first, then latitude, separated by a comma, using Java's default
         * double-to-string formatting; a DXLatLonPoint is accepted here as a LatLonPoint.
         */
        private String formatPoint(LatLonPoint point) {
            return (point.getLongitude() + "," + point.getLatitude());
        }

        /**
         * Joins the polyline points in order with semicolons and no trailing separator, and an
         * empty polyline gives an empty string; a point with longitude 116.3 and latitude 39.9
         * followed by one with longitude 116.4 and latitude 40.0 gives "116.3,39.9;116.4,40.0".
         */
        public String getLineStr() {
            String lineStr = "";
            int length = mPolyline.size();
            // The first point is written before the loop so that each later point can be preceded
            // by ";"; this guard keeps get(0) from throwing IndexOutOfBoundsException on an empty
            // list.
            if (length != 0) {
                lineStr = formatPoint(mPolyline.get(0));
                for(int i = 1; i < mPolyline.size(); i++) {
                    lineStr = lineStr + ";";
                    lineStr = lineStr + formatPoint(mPolyline.get(i));
                }
            }
            return lineStr;
        }

        public List<DXLatLonPoint> getPolyline() { return mPolyline; }

        public DXPointInfo getStartPoint() { return mStartPoint; }

        public DXPointInfo getEndPoint() { return mEndPoint;}

        public String getRoad() { return mRoad; }

        public String getInstruction() { return mInstruction; }

        public String getAction() { return mAction; }

        // Copies this step's fields into the given step.
        public void copyFrom(DXRouteStep newStep) {
            // Each assignment copies a reference or a primitive, so the target shares the polyline
            // list, both DXPointInfo objects and all strings with this step.
            newStep.mPolyline		 	= this.mPolyline;
            newStep.mRouteType			= this.mRouteType		;
            newStep.mBDID				= this.mBDID			;
            newStep.mView				= this.mView			;
            newStep.mRoad				= this.mRoad			;
            newStep.mInstruction		= this.mInstruction;
            newStep.mAction				= this.mAction;
            newStep.mButtonText			= this.mButtonText		;
            newStep.routeState 			= this.routeState;
            newStep.mStartPoint			= this.mStartPoint;
            newStep.mEndPoint			= this.mEndPoint;
            newStep.mHandleLocationTypeChange = this.mHandleLocationTypeChange;
        }

        /**
         * Does not call Object.clone; it creates a fresh DXRouteStep and fills it through
         * copyFrom, which dispatches to the runtime class's override. Every subclass here
         * overrides clone to create its own type, because the drive, AB-connect and bus versions
         * of copyFrom cast their argument and would throw ClassCastException on a plain
         * DXRouteStep target.
         */
        @Override
        public DXRouteStep clone() {
            DXRouteStep newStep = new DXRouteStep();
            copyFrom(newStep);
            return newStep;
        }

    }

    /**
     * Driving step that adds an AMapNaviPath to the base fields; walking and taxi steps extend it
     * and inherit this copyFrom.
     */
    public static class DXRouteDriveStep extends DXRouteStep {
		public AMapNaviPath naviPath;

		@Override
		public void copyFrom(DXRouteStep newStep) {
			super.copyFrom(newStep);
			// The cast is unchecked, so a target that is not a DXRouteDriveStep throws
			// ClassCastException after the base fields have already been written to it; naviPath
			// is then shared, not duplicated.
			DXRouteDriveStep step = (DXRouteDriveStep) newStep;
			step.naviPath = this.naviPath;
			step.id = this.id;

		}

        @Override
        public  DXRouteStep clone() {
            DXRouteDriveStep newStep = new DXRouteDriveStep();
            copyFrom(newStep);
            return newStep;
        }
    }

    public static class DXRouteABConnectStep extends DXRouteStep {

        private static final long serialVersionUID = 5412091011932720132L;
        public String mTag;
        /**
         * Hides DXRouteStep.mView: code holding a DXRouteABConnectStep reference reads this field,
         * code holding a DXRouteStep reference reads the base one, and copyFrom copies both.
         */
        public String mView;

        @Override
        public void copyFrom(DXRouteStep newStep) {
            super.copyFrom(newStep);
            DXRouteABConnectStep step = (DXRouteABConnectStep) newStep;
            step.mTag = this.mTag;
            step.mView = this.mView;
        }

        @Override
        public DXRouteStep clone() {
            DXRouteABConnectStep newStep = new DXRouteABConnectStep();
            copyFrom(newStep);
            return newStep;
        }
    }

    /**
     * Walking step built on the drive step; it redeclares naviPath and id, hiding the inherited
     * fields of the same names, so the value read depends on the static type of the reference
     * used.
     */
    public static class DXRouteWalkStep extends DXRouteDriveStep {

        private static final long serialVersionUID = 501279062800652831L;
        public AMapNaviPath naviPath;
        public int id = -1;

        @Override
        public void copyFrom(DXRouteStep newStep) {
            // super.copyFrom copies the hidden DXRouteDriveStep naviPath and id; the instanceof
            // check then copies this class's own pair only when the target is a walk step, so a
            // plain DXRouteDriveStep target gets just the inherited fields instead of failing a
            // cast.
            super.copyFrom(newStep);
            if (newStep instanceof DXRouteWalkStep) {
                DXRouteWalkStep step = (DXRouteWalkStep) newStep;
                step.naviPath = this.naviPath;
                step.id = this.id;
            }
        }

        @Override
        public DXRouteStep clone() {
            DXRouteWalkStep newStep = new DXRouteWalkStep();
            copyFrom(newStep);
            return newStep;
        }

    }

    /**
     * Adds no fields and reuses DXRouteDriveStep.copyFrom; overriding clone is what keeps the taxi
     * type on copies.
     */
    public static class DXRouteTaxiStep extends DXRouteDriveStep {

        private static final long serialVersionUID = -190498382821296890L;

        @Override
        public DXRouteStep clone() {
            DXRouteTaxiStep newStep = new DXRouteTaxiStep();
            copyFrom(newStep);
            return newStep;
        }
    }

    /**
     * Step backed by a whole DXBusPath; DXRouteSubwayStep extends it without new fields.
     */
    public static class DXRouteBusStep  extends DXRouteStep {

        private static final long serialVersionUID = 4540749535179888047L;

        public DXBusPath mBusPath;

        @Override
        public void copyFrom(DXRouteStep newStep) {
            // After the base fields, the target is cast to DXRouteBusStep without a check and
            // receives the same DXBusPath reference, so copies share the entire nested bus plan.
            super.copyFrom(newStep);
            ((DXRouteBusStep) newStep).mBusPath			= this.mBusPath;
        }

        @Override
        public DXRouteStep clone() {
            DXRouteBusStep newStep = new DXRouteBusStep();
            copyFrom(newStep);
            return newStep;
        }
    }

    /**
     * Inherits the bus copyFrom; the clone override keeps the subway type, since the inherited
     * clone would produce a DXRouteBusStep.
     */
    public static class DXRouteSubwayStep extends DXRouteBusStep {

        private static final long serialVersionUID = 2949583179495880681L;

        @Override
        public DXRouteStep clone() {
            DXRouteSubwayStep newStep = new DXRouteSubwayStep();
            copyFrom(newStep);
            return newStep;
        }
    }

    /**
     * Uses only the base fields and the base copyFrom, so its copies do not carry id.
     */
    public static class DXRouteIndoorWalkStep extends DXRouteStep {

        private static final long serialVersionUID = -8951841795166634386L;

        @Override
        public DXRouteStep clone() {
            DXRouteIndoorWalkStep newStep = new DXRouteIndoorWalkStep();
            copyFrom(newStep);
            return newStep;
        }

    }

    public static class DXRouteResult implements Serializable {
        private static final long serialVersionUID = -4174815364827476861L;

        /**
         * Starts empty, and getPaths returns this live list rather than a copy, so callers add or
         * remove paths through it.
         */
        public List<DXRoutePath> mPaths	= new ArrayList<DXRoutePath>();

        public List<DXRoutePath> getPaths() { return mPaths; }
    }

    public static class DXRoutePath implements Serializable {
        private static final long serialVersionUID = -3748990691772530529L;
        public List<DXRouteStep> mSteps	= new ArrayList<DXRouteStep>();
        /**
         * Stays null unless assigned, and getOutdoorStep returns it unchanged, so callers must
         * handle null.
         */
        public DXRouteStep		mOutdoorStep = null;
        public float 		mDistance = 0f;
        public long 			mDuration = 0;

        public List<DXRouteStep> getSteps() { return mSteps; }

        public DXRouteStep getOutdoorStep() { return mOutdoorStep; }

        public float getDistance() { return mDistance; }

        public long getDuration() { return mDuration; }
    }

    public static class DXPointInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public DXLatLonPoint mPosition;
        public String mName;
        public String mFloorId;
        public String mTargetId;
        public int mIdType;

        /**
         * Sets the text fields to empty strings and mIdType to -1 but leaves mPosition null, so
         * getPosition returns null until a position is assigned.
         */
        public DXPointInfo() {
            mName 		= "";
            mFloorId 	= ""; 
            mTargetId	= "";
            mIdType		= -1;
        }

        public LatLonPoint getPosition() {
            return mPosition;
        }

        public String getName() {
            return mName;
        }

        public String getFloorId() {
            return mFloorId;
        }

        public String getTargetId() {
            return mTargetId;
        }

        public int getIdType() {
            return mIdType;
        }
    }

    public static class DXRouteBusWalkItem implements Serializable {
        private static final long serialVersionUID = 6558415788343434396L;
        public DXLatLonPoint mOrigin;
        public DXLatLonPoint mDestination;
        public float mDistance;
        public long mDuration;
        /**
         * Only the step list is created; mOrigin and mDestination stay null and the distance and
         * duration stay zero until assigned.
         */
        public List<DXWalkStep> mSteps = new ArrayList<DXNaviPath.DXWalkStep>();
        public DXRouteBusWalkItem() {

        }
        public LatLonPoint getOrigin() {
            return mOrigin;
        }
        public LatLonPoint getDestination() {
            return mDestination;
        }
        public float getDistance() {
            return mDistance;
        }
        public long getDuration() {
            return mDuration;
        }
        public List<DXWalkStep> getSteps() {
            return mSteps;
        }

    }

    public static class DXWalkStep implements Serializable {
        private static final long serialVersionUID = 3302825163841104114L;
        public List<DXLatLonPoint> mPolyline = new ArrayList<DXLatLonPoint>();
        public long mDuration;
        public float mDistance;
        public String mRoad;
        public String mInstruction;
        public String mAction;
        public String mAssistantAction;

        /**
         * Defaults every text field to an empty string so the getters never return null text on a
         * fresh step; the polyline list is created by its field initializer.
         */
        public DXWalkStep() {
            mDuration = 0;
            mDistance = 0;
            mRoad			= "";
            mInstruction	= "";
            mAction			= "";
            mAssistantAction= "";
        }

        public List<DXLatLonPoint> getPolyline() {
            return mPolyline;
        }

        public float getDistance() {
            return mDistance;
        }

        public long getDuration() {
            return mDuration;
        }

        public String getRoad() {
            return mRoad;
        }

        public String getInstruction() {
            return mInstruction;
        }

        public String getAction() {
            return mAction;
        }

        public String getAssistantAction() {
            return mAssistantAction;
        }
    }

    /**
     * The constructor sets nothing, so origin, destination and cost are null until assigned; the
     * getters return the stored values unchanged.
     */
    public static class TaxiInfo implements Serializable {

        public LatLonPoint origin;
        public LatLonPoint destination;
        public String cost;

        public TaxiInfo() {
        }


        public LatLonPoint getOrigin2() {
            return this.origin;
        }

        public LatLonPoint getDestination2() {
            return this.destination;
        }


        public String getCost2() {
            return this.cost;
        }
    }

    public static class DXBusStep implements Serializable {
        private static final long serialVersionUID = -572711399427803270L;
        public List<DXLatLonPoint> mPolyline = new ArrayList<DXLatLonPoint>();

        /**
         * Only mPolyline and mBuslines are created up front; mWalk, mBusline, mTaxi and mRailway
         * stay null unless assigned, so callers check each one before use.
         */
        public DXRouteBusWalkItem mWalk;
        public DXRouteBusLineItem mBusline = null;

        /**
         * TaxiInfo implements Serializable. Its origin and destination are expected to hold
         * serializable points such as DXLatLonPoint.
         */
        public TaxiInfo mTaxi;

        public List<DXRouteBusLineItem> mBuslines = new ArrayList<DXRouteBusLineItem>();

        public DXRouteRailwayItem mRailway;


        public DXBusStep() {
        }

        public List<DXLatLonPoint> getPolyline() {
            return mPolyline;
        }

        public DXRouteBusWalkItem getWalk() {
            return mWalk;
        }


        public TaxiInfo getTaxi() {
            return mTaxi;
        }


        public DXRouteBusLineItem getBusLine() {
            return mBusline;
        }


        public List<DXRouteBusLineItem> getBusLines() {
            return mBuslines;
        }

        public DXRouteRailwayItem getRailway() {
            return mRailway;
        }

    }

    public static class DXBusPath implements Serializable{
        private static final long serialVersionUID = 5304245235338564708L;
        public float	mCost;
        public float	mDistance;
        public long	mDuration;
        public List<DXBusStep> mSteps;
        public float	mWalkDistance;

        /**
         * Creates the step list; mCost, mDistance, mWalkDistance and mDuration stay zero until
         * assigned.
         */
        public DXBusPath() {
            mSteps = new ArrayList<DXBusStep>();
        }

        public List<DXBusStep> getSteps() {
            return mSteps;
        }

        public float getCost() {
            return mCost;
        }

        public float getDistance() {
            return mDistance;
        }

        public float getWalkDistance() {
            return mWalkDistance;
        }

        public long getDuration() {
            return mDuration;
        }

    }

    public static class DXRouteRailwayItem implements Serializable{
        private static final long serialVersionUID = 1235829533694959967L;
        public String mName;
        public String mTrip;
        public DXRailwayStationItem mDepartureStop;
        public List<DXRailwayStationItem> mViastops;
        public DXRailwayStationItem mArrivalStop;
        /**
         * Has no getter and is reached only through the public field.
         */
        public List<DXBusStep> mSteps ;

        /**
         * Creates the name, trip and both lists, but mDepartureStop and mArrivalStop stay null, so
         * getDeparturestop and getArrivalstop can return null.
         */
        public DXRouteRailwayItem() {
            mName = "";
            mTrip = "";
            mViastops = new ArrayList<DXRailwayStationItem>();
            mSteps = new ArrayList<DXBusStep>();
        }

        public String getName() {
            return mName;
        }

        public String getTrip() {
            return mTrip;
        }

        public DXRailwayStationItem getDeparturestop() {
            return mDepartureStop;
        }

        public List<DXRailwayStationItem> getViastops() {
            return mViastops;
        }

        public DXRailwayStationItem getArrivalstop() {
            return mArrivalStop;
        }

    }

    public static class DXRailwayStationItem implements Serializable {
        private static final long serialVersionUID = 7308670824858671032L;
        public String mName;
        public String mId;
        public DXLatLonPoint mLocation;
        public DXRailwayStationItem() {
            mName = "";
            mId = "";
        }


        /**
         * Returns the constant 0 regardless of the stored data, as do the methods of the same name
         * in DXRouteBusLineItem and DXBusStationItem.
         */
        public int getPassStationNum() {
            return 0;
        }

        public String getName() {
            return mName;
        }

        public String getId() {
            return mId;
        }

        public LatLonPoint getLocation() {
            return mLocation;
        }
    }


    public static class DXRouteBusLineItem implements Serializable{
        private static final long serialVersionUID = 479523094079005354L;
        public String mBuslineName;
        public DXBusStationItem mDepartureBusStation;
        public DXBusStationItem mArrivalBusStation;
        public float mDistance;
        public long mDuration;
        public List<DXLatLonPoint> mPolyline;
        public String mId;
        public String mType;

        /**
         * Fills the name, id and type with empty strings and creates the polyline, but both
         * stations stay null until assigned.
         */
        public DXRouteBusLineItem() {
            mBuslineName = "";
            mPolyline = new ArrayList<DXLatLonPoint>();
            mId = "";
            mType = "";
        }

        public String getBusLineName() {
            return mBuslineName;
        }

        /**
         * Returns mType.
         */
        public String getBusLinetype() {
            return mType;
        }

        public float getDistance() {
            return mDistance;
        }

        public long getDuration() {
            return mDuration;
        }

        public List<DXLatLonPoint> getPolyline() {
            return mPolyline;
        }

        public DXBusStationItem getDepartureBusStation() {
            return mDepartureBusStation;
        }

        public DXBusStationItem getArrivalBusStation() {
            return mArrivalBusStation;
        }

        public int getPassStationNum() {
            return 0;
        }

    }

    public static class DXBusStationItem implements Serializable {
        private static final long serialVersionUID = 4107456806457246602L;
        public DXLatLonPoint mLocation;
        public String mBusStationName;
        public String mId;

        public DXBusStationItem() {
            mBusStationName = "";
            mId = "";
        }

        public int getPassStationNum() {
            return 0;
        }

		public String getBusStationName() {
			return mBusStationName;
		}

		public String getId() {
			return mId;
		}

		/**
		 * Returns mLocation through its LatLonPoint supertype; it is null until a location is
		 * assigned, since the constructor does not set one.
		 */
		public LatLonPoint getLatLonPoint() {
			return mLocation;
		}
    }
}
