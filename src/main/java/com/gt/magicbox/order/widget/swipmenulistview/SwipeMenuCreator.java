package com.gt.magicbox.order.widget.swipmenulistview;

/**
 * Implementations receive the SwipeMenu in create and fill it.
 */
public interface SwipeMenuCreator {
	/**
	 * 创建
	 * @param menu
	 */
	void create(SwipeMenu menu);
}
