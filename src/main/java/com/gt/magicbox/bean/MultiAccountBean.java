package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts behind one phone number, which a login or password reset by SMS code answers with
 * code 5002 so the user picks one.
 */
public class MultiAccountBean implements Serializable {
    private List<AccountsBean> accounts;

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    /**
     * One account: its login name, display name and head image.
     */
    public static class AccountsBean implements Serializable {
        private String account;
        private String name;
        private String headUrl;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
