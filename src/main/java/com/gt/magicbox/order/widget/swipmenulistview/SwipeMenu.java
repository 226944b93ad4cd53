package com.gt.magicbox.order.widget.swipmenulistview;

/**
 * The menu a SwipeMenuCreator fills for a list row.
 */
public class SwipeMenu {
}
