/*
 * Asks for a campaign's screen configuration on a background thread through GetScreenThread. When
 * the reply has error code 0, it picks an overlay or intro action by type and sub-type and starts
 * it through ActionController. All the work starts in the constructor, and the result arrives
 * later in ListnerCallBack, so createInstance gives the caller nothing to wait on.
 */
package com.braroto.core.gcm;

import android.content.Context;

import com.braroto.core.bucstracks.beans.Request.CheckScreenReq;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.controller.databean.InDataBeanActivityScreen;
import com.braroto.core.bucstracks.screenclasses.CallbackInt;
import com.braroto.core.bucstracks.screenclasses.GetScreenThread;
import com.braroto.core.bucstracks.starter.controller.ActionController;
import com.braroto.core.bucstracks.starter.controller.ActionIntroNative;
import com.braroto.core.bucstracks.starter.controller.ActionIntroVideo;
import com.braroto.core.bucstracks.starter.controller.ActionIntroWeb;
import com.braroto.core.bucstracks.starter.controller.ActionOverlayNative;
import com.braroto.core.bucstracks.starter.controller.ActionOverlayWeb;
import com.braroto.core.util.BucksLog;

/**
 * Fetches the screen configuration of a campaign and starts the matching action.
 */
class ScreenMasterImpl {

    CallbackInt listner;
    Context ctx;

    public static ScreenMasterImpl createInstance(Context context, String campaignId) {
        return new ScreenMasterImpl(context, campaignId);
    }

    ScreenMasterImpl(Context context, String campaignId) {
        ctx = context;
        listner = new ListnerCallBack(ctx);

        // The request thread gets the application context, while the callback keeps the context
        // passed in, which is the one later used to build the actions.
        new Thread(new GetScreenThread(context.getApplicationContext(), CheckScreenReq.newInstanceCampainId(context,campaignId), listner)).start();

    }



    /**
     * Turns the screen response into at most one started action; responses that are unusable or
     * unrecognised start nothing.
     */
    static class ListnerCallBack implements CallbackInt {

        Context ctx;

        public ListnerCallBack(Context context) {
            ctx = context;
        }

        private CheckScreenRes checkScreenRes = null;

        @Override
        public void callbackMethod(CheckScreenRes result) {
            checkScreenRes = result;

            // Success needs an error object with code 0; a result with a null error object counts
            // as failure and is not logged.
            if (result != null && result.getError() != null && result.getError().getCode() == 0) {

                if (result.getResult() != null && result.getResult().getConfig() != null && result.getResult().getConfig().getType() != null) {
                    String type = result.getResult().getConfig().getType();
                    ActionController actionController = null;
                    // Types are compared case-insensitively with the enum names, so "overlay"
                    // matches OVERLAY.
                    if (type.equalsIgnoreCase(InDataBeanActivityScreen.TYPE_SCREEN_BEAN.OVERLAY.toString())) {

                        // A missing overlay block or a sub-type other than NATIVE or WEB leaves
                        // actionController null.
                        String sub_type = result.getResult().getConfig().getOverlay() == null ? null : result.getResult().getConfig().getOverlay().getSubType();
                        if (sub_type != null && sub_type.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.NATIVE.toString())) {
                            actionController = new ActionController(ActionOverlayNative.buildInstance(ctx, result));
                        } else if (sub_type != null && sub_type.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.WEB.toString())) {
                            actionController = new ActionController(ActionOverlayWeb.buildInstance(ctx, result));
                        }

                    } else if (type.equalsIgnoreCase(InDataBeanActivityScreen.TYPE_SCREEN_BEAN.INTRO.toString())) {
                        // Intro sub-types are read through getSub_type and may be NATIVE, WEB or
                        // VIDEO.
                        String introSubType = result.getResult().getConfig().getIntro().getSub_type();


                        if (introSubType != null && introSubType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.NATIVE.toString())) {
                            actionController = new ActionController(ActionIntroNative.buildInstance(ctx, result));
                        } else if (introSubType != null && introSubType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.WEB.toString())) {
                            actionController = new ActionController(ActionIntroWeb.buildInstance(ctx, result));
                        } else if (introSubType != null && introSubType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.VIDEO.toString())) {
                            actionController = new ActionController(ActionIntroVideo.buildInstance(ctx, result));
                        }
                    }

                    // An unknown type or sub-type reaches here with no controller, and nothing is
                    // started or logged.
                    if (actionController != null) {
                        actionController.startAction();
                    }
                }
            } else {
                // Only failures that carry an error object are logged, with that object's message.
                if (result != null && result.getError() != null) {
                    BucksLog.e(ScreenMasterImpl.class.getSimpleName(), "error message[" + result.getError().getMessage() + "]");
                }
            }

        }

        /**
         * Transport errors produce no action and no log entry.
         */
        @Override
        public void responseError(String msg, int code) {//non fare nulla

        }
    }
}
