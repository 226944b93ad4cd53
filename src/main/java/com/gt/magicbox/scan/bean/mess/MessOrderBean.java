package com.gt.magicbox.scan.bean.mess;

import java.io.Serializable;

/**
 * A canteen meal order kept between canteen scans (ScanCanteenCached.cachedList).
 */
public class MessOrderBean implements Serializable {
}
