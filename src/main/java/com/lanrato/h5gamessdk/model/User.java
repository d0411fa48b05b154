/*
 * Immutable holder for the logged-in account name, set once in the constructor.
 */
package com.lanrato.h5gamessdk.model;

/**
 * 登录后的账号
 */
public class User {
    private final String login_account;

    public User(String login_account) {
        this.login_account = login_account;
    }

    public String getLogin_account() {
        return login_account;
    }
}
