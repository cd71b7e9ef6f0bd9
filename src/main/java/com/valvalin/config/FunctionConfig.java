/*
 * Holds four boolean feature switches in one eagerly created singleton, all starting enabled. Each
 * setter writes to that shared instance and returns it, so calls can be chained after
 * getInstance(), and the getters read the same instance back. The fields are also public, so they
 * can be changed directly without the setters.
 */
package com.valvalin.config;

/**
 * 启用的功能点
 */
public class FunctionConfig {
    private static final FunctionConfig INSTANCE = new FunctionConfig();
    /**
     * Defaults are true, so a feature stays on unless a caller turns it off.
     */
    public boolean useSdkRealName = true;
    public boolean useSdkPaymentLimit = true;
    public boolean useSdkOnlineTimeLimit = true;
    public boolean showSwitchAccountButton = true;

    private FunctionConfig() {
    }

    public static FunctionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Writes to INSTANCE rather than this; with the private constructor there is only one object,
     * so both are the same.
     */
    public FunctionConfig useSdkRealName(boolean value) {
        INSTANCE.useSdkRealName = value;
        return INSTANCE;
    }

    public FunctionConfig useSdkPaymentLimit(boolean value) {
        INSTANCE.useSdkPaymentLimit = value;
        return INSTANCE;
    }

    public FunctionConfig useSdkOnlineTimeLimit(boolean value) {
        INSTANCE.useSdkOnlineTimeLimit = value;
        return INSTANCE;
    }

    public FunctionConfig showSwitchAccountButton(boolean value) {
        INSTANCE.showSwitchAccountButton = value;
        return INSTANCE;
    }

    /**
     * Each getter reads INSTANCE, so it sees values set through any setter or by direct field
     * access.
     */
    public boolean getUseSdkOnlineTimeLimit() {
        return INSTANCE.useSdkOnlineTimeLimit;
    }

    public boolean getUseSdkPaymentLimit() {
        return INSTANCE.useSdkPaymentLimit;
    }

    public boolean getUseSdkRealName() {
        return INSTANCE.useSdkRealName;
    }

    public boolean getShowSwitchAccountButton() {
        return INSTANCE.showSwitchAccountButton;
    }

}
