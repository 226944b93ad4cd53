/*
 * Holds one bound third-party login as a mutable, serializable record. Its getters and setters do
 * no checks, so each field stays 0 or null until a setter or deserialisation fills it.
 */
package com.gt.magicbox.bean.login;

import java.io.Serializable;

/**
 * A third-party login bound to the account (authList); id 1 is WeChat.
 */
public class ThirdAuthBean implements Serializable {
    private int id;
    private int type;
    private String name;
    private String openId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
