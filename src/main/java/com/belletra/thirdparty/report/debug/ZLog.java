package com.belletra.thirdparty.report.debug;

/**
 * 数据上报的日志，与计费的日志相同（同一个开关）
 */
public class ZLog extends com.belletra.thirdparty.pay.debug.ZLog {
}
