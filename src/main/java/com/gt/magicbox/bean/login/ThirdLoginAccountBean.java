package com.gt.magicbox.bean.login;

import com.gt.magicbox.bean.MultiAccountBean;

/**
 * One of the accounts bound to a WeChat openId, to choose from when several are (authLogin 5002).
 */
public class ThirdLoginAccountBean extends MultiAccountBean.AccountsBean {
}
