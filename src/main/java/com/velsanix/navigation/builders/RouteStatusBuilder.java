/*
 * Writes a three-slot FlatBuffers table holding a timestamp, a status and a count reference, and
 * offers a helper that builds a vector of offsets. Any vector must be built before
 * createRouteStatus, because the builder cannot start a vector while an object is open.
 * finishRouteStatus comes last.
 */
package com.velsanix.navigation.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 路线状态生成器
 */
public final class RouteStatusBuilder extends Table {
    /**
     * 创建对象
     */
    public static int createRouteStatus(FlatBufferBuilder builder, long timestamp, int status, int count) {
        builder.startObject(3);
        // The 8-byte timestamp is added before the 4-byte fields to keep padding low; the order of
        // adds does not affect reading.
        addTimestamp(builder, timestamp);
        addCount(builder, count);
        addStatus(builder, status);
        return endRouteStatus(builder);
    }

    /**
     * 添加时间戳
     */
    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(0, timestamp, 0);
    }

    /**
     * 添加状态
     */
    public static void addStatus(FlatBufferBuilder builder, int status) {
        builder.addInt(1, status, 0);
    }

    /**
     * 添加计数器
     */
    public static void addCount(FlatBufferBuilder builder, int count) {
        // This is written with addOffset, so count is stored as a relative reference to data
        // already built in this builder, such as the result of createPathVector.
        builder.addOffset(2, count, 0);
    }

    /**
     * 创建路径vector
     */
    public static int createPathVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder fills from the back, so the elements go in reverse to keep data[0] first:
        // for {a, b} it adds b, then a.
        for (int i = data.length - 1; i >= 0; i--)
            builder.addOffset(data[i]);
        return builder.endVector();
    }

    /**
     * 结束对象
     */
    public static int endRouteStatus(FlatBufferBuilder builder) {
        int o = builder.endObject();
        return o;
    }

    /**
     * 完成构建
     */
    public static void finishRouteStatus(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }
}
