/*
 * Maps a fraction from 0 to 1 of a polyline's length to a coordinate on it. The constructor
 * measures each segment as a straight line in raw degrees and records the fraction at which each
 * segment starts, plus a closing 1. findSegment scans those fractions for t, and pointAt walks
 * from that segment's start along its unit direction by the remaining length.
 */
package com.evvavio.overlay;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径插值器：将分段路径折线插值 + 累计长度索引。
 * 
 * 主要功能：
 * 1. 计算段落累计长度：用于判断走到第几段；
 * 2. 计算归一化进度：路径总长定义为 1.0；
 * 3. 根据归一化进度计算路径上的坐标。
 */
public class RouteInterpolator {
    // 路径点集合
    private List<LatLng> points;
    // 路径段数
    private int segmentCount;
    // 距离计算函数：两点间直线距离
    private double distance(LatLng ll1, LatLng ll2) {
        // Straight-line length in degrees, treating latitude and longitude as plane coordinates.
        LatLng direction = new LatLng(ll1.latitude - ll2.latitude, ll1.longitude - ll2.longitude);
        return Math.sqrt(direction.latitude * direction.latitude + direction.longitude * direction.longitude);
    }
    // 方向计算函数：两点间单位方向向量
    private LatLng unitDirection(LatLng ll1, LatLng ll2) {
        // Vector from ll2 toward ll1 divided by its length, so both components lie in -1 to 1.
        LatLng direction = new LatLng(ll1.latitude - ll2.latitude, ll1.longitude - ll2.longitude);

        double dlen = Math.sqrt(direction.latitude * direction.latitude + direction.longitude * direction.longitude);

        double dx=direction.latitude / dlen;
        double dy=direction.longitude / dlen;

        return new LatLng(dx,dy);
    }
    // 此数组记录每个段落末尾的累计长度
    private List<Double> cumulativeDistances;
    // 此数组记录段落边界 在总空间中的 相对占比位置 (归一化: 总长=1.0)
    private List<Double> normalizedDistances;
    // 路径总长
    private double totalLength;


    /**
     * 构造路径插值器，计算路径信息。
     * 
     * @param pts 路径点集合
     */
    public RouteInterpolator(List<LatLng> pts) {
        this.points = pts;
        // pointAt needs at least one segment, so the list must hold at least two points.
        this.segmentCount = points.size() - 1;
        this.normalizedDistances = new ArrayList<Double>();
        this.cumulativeDistances = new ArrayList<Double>();
        this.totalLength = 0;

        //计算每段终点的累计长度
        List<Double> dis=new ArrayList<Double>();//各个分段终点的累计长度
        for (int i = 0; i < segmentCount; ++i) { //从第一段开始遍历
            totalLength += distance(points.get(i + 1), points.get(i)); //累加到总长度
            // Running total after segment i; for points (0,0), (0,3), (0,4) it holds 3 and 4.
            cumulativeDistances.add(new Double(totalLength));
            dis.add(cumulativeDistances.get(i));
        }
        List<Double> fixedDistance=new ArrayList<Double>();//各个分段起点的归一化位置
        //计算段落开始点的归一化位置
        double s = 0;
        for (int i = 0; i < segmentCount; ++i) {
            normalizedDistances.add(new Double(s)); //在总空间中的归一化位置
            fixedDistance.add(s);
            // For the same points the starts are 0 and 0.75, and the closing 1 makes one entry
            // more than there are segments.
            s += distance(points.get(i + 1), points.get(i)) / totalLength; //当前段落占总长度的相对百分比
        }
        normalizedDistances.add(new Double(1)); //占比总为1.0
    }
    // 根据归一化进度查找所在段落
    public int findSegment(float t) {
        int i;
        // Returns the last segment whose start is at or below t. With starts 0, 0.75, 1 and t 0.8,
        // the scan stops at i 2 and gives 1. For t 1 no entry is greater, so it returns
        // segmentCount.
        for (i = 0; i <= this.segmentCount; ++i) { //i循环过程中 存放 当前t所在的区间
            if (normalizedDistances.get(i) > t) { //归一化区间表 位于 t所在的小段处
                break;
            }
        }
        return i - 1; //找到的段落
    }
    
    //归一化百分比之间的距离
    double lengthBetween(double t1, double t2) {
        // t1和t2都是归一化的比例
        t1 = Math.max(0, Math.min(t1, 1));
        t2 = Math.max(0, Math.min(t2, 1));

        return totalLength * Math.abs(t2 - t1);
    }
    /**
     * 根据归一化进度计算地图坐标。
     * 1. 查找当前进度所在段落；
     * 2. 计算段内行进距离；
     * 3. 沿段落方向计算地图坐标。
     * 
     * @param t 归一化进度（0.0 - 1.0）
     * @return 地图坐标
     */
    public LatLng pointAt(float t) {
        // The min turns the segmentCount result for t 1 into the last segment, so t 1 lands on the
        // final point.
        int cindex = Math.min(findSegment(t), segmentCount - 1); //返回当前小段段落号

        // For points (0,0), (0,3), (0,4) and t 0.8, len is 4 × 0.05 = 0.2, so the result is (0,
        // 3.2).
        double len = lengthBetween(normalizedDistances.get(cindex), t); //计算当前点到段首的距离
        LatLng dv = unitDirection(points.get(cindex + 1), points.get(cindex)); //计算当前段落的方向向量
        LatLng spt = points.get(cindex); //当前段落的起点坐标

        LatLng tmp = new LatLng(dv.latitude * len, dv.longitude * len);

        return new LatLng(spt.latitude + tmp.latitude, spt.longitude + tmp.longitude);
    }

    // 获取路径总长（经纬度坐标下的长度）
    public double getTotalLength() {
        return totalLength;
    }
    
    // 路径采样次数
    private static final int SAMPLE_COUNT = 100;

    // 返回路径采样次数
    public static int sampleCount(List<LatLng> pts) {
        // The list is ignored; every route gets 100 samples.
        return SAMPLE_COUNT;
    }
}
