package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A member's visit-count card (findMemberCardByPhone): visits left and the recharge plans.
 */
public class MemberCardBean implements Serializable {
    public int frequency;
    public List<Recharge> recharges;

    /** One recharge plan: pay money, get count visits. */
    public static class Recharge implements Serializable {
        public double money;
        public int count;
    }
}
