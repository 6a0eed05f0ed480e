package com.m800.sdk;

/**
 * What the app tells the SDK about its life: when it goes to the background and comes back.
 */
public interface IM800LifeCycle {

    void applicationDidEnterBackground();

    void applicationWillEnterForeground();
}
