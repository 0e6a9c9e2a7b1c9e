/*
 * Single hook through which game code asks the platform layer for an interstitial ad.
 */
package com.miveren.suvsimulator;

public interface ActionResolver {
 	public void showOrLoadInterstital();
}
