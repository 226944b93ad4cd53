package com.gt.magicbox.bean;

/**
 * RxBus event: a member card a web page asked for was claimed; the page reloads its member.
 */
public class RxbusUpdateH5MemberBean {
}
