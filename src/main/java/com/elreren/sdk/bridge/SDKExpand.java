/*
 * Each request method posts a Runnable whose body does nothing to the main thread through
 * HandlerHelper, so a call has no effect beyond that post and sends nothing back to the game.
 * getGAID answers at once with a fixed constant without posting.
 */
package com.elreren.sdk.bridge;

import com.helper.handler.HandlerHelper;

public class SDKExpand {
    public static void doFaceBookShare(String imgUrl){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void doRate(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //do nothing
            }
        });
    }

    public static void doAssistantSetActive(boolean active){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //do nothing
            }
        });
    }


    /**
     * The only instance method here, so callers need an SDKExpand object, while the others are
     * called on the class.
     */
    public void doReqUserInRegion(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //do nothing
            }
        });
    }
    public static String getGAID(){
        return "";
    }
}
